/*
 * Shows which sections of the user's academic profile already have content, and opens the matching
 * edit screen when a row is tapped. On each resume, updateStatusTexts reloads the current user
 * from AccountUtil into userDetail and sets every status label either to the "added already"
 * string or to blank. onClick reads that same userDetail to pass existing data, such as the skills
 * list or the intro text, into the edit screen. It therefore relies on onResume having loaded it
 * first. Each row launches its screen for a result with its own request code.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heaven7.core.util.BundleHelper;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.MyAcademicPagerAcitivy;
import net.milalio.milalio.businese.mine.add.AddGoodCaseActivity;
import net.milalio.milalio.businese.mine.data_edit.AwardListActivity;
import net.milalio.milalio.businese.mine.data_edit.IntroActivity;
import net.milalio.milalio.businese.mine.data_edit.JobListActivity;
import net.milalio.milalio.businese.mine.data_edit.ProGreatnessActivity;
import net.milalio.milalio.businese.mine.data_edit.WorkListActivity;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 学术信息展示
 */
public class InfoAcademicFragment extends BaseStatisticAdapterFragment {
    /**
     * Request codes passed to startForResult, one per edit screen; no two are equal, so a
     * returning result can be told apart by its code.
     */
    private final int PRO_GREATNESS = 4;
    private final int INTRO_REQUEST = 5;
    private final int OFFICE_REQUEST = 7;
    private final int PUBLISH_REQUEST = 8;
    private final int ARTICLE_REQUEST = 1;
    private final int AWARDS_REQUEST = 6;
    private final int MEETING_REQUEST = 2;
    private final int CASE_REQUEST = 3;
    /**
     * Tappable rows. All eight are routed to onClick, which switches on the tapped row's view id.
     */
    @BindView(R.id.ac_skill)
    LinearLayout mAcSkill;
    @BindView(R.id.ac_intro)
    LinearLayout mAcIntro;
    @BindView(R.id.ac_office)
    LinearLayout mAcOffice;
    @BindView(R.id.ac_publish)
    LinearLayout mAcPublish;
    @BindView(R.id.ac_article)
    LinearLayout mAcArticle;
    @BindView(R.id.ac_awards)
    LinearLayout mAcAwards;
    @BindView(R.id.ac_meeting)
    LinearLayout mAcMeeting;
    @BindView(R.id.ac_case)
    LinearLayout mAcCase;

    /**
     * Inflates the layout and binds the annotated row and label fields to views inside it, so they
     * are set before onResume fills the labels.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_infomanage_academic, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Refreshing on every resume, not only once, means a change made in an edit screen shows up as
     * soon as the user comes back to this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateStatusTexts();
    }

    /**
     * Status labels beside each row, written only by updateStatusTexts.
     */
    @BindView(R.id.m_text_skill)
    TextView mTextSkill;
    @BindView(R.id.m_text_intro)
    TextView mTextIntro;
    @BindView(R.id.m_text_office)
    TextView mTextOffice;
    @BindView(R.id.m_text_publish)
    TextView mTextPublish;
    @BindView(R.id.m_text_article)
    TextView mTextArticle;
    @BindView(R.id.m_text_awards)
    TextView mTextAwards;
    @BindView(R.id.m_text_meeting)
    TextView mTextMeeting;
    @BindView(R.id.m_text_case)
    TextView mTextCase;

