/*
 * Binds one video entry to a row with a cover, title, status line and label, choosing what to show
 * by a numeric type. Types 0 and 3 use the attached course's cover and title when there is one,
 * and otherwise the entry's own. Any other type shows the entry's own cover and its playback
 * progress. In each case the cover is then loaded center-cropped with 4 dp rounded corners.
 */
package net.milalio.milalio.businese.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class MyVideoItemView extends LinearLayout {

    private MilalioImageView coverView;
    private TextView titleView;
    private TextView statusView;
    private VideoLabelView labelView;


    public MyVideoItemView(Context context) {
        this(context, null);
    }

    public MyVideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_my_video, this);
        coverView = (MilalioImageView) findViewById(R.id.iv_video_icon);
        statusView = (TextView) findViewById(R.id.tv_video_status);
        titleView = (TextView) findViewById(R.id.tv_video_title);
        labelView = (VideoLabelView) findViewById(R.id.video_label_view);
    }

    /**
     * A null entry returns without touching any view.
     */
    public void bind(VideoItemEntity data, int type, int index) {
        String coverUrl;
        if (data != null) {
            switch (type){
                case 0:
                    // Type 0 shows a grey status line with the publish time, taken from insertTime
                    // multiplied by 1000 in long arithmetic.
                    statusView.setTextColor(getResources().getColor(R.color.font_color_b3b3b3));
                    if (data.getCourseEntity() != null) {
                        coverUrl = data.getCourseEntity().getCoverFileUrl();
                        titleView.setText(data.getCourseEntity().getTitle());
                    } else {
                        coverUrl = data.getCoverUrl();
                        titleView.setText(data.getTitle());
                    }
                    statusView.setText(getContext().getString(R.string.video_publish_time, DateUtils.formatDate(data.getInsertTime() * 1000L)));
                    break;
                // Type 3 hides the status line and marks the row with label style 4.
                case 3:
                    if (data.getCourseEntity() != null) {
                        coverUrl = data.getCourseEntity().getCoverFileUrl();
                        titleView.setText(data.getCourseEntity().getTitle());
                    } else {
                        coverUrl = data.getCoverUrl();
                        titleView.setText(data.getTitle());
                    }
                    statusView.setVisibility(GONE);
                    labelView.setLabelStyle(4);
                    break;
                // Any other type makes the status line visible. A currentPosition of -1 shows the
                // fixed played text, and any other value is formatted by DateUtils.formatDuration
                // into the playing text; label style 1 is used.
                default:
                    coverUrl = data.getCoverUrl();
                    titleView.setText(data.getTitle());
                    statusView.setVisibility(VISIBLE);
                    long currentPosition = data.getCurrentPosition();
                    if (currentPosition == -1) {
                        statusView.setText(R.string.mine_video_played_record);
                    } else {
                        statusView.setText(getContext().getString(R.string.mine_video_playing_record, DateUtils.formatDuration(currentPosition)));
                    }
                    labelView.setLabelStyle(1);
                    break;
            }
            // Every branch of the switch assigns coverUrl, so it is always set by this point.
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0)));
            GlideUtil.load(getContext(), coverUrl).apply(options).into(coverView);
        }
    }
}
