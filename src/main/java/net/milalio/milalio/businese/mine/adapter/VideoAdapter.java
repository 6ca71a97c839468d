/*
 * Binds video entries into rows of a selectable list. Each wrapper's VideoItemEntity is bound to
 * the row's MyVideoItemView with its type and position. A tap records a track tag on a hosting
 * BaseActivity and then opens VideoDetailsActivity for that video. A row whose wrapper holds no
 * video gets neither a new binding nor a new click listener.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;
import android.view.View;

import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.ViewHelper;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.MyVideoItemView;
import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.utils.TrackUtils;

public class VideoAdapter extends SelectableListAdapter {

    public VideoAdapter(int layoutId, List data) {
        super(layoutId, data);
    }

    @Override
    protected void onBindData(Context context, int position, ISelectable item, int itemLayoutId, ViewHelper helper) {
        // The cast assumes every item in the list is a FeedWrapperItemEntity; any other
        // ISelectable throws ClassCastException here.
        bindVideo(context, position, (FeedWrapperItemEntity) item, itemLayoutId, helper);
    }

    protected void bindVideo(final Context context, final int position, FeedWrapperItemEntity item, int itemLayoutId, ViewHelper helper) {
        MyVideoItemView itemView = helper.getView(R.id.mv_video_item);
        final VideoItemEntity video = item.getVideo();

        if (video != null) {
            itemView.bind(video, video.getType(), position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 0, 1 and 3 record the published, collected and course tags, each
                    // ending in "<id>:<position>". Any other type records no tag, but the details
                    // screen still opens.
                    switch (video.getType()) {
                        case 0:
                            if (context instanceof BaseActivity)
                                ((BaseActivity) context).setFrom(TrackUtils.buildFromTag("tab/published/video/" + video.getId() + ":" + position));
                            break;
                        case 1:
                            if (context instanceof BaseActivity)
                                ((BaseActivity) context).setFrom(TrackUtils.buildFromTag("tab/collected/video/" + video.getId() + ":" + position));
                            break;
                        case 3:
                            if (context instanceof BaseActivity)
                                ((BaseActivity) context).setFrom(TrackUtils.buildFromTag("tab/course/video/" + video.getId() + ":" + position));
                            break;
                    }
                    context.startActivity(
                            VideoDetailsActivity.createIntent(context, video.getId()));
                }
            });
        }
    }

    /**
     * 收藏页课程在前、视频在后：两段内容变了之后整表重新绑定。
     */
    public void resetSections() {
        notifyDataSetChanged();
    }
}
