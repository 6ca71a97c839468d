/*
 * Shows the header of a video that may belong to a course: its title, topic tags limited to two
 * lines with an expand and pack-up toggle, a formatted read count, and, for course videos, a price
 * and a join button. setData stores the entity, fills the widgets and schedules tagLineChecker one
 * second later, which shows the expand button only when the tags overflow. A join click goes to
 * the listener set through setOnVideoActionListener, together with the entity stored by setData.
 * When the video is paid for but not yet joined, setData also sends a course request and raises an
 * account counter by one on success.
 */
package net.milalio.milalio.businese.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.VideoApi;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.VideoCourseEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.callback.EmptyResponseListener;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.view.TagView;
import net.milalio.milalio.widget.MultipleScrollView;

public class VideoHasCourseTopView extends MultipleScrollView {
    /**
     * Created once in the constructor and reused, so each setData posts the same runnable.
     */
    private Runnable tagLineChecker;
    private TextView readCountText;
    private TagView tagView;
    private TextView expandButton;
    private TextView titleText;
    private ViewGroup priceContainer;
    private TextView priceText;
    private TextView addCourseButton;

    private OnVideoActionListener actionListener;
    private VideoDetailsEntity videoDetails;

    public VideoHasCourseTopView(Context context) {
        this(context, null);
    }

