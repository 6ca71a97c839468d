/*
 * Renders one answer in full: the question title, author block, up and down vote views, text,
 * images and edit time. initialize inflates the layout once and caches every child, and
 * setViewClickListener shares one click listener across the title and author views. update copies
 * an AnswerEntity into these views and is meant for repeated calls. Text fields keep their old
 * value when the new one is empty. The vote views and the image list are filled only the first
 * time, so later calls refresh text and time without rebinding those.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.AnswerEntity;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.AlignedTextView;
import net.milalio.milalio.widget.MilalioImageView;

public class AnswerDetailsView extends FrameLayout {
    private Context mContext;
    private TextView tv_question_title;
    private View view_user_info;
    private MilalioImageView civ_user_header;
    private ImageView iv_user_level;
    private TextView tv_user_name;
    private TextView tv_user_hospital_name;
    private UpView up_view_favour;
    private DownView down_view_oppose;
    private AlignedTextView tv_answer_content;
    private LinearImageGroup linear_image_list;
    private TextView tv_answer_time;
    /**
     * Default image size derived from the screen width by initSize; zero means it has not been
     * computed yet.
     */
    private int mDefaultImageWidth;
    private int mDefaultImageHeight;

    public AnswerDetailsView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public AnswerDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public AnswerDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initialize();
    }

    private void initSize() {
        mDefaultImageWidth = ScreenUtils.getScreenWidth();
        // Height is three quarters of the width, so a 1080 px wide screen gives 810 px.
        mDefaultImageHeight = (int)(mDefaultImageWidth * 0.75f);
    }

    private void initialize() {
        View view = View.inflate(mContext, R.layout.view_answer_details, this);

        tv_question_title = (TextView) view.findViewById(R.id.tv_question_title);
        view_user_info = view.findViewById(R.id.view_user_info);
        civ_user_header = (MilalioImageView) view.findViewById(R.id.civ_user_header);
        iv_user_level = (ImageView) view.findViewById(R.id.iv_user_level);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_hospital_name = (TextView) view.findViewById(R.id.tv_user_hospital_name);
        up_view_favour = (UpView) view.findViewById(R.id.up_view_favour);
        down_view_oppose = (DownView) view.findViewById(R.id.down_view_oppose);
        tv_answer_content = (AlignedTextView) view.findViewById(R.id.tv_answer_content);
        linear_image_list = (LinearImageGroup) view.findViewById(R.id.linear_image_list);
        tv_answer_time = (TextView) view.findViewById(R.id.tv_answer_time);

        initSize();
    }

    /**
     * One listener serves all five views, so it must tell them apart by view or id.
     */
    public void setViewClickListener(OnClickListener onClickListener) {
        tv_question_title.setOnClickListener(onClickListener);
        view_user_info.setOnClickListener(onClickListener);
        civ_user_header.setOnClickListener(onClickListener);
        tv_user_name.setOnClickListener(onClickListener);
        tv_user_hospital_name.setOnClickListener(onClickListener);
    }

    public void update(AnswerEntity answerEntity) {
        // Recomputes the size if construction left it at zero.
        if (mDefaultImageWidth == 0 || mDefaultImageHeight == 0) {
            initSize();
        }

        String questionTitle = answerEntity.getQuestionTitle();
        // Only a non-empty title is applied; an empty one leaves the previous text in place.
        if(!TextUtils.isEmpty(questionTitle)){
            tv_question_title.setText(questionTitle);
        }

        UserBaseEntity userEntity = answerEntity.getUser();
        // The level badge is hidden by default and shown only for a type 2 user with additional
        // info, so a reused view never keeps a stale badge.
        iv_user_level.setVisibility(GONE);
        if (userEntity != null) {
            int type = userEntity.getType();
            civ_user_header.setAvatar(userEntity.getSmallAvatar(),userEntity);
            String userName = userEntity.getName();
            String hospital = userEntity.getHospital();

            if (!TextUtils.isEmpty(userName)) {
                tv_user_name.setText(userName);
            }
            // Type 2 users show the area address from their additional info in the hospital line,
            // while other users show their hospital.
            if (type == 2) {
                UserAddInfoEntity addInfoEntity = userEntity.getAddtionalInfo();
                if (addInfoEntity != null) {
                    iv_user_level.setVisibility(VISIBLE);
                    AccountUtil.setLevelIcon(iv_user_level, addInfoEntity.getOrgLevel());
                    if (!TextUtils.isEmpty(addInfoEntity.getAreaAddress())) {
                        tv_user_hospital_name.setText(addInfoEntity.getAreaAddress());
                    }
                }
            } else if (!TextUtils.isEmpty(hospital)) {
                tv_user_hospital_name.setText(hospital);
            }

        }

        int answerId = answerEntity.getId();

        CounterEntity counterEntity = answerEntity.getCounter();
        if (counterEntity != null) {
            // A data id of zero marks vote views that have not been bound yet. Once they are
            // bound, later update calls leave their counts and flags unchanged.
            if(up_view_favour.getDataId() == 0) {
                int upDownStatus = answerEntity.getUpDownStatus();
                // Status 1 passes true to the up view, status 2 passes true to the down view, and
                // any other value passes false to both.
                if (upDownStatus == 1) {
                    up_view_favour.setData(CountEventEntity.CountEventType.ANSWER, answerId, counterEntity.getUpCount(), true);
                    down_view_oppose.setData(CountEventEntity.CountEventType.ANSWER, answerId, counterEntity.getDownCount(), false);
                } else if (upDownStatus == 2) {
                    up_view_favour.setData(CountEventEntity.CountEventType.ANSWER, answerId, counterEntity.getUpCount(), false);
                    down_view_oppose.setData(CountEventEntity.CountEventType.ANSWER, answerId, counterEntity.getDownCount(), true);
                } else {
                    up_view_favour.setData(CountEventEntity.CountEventType.ANSWER, answerId, counterEntity.getUpCount(), false);
                    down_view_oppose.setData(CountEventEntity.CountEventType.ANSWER, answerId, counterEntity.getDownCount(), false);
                }
            }
        }

        String contentStr = answerEntity.getContent();
        if (!TextUtils.isEmpty(contentStr)) {
            tv_answer_content.setText(contentStr);
        }

        // Images are set only while the group has no children, so repeated updates keep the first
        // set of images.
        if(linear_image_list.getChildCount() == 0) {
            linear_image_list.setData(answerEntity.getFiles());
        }

        // Insert time is in seconds. The 1000L literal makes the multiply long, because for
        // example 1,500,000,000 times 1000 would overflow an int.
        String timeStr = getContext().getString(R.string.edit_with) + " "
                + DateUtils.formatTime(answerEntity.getInsertTime() * 1000L);
        tv_answer_time.setText(timeStr);
    }
}
