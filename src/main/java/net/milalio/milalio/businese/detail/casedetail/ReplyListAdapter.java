/*
 * Renders each reply entity in a CommonReplyView, reusing recycled rows through a holder stored in
 * the view's tag.
 */
package net.milalio.milalio.businese.detail.casedetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.ReplyListEntity;

public class ReplyListAdapter<T> extends ListItemAdapter<List<ReplyListEntity>> {

    public ReplyListAdapter(Context context, List<ReplyListEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        // A row view and its holder are built only when no recycled view is offered; later calls
        // read the holder back from the tag.
        if (convertView == null) {
            convertView = new CommonReplyView(context);
            holder = new ReplyViewHolder();
            holder.replyView = (CommonReplyView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        // Data is bound on both paths, so a reused row always shows the entity at its current
        // position.
        ReplyListEntity replyEntity = items.get(position);
        holder.replyView.setData(replyEntity);
        return convertView;
    }

    static class ReplyViewHolder {
        public CommonReplyView replyView;
    }
}
