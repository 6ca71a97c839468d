/*
 * Holds the replies in its own list and binds each to a VideoCommentReplyItemView; every change
 * calls notifyDataSetChanged so the list view redraws.
 */
package net.milalio.milalio.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.view.VideoCommentReplyItemView;

/**
 * The replies to a video comment, newest first.
 */
public class CommentReplyAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommentItemEntity> replies = new ArrayList<>();

    public CommentReplyAdapter(Context context) {
        this.context = context;
    }

    public List<CommentItemEntity> getDataList() {
        return replies;
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the passed list do
     * not reach it; null just empties the adapter.
     */
    public void setData(List<CommentItemEntity> data) {
        replies.clear();
        if (data != null) {
            replies.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<CommentItemEntity> data) {
        if (data != null) {
            replies.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The position must be from 0 to the current count, or ArrayList throws.
     */
    public void add(int position, CommentItemEntity reply) {
        replies.add(position, reply);
        notifyDataSetChanged();
    }

    public void remove(CommentItemEntity reply) {
        replies.remove(reply);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return replies.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row of the same view type is rebound instead of building a new one.
        VideoCommentReplyItemView view = convertView instanceof VideoCommentReplyItemView
                ? (VideoCommentReplyItemView) convertView : new VideoCommentReplyItemView(context);
        view.setData(replies.get(position));
        // Every row but the last shows its divider line; with three replies, rows 0 and 1 show it
        // and row 2 does not.
        view.showLineView(position < replies.size() - 1);
        return view;
    }
}
