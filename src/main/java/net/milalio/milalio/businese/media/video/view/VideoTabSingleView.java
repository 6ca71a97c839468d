/*
 * A clickable card that shows a video's cover, title, read count and comment count, and opens that
 * video's details screen when tapped. It starts invisible and becomes visible on bind, which also
 * stores the bound entity as the view's tag. On a tap, the handler reads that tag, records a
 * "from" path on the hosting activity in a form chosen by the home flag, then starts the details
 * activity.
 */
package net.milalio.milalio.businese.media.video.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DensityUtils;

public class VideoTabSingleView extends LinearLayout implements View.OnClickListener {

    private ImageView coverView;
    private TextView titleView;
    private TextView readCountView;
    private TextView replyCountView;
    /**
     * Selects the click-tracking path format; it defaults to true, so cards not told otherwise use
     * the category form.
     */
    private boolean home = true;

    public VideoTabSingleView(Context context) {
        super(context);
        initViews();
    }

    public VideoTabSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoTabSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.view_video_single_view, this);
        coverView = (ImageView) view.findViewById(R.id.iv_cover);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        readCountView = (TextView) view.findViewById(R.id.tv_read_count);
        replyCountView = (TextView) view.findViewById(R.id.tv_reply_count);

        // Kept invisible until bind supplies data, so an unbound card is not shown.
        setVisibility(INVISIBLE);
        setOnClickListener(this);
    }

    /**
     * isMax makes the cover full width and 170 dp high and requests the MAX image size instead of
     * BIG; these layout changes stay on the view for any later bind.
     */
    public void bind(VideoItemEntity videoEntity, boolean isMax) {
        GlideUtil.ImageSize imageSize = GlideUtil.ImageSize.BIG;
        if (isMax) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(170.0);
            layoutParams.width = LayoutParams.MATCH_PARENT;
            coverView.setLayoutParams(layoutParams);
            imageSize = GlideUtil.ImageSize.MAX;
        }
        // The cover is center-cropped first, then its corners are rounded by 4 dp.
        GlideUtil.load(getContext(), videoEntity.getCoverUrl(), imageSize)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0))))
                .into(coverView);
        titleView.setText(videoEntity.getTitle());
        readCountView.setText(CountFormatter.formatCount(videoEntity.getCounterEntity().getRead()));
        replyCountView.setText(CountFormatter.formatCount(videoEntity.getCounterEntity().getCommentCount()));
        setVisibility(VISIBLE);
        // onClick reads this tag, so a tap does nothing until bind has set it.
        setTag(videoEntity);
    }

    @Override
    public void onClick(View view) {
        VideoItemEntity videoEntity = (VideoItemEntity) view.getTag();
        if (videoEntity != null) {
            // The context is cast to BaseActivity, so the card must be hosted in one. For id 42 at
            // position 3, the non-home path is "btn:/video/42:3"; the home path also carries the
            // category and the parent position.
            if (home) {
                ((BaseActivity) getContext()).setFrom("btn:/tab/video/category/" + videoEntity.getCategory() + ":" + videoEntity.parentPosition+"/video/"+videoEntity.getId()+":"+videoEntity.position);
            } else {
                ((BaseActivity) getContext()).setFrom("btn:/video/" + videoEntity.getId() + ":" + videoEntity.position);
            }
            Intent intent = VideoDetailsActivity.createIntent(getContext(), videoEntity.getId());
            getContext().startActivity(intent);
        }
    }

}
