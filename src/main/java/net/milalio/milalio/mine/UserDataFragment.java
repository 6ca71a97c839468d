/*
 * Shows a user's profile text and personal interviews for the user id passed in the fragment
 * arguments. Creating the view registers with EventBus and starts two requests. The detail
 * request's own callback leaves the view untouched, so intro and education text are filled in only
 * when a 502 event arrives. The extra request's callback adds interview views directly: one
 * interview becomes a single card, several become a list, and both go into the same frame layout.
 * onDestroyView drops the EventBus registration.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.HttpListener;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.entity.EducationEntity;
import net.milalio.milalio.entity.PersonalInterviewItemEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserExtraEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.mine.adapter.InterviewListAdapter;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.NoScrollListView;

public class UserDataFragment extends BaseStatisticAdapterFragment {
    /**
     * Host for the interview views. Both add methods append a child to it and make it visible, and
     * nothing here removes earlier children.
     */
    FrameLayout personalInterviewLayout;
    TextView expertText;
    private TextView introText, educationText;
    ScrollView innerScrollView;
    StringBuffer textBuffer = new StringBuffer();
    /**
     * Set from the BUNDLE_ID argument. It stays 0 when there are no arguments or the key is
     * absent, since getInt defaults to 0.
     */
    protected int userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("BUNDLE_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before either load starts, so a 502 event posted while they run is received.
        // The matching unregister is in onDestroyView, so each recreated view registers once.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_user_data, container, false);
        expertText = (TextView) view.findViewById(R.id.tv_user_expert);
        introText = (TextView) view.findViewById(R.id.tv_user_intro);
        educationText = (TextView) view.findViewById(R.id.tv_user_education);
        personalInterviewLayout = (FrameLayout) view.findViewById(R.id.fl_personal_interview);
        innerScrollView = (ScrollView) view.findViewById(R.id.inner_scroll_view);
        // Both requests send userId, so onCreate must already have read the arguments, and the
        // views they fill are bound just above.
        loadUserDetail();
        loadUserExtra();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void loadUserDetail() {
        // The success callback is empty, so intro and education change only through the 502 event
        // handled in onEventMainThread.
        ApiClient3.getInstance().getUserDetail(userId, new HttpListener<UserDetailEntity>() {
            @Override
            public void onSuccess(UserDetailEntity data) {
            }
        });
    }

    /**
     * Fills intro and education from a 502 event and ignores other types. A 502 message must hold
     * a map with a UserDetailEntity under the key "UserDetailEntity", and that entity must carry
     * its additional info, since both are read directly.
     */
    @Subscribe
    public void onEventMainThread(EventMsg<HashMap> eventMsg) {
        if (eventMsg != null) {
            int type = eventMsg.getType();
            // 502: user detail loaded
            if (type == 502) {
                HashMap map = eventMsg.getMessage();
                UserDetailEntity entity = (UserDetailEntity) map.get("UserDetailEntity");
                String intro = entity.getAddtionalInfo().getIntro();
                // TextUtils.isEmpty covers both null and empty, so either shows the not_yet
                // placeholder.
                if (TextUtils.isEmpty(intro)) {
                    intro = getString(R.string.not_yet);
                }
                introText.setText(intro);
                ArrayList<EducationEntity> educatioLists = entity.getEducatioLists();
                // With a null or empty list the education view keeps whatever text it already had,
                // and no placeholder is set.
                if (educatioLists != null && !educatioLists.isEmpty()) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (EducationEntity education : educatioLists) {
                        // Each school is rendered through one format string with name, start date,
                        // end date, major and grade label, followed by a blank line.
                        stringBuffer.append(getString(R.string.user_profile_education_string,
                                education.getName(), education.getStartDate(),
                                education.getEndDate(), education.getMajor(), gradeName(education.getGrade())));
                        stringBuffer.append("\n\n");
                    }
                    if (stringBuffer.length() > 0) {
                        // Drops one of the two trailing newlines, so schools A and B give
                        // "A\n\nB\n" instead of ending on a blank line.
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    } else {
                        stringBuffer.append(getString(R.string.not_yet));
                    }
                    educationText.setText(stringBuffer.toString());
                }
            }
        }
    }

    /**
     * Grade codes 1, 2 and 3 map to their string resources. Any other value, including 0, yields
     * an empty string, so that education line shows no grade label.
     */
    private String gradeName(int grade) {
        String gradeName = "";
        switch (grade) {
            case 1:
                gradeName = getString(R.string.grade_name_one);
                break;
            case 2:
                gradeName = getString(R.string.grade_name_two);
                break;
            case 3:
                gradeName = getString(R.string.grade_name_three);
                break;
        }
        return gradeName;
    }

    /**
     * Used for two or more interviews. It returns without touching the frame for a null or empty
     * list.
     */
    private void addInterviewList(ArrayList<PersonalInterviewItemEntity> interviews) {
        if (interviews == null || interviews.isEmpty()) {
            return;
        }
        // Inflated with no parent, so the root layout attributes in the XML are not applied, and
        // addView below gives the child the frame's default layout params.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_personal_interview_style1, null);
        NoScrollListView lvPersonalInterview = (NoScrollListView) view.findViewById(R.id.lv_personal_interview);
        InterviewListAdapter adapter = new InterviewListAdapter(getContext(), interviews);
        lvPersonalInterview.setAdapter(adapter);
        lvPersonalInterview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        personalInterviewLayout.addView(view);
        personalInterviewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the single-interview card from three fields: the circle image loaded from the
     * entity's image URL, the circle name as title and desc as content.
     */
    private void addInterviewItem(PersonalInterviewItemEntity interviews) {
        if (interviews == null) {
            return;
        }
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_personal_interview_style2, null);
        MilalioImageView ivCircleIcon = (MilalioImageView) view.findViewById(R.id.iv_circle_icon);
        TextView tvCircleTitle = (TextView) view.findViewById(R.id.tv_circle_title);
        TextView tvCircleContent = (TextView) view.findViewById(R.id.tv_circle_content);
        String imageUrl = interviews.getImage();
        ivCircleIcon.setImageUrl(imageUrl);
        tvCircleTitle.setText(interviews.getCircleName());
        tvCircleContent.setText(interviews.getDesc());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        personalInterviewLayout.addView(view);
        personalInterviewLayout.setVisibility(View.VISIBLE);
    }

    private void loadUserExtra() {
        ApiClient3.getInstance().getUserExtra(userId, new HttpListener<UserExtraEntity>() {
            @Override
            public void onSuccess(UserExtraEntity data) {
                // data is read directly, so a successful response must deliver a non-null entity.
                ArrayList<PersonalInterviewItemEntity> interviews = data.getInterviews();
                if (interviews == null || interviews.isEmpty()) {
                    return;
                }
                // The interview count picks the layout: exactly one gives the card from
                // addInterviewItem, two or more the list from addInterviewList, and none leaves
                // the frame untouched.
                if (interviews.size() == 1) {
                    addInterviewItem(interviews.get(0));
                } else {
                    addInterviewList(interviews);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs my_tab_base with the user id each time the tab becomes visible, but only for a
        // positive id. With userId 0 nothing is logged.
        if (isVisibleToUser && userId > 0) {
            onEvent("my_tab_base", String.valueOf(userId));
        }
    }
}
