/*
 * Renders the header of a video detail page: an author row with a follow button, the title, topic
 * tags, read count, price and an add-course button. setData reads a VideoDetailsEntity, keeps it
 * in mVideoDetailsEntity for the listeners created with this view, and sets the text and
 * visibility of each part. Following goes through focusUser, which hands the request to
 * ApiClient3, while setFocusUserView redraws the button. For a paid course not yet joined, setData
 * also starts joinCourse, and the two update methods refresh single parts without a full rebind.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.api.VideoApi;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.VideoCourseEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.MultipleScrollView;

public class VideoDetailsView extends MultipleScrollView {
    private MilalioImageView miv_user_header;
    private TextView tv_user_name;
    private TextView tv_user_hospital;
    private TextView tv_status_focus;
    private Drawable mFocusBackground;
    private TextView tv_video_title;
    private TextView tv_add_course;
    private TagView view_tags;
    private TextView tv_read_count;
    private TextView tv_video_price;

    public VideoDetailsView(Context context) {
        this(context, null);
    }

    public VideoDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Package-visible and final. The outcome of the request goes to a VideoFocusCallback that is
     * given this view.
     */
    final void focusUser(int userId) {
        ApiClient3.getInstance().follow(userId, new VideoFocusCallback(this));
    }

    private void initialize(Context context) {
        // View.inflate with this as root attaches the layout and returns this, so lookups on view
        // and on this find the same children.
        View view = View.inflate(context, R.layout.view_video_details_layout, this);
        miv_user_header = (MilalioImageView) findViewById(R.id.miv_user_header);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_hospital = (TextView) view.findViewById(R.id.tv_user_hospital);
        tv_status_focus = (TextView) view.findViewById(R.id.tv_status_focus);
        // The original background is saved before any call to setFocusUserView, which may replace
        // it with a transparent color. It is needed to restore the unfollowed look.
        mFocusBackground = tv_status_focus.getBackground();
        tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
        tv_video_price = (TextView) view.findViewById(R.id.tv_video_price);
        tv_add_course = (TextView) view.findViewById(R.id.tv_add_course);
        view_tags = (TagView) view.findViewById(R.id.view_tags);
        tv_read_count = (TextView) view.findViewById(R.id.tv_read_count);
        miv_user_header.setOnClickListener(mOnHeaderClickListener);
        tv_user_name.setOnClickListener(mOnHeaderClickListener);
        tv_status_focus.setOnClickListener(new VideoFocusClickListener(this));
        tv_add_course.setOnClickListener(new AddCourseClickListener(this));
    }

    private void joinCourse(int courseId) {
        // Requests course data for the id; the result goes to a JoinCourseCallback that is given
        // this view.
        VideoApi.getInstance().getCourseData(courseId, new JoinCourseCallback(this));
    }

    VideoDetailsEntity mVideoDetailsEntity;
    /**
     * Set right after the super constructor, before initialize attaches it to the avatar and name.
     */
    private OnClickListener mOnHeaderClickListener = new VideoHeaderClickListener(this);

    final void setFocusUserView(boolean focusStatus) {
        // The followed state disables the button, so it can only be pressed while the user is not
        // yet followed.
        tv_status_focus.setEnabled(!focusStatus);
        if (focusStatus) {
            tv_status_focus.setText(R.string.label_focus_added);
            tv_status_focus.setTextColor(AppResources.getColor(R.color.font_color_777777));
            tv_status_focus.setBackgroundColor(Color.TRANSPARENT);
        } else {
            tv_status_focus.setText(R.string.status_focus);
            tv_status_focus.setTextColor(AppResources.getColor(R.color.font_color_007eff));
            tv_status_focus.setBackgroundDrawable(mFocusBackground);
        }
    }


    public void setData(VideoDetailsEntity mData) {
        mVideoDetailsEntity = mData;
        // userview
        UserDetailEntity mUserDetailEntity = mData.getUserDetailEntity();
        // Without user details, the author row keeps its previous content. The follow button is
        // hidden when the signed-in user id equals the author's id, so no follow button is offered
        // on one's own video.
        if (mUserDetailEntity != null) {
            miv_user_header.setHeadImageUrl(mUserDetailEntity.getAvatar());
            tv_user_name.setText(mUserDetailEntity.getName());
            tv_user_hospital.setText(mUserDetailEntity.getHospital());
            if (AccountUtil.getUserId() == mUserDetailEntity.getId()) {
                tv_status_focus.setVisibility(GONE);
            } else {
                setFocusUserView(mUserDetailEntity.getFocusStatus());
                tv_status_focus.setVisibility(VISIBLE);
            }
        }
        tv_video_title.setText(mData.getTitle());
        view_tags.setData(mData.getTopicList(), FeedBaseEntity.TYPE.FEED_TYPE_VIDEO);
        CounterEntity counterEntity = mData.getCounterEntity();
        // Without a counter entity, the read count text is left unchanged.
        if (counterEntity != null) {
            int readCount = counterEntity.getRead();
            tv_read_count.setText(getContext().getString(R.string.video_read_count, CountFormatter.formatCount(readCount)));
        }
        VideoCourseEntity courseEntity = mData.getCourseEntity();
        // The course branch needs both the course flag and course data. Otherwise the add button
        // is hidden and the price comes from the video itself.
        if (mData.isCourse() && courseEntity != null) {
            tv_add_course.setVisibility(VISIBLE);
            if (courseEntity.isFree()) {
                tv_video_price.setVisibility(GONE);
            } else {
                tv_video_price.setText(TrackUtils.formatPrice(MilalioApp.getAppContext(), courseEntity.getPrice()));
                tv_video_price.setVisibility(VISIBLE);
            }
            // For a paid course the button shows as added whatever isJoined says. If the course is
            // not yet joined, joinCourse sends a request each time setData runs in this state.
            if (mData.isPay()) {
                // 已收藏
                updateAddCourseView(true);
                // 已付费，未订阅
                if (!mData.isJoined()) {
                    joinCourse(courseEntity.getId());
                }
            } else {
                // 判断是否已订阅，false：未订阅，true：已订阅
                updateAddCourseView(mData.isJoined());
            }
        } else {
            tv_add_course.setVisibility(GONE);
            // Free public videos show no price; otherwise the video's own price is formatted with
            // the application context.
            if (mData.isPublicFree()) {
                tv_video_price.setVisibility(GONE);
            } else {
                tv_video_price.setText(TrackUtils.formatPrice(MilalioApp.getAppContext(), mData.getPrice()));
                tv_video_price.setVisibility(VISIBLE);
            }
        }
    }

    OnVideoActionListener mOnVideoActionListener;

    public void setOnVideoActionListener(OnVideoActionListener listener) {
        mOnVideoActionListener = listener;
    }

    public void updateAddCourseView(boolean value) {
        // true shows the already-added label and disables the button; false restores the add label
        // and enables it.
        if (value) {
            tv_add_course.setText(R.string.video_has_add_course);
            tv_add_course.setEnabled(false);
        } else {
            tv_add_course.setText(R.string.video_add_course);
            tv_add_course.setEnabled(true);
        }
    }

    public void updateReadCountView(int readNum) {
        // Uses the same format string and count formatter as setData, so a partial refresh matches
        // a full bind.
        tv_read_count.setText(getContext().getString(R.string.video_read_count, CountFormatter.formatCount(readNum)));
    }

    /**
     * Receives the add-course click together with the clicked view and the current entity.
     */
    public interface OnVideoActionListener {
        void onAddCourseClick(View view, VideoDetailsEntity entity);
    }

}