    /**
     * Each check maps one profile value to one label. A present value shows the added string;
     * anything else clears the label, so a mark left from an earlier resume is removed when the
     * data is gone.
     */
    private void updateStatusTexts() {
        userDetail = AccountUtil.getCurrentUser2();
        // Only the first skill is tested. An empty list, or a list whose first entry is null or
        // empty, counts as not added; for example ["", "X"] leaves the label blank. The list and
        // the additional-info object are dereferenced without null checks.
        List<String> skills = userDetail.getAddtionalInfo().getSkills();
        String intro = userDetail.getAddtionalInfo().getIntro();

        //擅长领域
        if (!skills.isEmpty() && !TextUtils.isEmpty(skills.get(0))) {
            mTextSkill.setText(R.string.added_already);
        } else {
            mTextSkill.setText("");
        }
        if (!TextUtils.isEmpty(intro)) {
            mTextIntro.setText(R.string.added_already);
        } else {
            mTextIntro.setText("");
        }
        // The isSet values are integers, and any non-zero value, not just 1, counts as added.
        if (userDetail.getIsSetDuties() != 0) {
            mTextOffice.setText(R.string.added_already);
        } else {
            mTextOffice.setText("");
        }

        if (userDetail.getIsSetWorks() != 0) {
            mTextPublish.setText(R.string.added_already);
        } else {
            mTextPublish.setText("");
        }
        if (userDetail.getIsSetPaper() != 0) {
            mTextArticle.setText(R.string.added_already);
        } else {
            mTextArticle.setText("");
        }
        if (userDetail.getIsSetAwards() != 0) {
            mTextAwards.setText(R.string.added_already);
        } else {
            mTextAwards.setText("");
        }
        if (userDetail.getIsSetMeet() != 0) {
            mTextMeeting.setText(R.string.added_already);
        } else {
            mTextMeeting.setText("");
        }
        if(userDetail.getIsSetCasemmasterpiece()!=0){
            mTextCase.setText(R.string.added_already);
        }else {
            mTextCase.setText("");
        }
    }

    /**
     * Each branch first hands a tracking name to setFrom and then opens its screen. Rows with
     * editable text pass the current value under "BUNDLE_DATA"; list screens get a null bundle.
     */
    @OnClick({R.id.ac_skill, R.id.ac_intro, R.id.ac_office, R.id.ac_publish, R.id.ac_article, R.id.ac_awards, R.id.ac_meeting, R.id.ac_case})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_skill:
                setFrom(TrackUtils.eventName("skill"));
                List<String> skills = userDetail.getAddtionalInfo().getSkills();
                // Joins the skills one per line with a newline after each. For example ["A", "B"]
                // becomes "A\nB\n", and an empty list gives an empty string.
                StringBuilder builder = new StringBuilder();
                for (String temp : skills) {
                    builder.append(temp + "\n");
                }
                ActivityNavigator.startForResult(this, ProGreatnessActivity.class, new BundleHelper().putString("BUNDLE_DATA", builder.toString()).getBundle(), PRO_GREATNESS);
                break;
            case R.id.ac_intro:
                setFrom(TrackUtils.eventName("intro"));
                ActivityNavigator.startForResult(this, IntroActivity.class, new BundleHelper().putString("BUNDLE_DATA", userDetail.getAddtionalInfo().getIntro()).getBundle(), INTRO_REQUEST);
                break;
            case R.id.ac_office:
                setFrom(TrackUtils.eventName("job"));
                ActivityNavigator.startForResult(this, JobListActivity.class, null, OFFICE_REQUEST);
                break;
            case R.id.ac_publish:
                setFrom(TrackUtils.eventName("publish_works"));
                ActivityNavigator.startForResult(this, WorkListActivity.class, null, PUBLISH_REQUEST);
                break;
            case R.id.ac_article:
                setFrom(TrackUtils.eventName("thesis-publish"));
                // Papers and meetings share MyAcademicPagerAcitivy. The isPaper flag selects
                // between them: true here, false for the meeting row.
                ActivityNavigator.startForResult(this, MyAcademicPagerAcitivy.class, new BundleHelper().putBoolean("isPaper", true).getBundle(), ARTICLE_REQUEST);
                break;
            case R.id.ac_awards:
                setFrom(TrackUtils.eventName("awards"));
                ActivityNavigator.startForResult(this, AwardListActivity.class, null, AWARDS_REQUEST);
                break;
            case R.id.ac_meeting:
                setFrom(TrackUtils.eventName("academic-meeting"));
                ActivityNavigator.startForResult(this, MyAcademicPagerAcitivy.class, new BundleHelper().putBoolean("isPaper", false).getBundle(), MEETING_REQUEST);
                break;
            case R.id.ac_case:
                setFrom(TrackUtils.eventName("casem-master-work"));
                ActivityNavigator.startForResult(this, AddGoodCaseActivity.class, null, CASE_REQUEST);
                break;
            default:
                break;
        }

    }

    /**
     * Set on each resume by updateStatusTexts and null before the first one; onClick reads it
     * without a null check.
     */
    private UserDetailEntity userDetail;
}
