/*
 * Renders each video child catalog entry in a multitype list as a VideoDirectoryItemChildView, and
 * turns taps on its play and download actions into sticky event-bus posts that carry the tapped
 * entity. onCreateViewHolder builds the custom view in code rather than inflating a layout.
 * onBindViewHolder casts the holder and item back to their concrete types and hands them to
 * bindItem, which fills the view.
 */
package net.milalio.milalio.businese.video;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;

import net.milalio.milalio.entity.VideoChildCatalogEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.view.VideoDirectoryItemChildView;

class VideoChildCatalogViewBinder extends ItemViewBinder {

    /**
     * A single listener instance is shared by every row. Each callback receives the tapped entity,
     * so the listener needs no per-row state. Play and download post different event codes with
     * that entity attached.
     */
    private VideoDirectoryItemChildView.OnActionClickListener actionClickListener = new VideoDirectoryItemChildView.OnActionClickListener() {
        @Override
        public void onPlayClick(View itemView, VideoChildCatalogEntity videoChildCatalogEntity) {
            EventBusUtils.postSticky(1353, videoChildCatalogEntity);
        }

        @Override
        public void onDownloadClick(View itemView, VideoChildCatalogEntity videoChildCatalogEntity) {
            EventBusUtils.postSticky(1354, videoChildCatalogEntity);
        }
    };

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((VideoChildViewHolder) holder, (VideoChildCatalogEntity) item);
    }

    @NonNull
    protected VideoChildViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        // The holder's itemView is this custom view, which bindItem relies on when it casts
        // itemView back.
        VideoDirectoryItemChildView childView = new VideoDirectoryItemChildView(inflater.getContext());
        return new VideoChildViewHolder(childView);
    }

    protected void bindItem(@NonNull VideoChildViewHolder childViewHolder, @NonNull VideoChildCatalogEntity entity) {
        VideoDirectoryItemChildView itemView = ((VideoDirectoryItemChildView) childViewHolder.itemView);
        itemView.setData(entity);
        // Data and listener are set again on every bind, because recycled views arrive still
        // holding the previous row's entity.
        itemView.setOnActionClickListener(actionClickListener);
    }

    static class VideoChildViewHolder extends RecyclerView.ViewHolder {
        public VideoChildViewHolder(View itemView) {
            super(itemView);
        }
    }

}
