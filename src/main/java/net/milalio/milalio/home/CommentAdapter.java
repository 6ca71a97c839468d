package net.milalio.milalio.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.NewsCommentEntity;
import net.milalio.milalio.view.CommentItemView;

/**
 * The comments of one news article (entityId), one CommentItemView per row. Raw, as the loader
 * that fills it is typed for feed items.
 */
class CommentAdapter extends ListItemAdapter {

    private final int entityId;

    CommentAdapter(Context context, int entityId) {
        super(context, new ArrayList<NewsCommentEntity>());
        this.entityId = entityId;
    }

    int getEntityId() {
        return entityId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        CommentItemView itemView = convertView instanceof CommentItemView ? (CommentItemView) convertView : new CommentItemView(context);
        itemView.update((NewsCommentEntity) items.get(position));
        itemView.showLineView(position != getCount() - 1);
        return itemView;
    }
}
