/*
 * Binds feed entries to single-video cards. Each item is cast to a feed wrapper, its video is
 * given its list position, and the card is bound in non-home mode. The adapter also reports the
 * exposure type "normal" and a title taken from a settable source tag.
 */
package net.milalio.milalio.businese.media.video;

import android.content.Context;

import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.ViewHelper;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.extra.TitleProvider;
import net.milalio.milalio.businese.media.video.view.VideoTabSingleView;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.common.track.exposure.ExposureTypeProvider;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

public class VideoFeedAdapter extends SelectableListAdapter implements TitleProvider ,ExposureTypeProvider{

    private String sourceTag;

    @Override
    protected void onBindData(Context context, int position, ISelectable item, int itemLayoutId, ViewHelper helper) {
        bindVideo(context, position, (FeedWrapperItemEntity) item, itemLayoutId, helper);
    }

    public VideoFeedAdapter(int mLayoutResId, List data) {
        super(mLayoutResId, data);
    }

    /**
     * The position is written onto the video entity so the card can put it in the "from" string it
     * builds on click. setHome(false) selects the shorter non-home path, and the flag is read only
     * at click time, so setting it after bind is enough.
     */
    protected void bindVideo(Context context, int position, FeedWrapperItemEntity itemEntity, int itemLayoutId, ViewHelper helper) {
        VideoTabSingleView tabSingleView = (VideoTabSingleView) helper.getView(R.id.vts_left);
        itemEntity.getVideo().position = position;
        tabSingleView.bind(itemEntity.getVideo(), false);
        tabSingleView.setHome(false);
    }

    @Override
    public String getExposureType() {
        return "normal";
    }

    @Override
    public String getTitle() {
        // Returns null until setSourceTag is called.
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
