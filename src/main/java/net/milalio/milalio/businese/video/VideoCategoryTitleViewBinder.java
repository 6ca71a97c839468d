/*
 * Builds the chapter title rows of a course catalog list in code: each holder gets a full-width
 * text view, which shows the chapter's title on each bind.
 */
package net.milalio.milalio.businese.video;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import net.milalio.milalio.entity.VideoCatalogEntity;
import net.milalio.milalio.utils.DensityUtils;

/**
 * The title row of one chapter in a course's catalog; the chapter's videos follow it.
 */
class VideoCategoryTitleViewBinder extends ItemViewBinder<VideoCatalogEntity, VideoCategoryTitleViewBinder.TitleViewHolder> {

    @NonNull
    @Override
    protected TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView titleView = new TextView(inflater.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = DensityUtils.dpToPx(12);
        // 12 dp on three sides and half of that below, keeping the title close to the videos that
        // follow.
        titleView.setPadding(padding, padding, padding, padding / 2);
        // The view is built without inflation and would otherwise have no layout params;
        // MATCH_PARENT makes the row span the list's width.
        titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TitleViewHolder(titleView);
    }

    /**
     * The cast holds because TitleViewHolder is only ever built with a TextView.
     */
    @Override
    protected void onBindViewHolder(@NonNull TitleViewHolder holder, @NonNull VideoCatalogEntity item) {
        ((TextView) holder.itemView).setText(item.getTitle());
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TitleViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
