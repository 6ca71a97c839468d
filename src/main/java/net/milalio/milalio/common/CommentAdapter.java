/*
 * Adapter over a post's comment list, one CommentItemView per row. addComment puts a new comment
 * at index 0 and removeComment drops the first match by id, each then refreshing the list. getView
 * reuses a recycled CommentItemView or makes a new one.
 */
package net.milalio.milalio.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.view.CommentItemView;

/**
 * A post's comments, newest added on top, one CommentItemView each.
 */
public class CommentAdapter extends ListItemAdapter<List<CommentItemEntity>> {

    public CommentAdapter(Context context, List<CommentItemEntity> comments) {
        super(context, comments);
    }

    /** Shows a comment just sent at the top of the list. */
    public void addComment(CommentItemEntity comment) {
        items.add(0, comment);
        notifyDataSetChanged();
    }

    public void removeComment(int commentId) {
        // Stops after the first comment with that id; an unknown id changes nothing and skips the
        // refresh.
        for (Iterator<CommentItemEntity> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getId() == commentId) {
                it.remove();
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        CommentItemView view = convertView instanceof CommentItemView ? (CommentItemView) convertView
                : new CommentItemView(context);
        view.update(items.get(position));
        // The divider shows on every row but the last; with 3 comments, for example, rows 0 and 1
        // get it.
        view.showLineView(position < items.size() - 1);
        return view;
    }
}