    public VideoHasCourseTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs before tagLineChecker exists; the checker is only posted from setData, which
     * comes after construction.
     */
    public VideoHasCourseTopView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        tagLineChecker = new Runnable() {
            @Override
            public void run() {
                LogUtils.v("yjt", " VideoDetailsView view_tags.getChildCount() "
                        + tagView.getChildCount() + "; hasMoreLine " + tagView.hasMoreLine());
                // The expand button shows only when there is at least one tag and the tags need
                // more lines than the limit.
                if (tagView != null) {
                    expandButton.setVisibility(tagView.getChildCount() > 0 &&
                            tagView.hasMoreLine() ? VISIBLE : GONE);
                }
            }
        };
    }

    private void initView(final Context context) {
        View layout = View.inflate(context, R.layout.view_video_hascourse_topview_layout, this);
        titleText = (TextView) layout.findViewById(R.id.tv_video_title);
        priceContainer = (ViewGroup) layout.findViewById(R.id.relative_price);
        priceText = (TextView) layout.findViewById(R.id.tv_video_price);
        addCourseButton = (TextView) layout.findViewById(R.id.tv_add_course);

        tagView = (TagView) layout.findViewById(R.id.view_tags);
        tagView.setMaxLine(2);

        readCountText = (TextView) layout.findViewById(R.id.tv_read_count);
        expandButton = (TextView) layout.findViewById(R.id.expand_view);

        // The toggle state is read from the button's current text against these two labels. A
        // click does nothing when the text matches neither label.
        final CharSequence expandText = getResources().getString(R.string.expand_all);
        final CharSequence packupText = getResources().getString(R.string.packup);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence currentText = expandButton.getText();
                if (expandText.equals(currentText)) {
                    tagView.setMaxLine(Integer.MAX_VALUE);
                    expandButton.setText(packupText);
                } else if (packupText.equals(currentText)) {
                    tagView.setMaxLine(2);
                    expandButton.setText(expandText);
                }
            }
        });
        // The join event is recorded only when the context is a BaseActivity. The listener
        // receives videoDetails, which is null until setData has run.
        addCourseButton.setOnClickListener(PermissionUtils.wrapClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).onEvent(TrackUtils.eventName("join"));
                }
                if (actionListener != null) {
                    actionListener.onAddCourseClick(v, videoDetails);
                }
            }
        }, 8192));
    }

    /**
     * videoDetails must be non-null, because it is read straight away.
     */
    public void setData(VideoDetailsEntity videoDetails) {
        this.videoDetails = videoDetails;
        String title = videoDetails.getTitle();
        titleText.setText(title);
        List<TopicEntity> tags = videoDetails.getTopicList();
        tagView.setCaseData(tags, FeedBaseEntity.TYPE.FEED_TYPE_VIDEO);
        // Earlier posts are not removed, so repeated calls may run the checker more than once;
        // each run recomputes the same visibility.
        postDelayed(tagLineChecker, 1000);

        CounterEntity counterEntity = videoDetails.getCounterEntity();
        // Without a counter entity the read count text keeps its previous value.
        if (counterEntity != null) {
            int readCount = counterEntity.getRead();
            String countStr = CountFormatter.formatCount(readCount);
            readCountText.setText(getContext().getString(R.string.video_read_count, countStr));
        }

        VideoCourseEntity courseEntity = videoDetails.getCourseEntity();
        // Course details are shown only when the video is a course and carries course data.
        if (videoDetails.isCourse() && courseEntity != null) {
            addCourseButton.setVisibility(VISIBLE);
            // A free course gets a 4 dp top margin and no price; a paid course gets 10 dp and a
            // visible price.
            if (courseEntity.isFree()) {
                ((MarginLayoutParams) priceContainer.getLayoutParams()).topMargin = DensityUtils.dpToPx(4.0);
                priceContainer.invalidate();
                priceText.setVisibility(GONE);
            } else {
                ((MarginLayoutParams) priceContainer.getLayoutParams()).topMargin = DensityUtils.dpToPx(10.0);
                priceContainer.invalidate();
                // A price of 1990 becomes 19.90 and then 19.9. For 2000, movePointLeft gives
                // 20.00, stripTrailingZeros gives 2E+1, and toPlainString prints 20.
                priceContainer.setVisibility(VISIBLE);
                // The price is in cents and is shown in whole units, keeping any fractional part.
                priceText.setText(BigDecimal.valueOf(courseEntity.getPrice()).movePointLeft(2)
                        .stripTrailingZeros().toPlainString());
                priceText.setVisibility(VISIBLE);
            }
            // A paid video always shows the joined state. If the server has not recorded the join
            // yet, requestJoinCourse sends the missing request.
            if (videoDetails.isPay()) {
                setCourseJoined(true);
                if (!videoDetails.isJoined()) {
                    requestJoinCourse(courseEntity.getId()); // 已购买但尚未加入系列课时补充请求
                }
            } else {
                // For an unpaid course the button follows the joined flag.
                setCourseJoined(videoDetails.isJoined());
            }
        } else {
            ((MarginLayoutParams) priceContainer.getLayoutParams()).topMargin = DensityUtils.dpToPx(4.0);
            priceContainer.invalidate();
            addCourseButton.setVisibility(GONE);
            priceText.setVisibility(GONE);
        }
    }

    /**
     * Disabling the button in the joined state stops further taps from reaching the listener.
     */
    public void setCourseJoined(boolean isJoined) {
        if (isJoined) {
            addCourseButton.setText(R.string.video_has_add_course);
            addCourseButton.setEnabled(false);
        } else {
            addCourseButton.setText(R.string.video_add_course);
            addCourseButton.setEnabled(true);
        }
    }

    /**
     * Uses the same formatting and string resource as setData, so later updates look the same as
     * the first display.
     */
    public void setReadCount(int count) {
        String countStr = CountFormatter.formatCount(count);
        readCountText.setText(getContext().getString(R.string.video_read_count, countStr));
    }

    public void setOnVideoActionListener(OnVideoActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The response is cast to BaseEntity. Only a successful result raises the account's course
     * count by 1; failures are ignored.
     */
    private void requestJoinCourse(int classId) {
        VideoApi.getInstance().getCourseData(classId, new EmptyResponseListener() {
            @Override
            public void onResponse(Object response) {
                onCourseResponse((BaseEntity) response);
            }

            public void onCourseResponse(BaseEntity course) {
                if (course.isSuccess()) {
                    AccountUtil.adjustConcernVideoCoursesNo(1);
                }
            }
        });
    }

    /**
     * The listener gets the tapped view and the current entity so it can handle joining the course
     * itself.
     */
    public static interface OnVideoActionListener {
        void onAddCourseClick(View addCourseView, VideoDetailsEntity videoDetails);
    }
}
