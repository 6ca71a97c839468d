/*
 * Lists the comments of a doctor-circle post, each in a DoctorCircleCommentItemView. Every row
 * view gets the same shared movement method and the current click and long-click listeners, then
 * is filled from its comment. With showHeader only position 0 gets the full header form. Data
 * changes are not announced by setDataList itself.
 */
package net.milalio.milalio.hub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.hub.span.CircleMovementMethod;
import net.milalio.milalio.view.DoctorCircleCommentItemView;

/**
 * Comments of a doctor-circle post. With showHeader the first comment shows avatar, name and time
 * and the rest follow in the compact "Name: content" form; without it every comment is compact.
 */
public class CommentAdapter extends BaseAdapter {

    /** A comment row was tapped. */
    public interface OnItemClickListener {
        /**
         * Gets the row view and the comment's position in the list.
         */
        void onItemClick(View view, int position);
    }

    /** A comment row was held. */
    public interface OnItemLongClickListener {
        /**
         * Gets the row view and the comment's position in the list.
         */
        void onItemLongClick(View view, int position);
    }

    private final Context context;
    private final boolean showHeader;
    /**
     * One instance is shared by every row's text.
     */
    private final CircleMovementMethod movementMethod = new CircleMovementMethod();
    /**
     * Never null after construction; setDataList swaps in an empty list for null.
     */
    private List<CommentItemEntity> data;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public CommentAdapter(Context context, List<CommentItemEntity> data, boolean showHeader) {
        this.context = context;
        this.showHeader = showHeader;
        setDataList(data);
    }

    /**
     * Keeps the given list itself, not a copy, and does not call notifyDataSetChanged; the caller
     * must.
     */
    public void setDataList(List<CommentItemEntity> data) {
        this.data = data == null ? new ArrayList<CommentItemEntity>() : data;
    }

    /**
     * Takes effect on rows as they are next bound in getView.
     */
    public void setOnCommentClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnCommentLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CommentItemEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only if it is a comment view; otherwise a new one is made.
        DoctorCircleCommentItemView view = convertView instanceof DoctorCircleCommentItemView
                ? (DoctorCircleCommentItemView) convertView : new DoctorCircleCommentItemView(context);
        view.setCircleMomentMethod(movementMethod);
        view.setOnCommentItemClickListener(clickListener);
        view.setOnCommentItemLongClickListener(longClickListener);
        // The header form is used only when showHeader is set and this is the first row; with
        // showHeader on, position 2 is still compact.
        view.update(data.get(position), position, showHeader && position == 0);
        return view;
    }
}
