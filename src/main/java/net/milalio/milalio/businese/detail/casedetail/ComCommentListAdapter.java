/*
 * Serves as a ListView adapter that renders each element as a CommentDetailItemView with a fixed
 * view type. getView reuses rows through a tag holder and binds position and data on every call.
 * Each child reply tap is forwarded to an optional OnCommentItemClickListener as a level-1 click.
 * The listener is read when the tap happens, so it can be set before or after rows are bound.
 */
package net.milalio.milalio.businese.detail.casedetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.ReplyListEntity;

public class ComCommentListAdapter<T> extends ListItemAdapter<List<T>> { //評論區與回复区统一适配器
    private OnCommentItemClickListener itemClickListener;
    /**
     * Passed to each item view and then to CommentUpView.bind, where 256, 512 and 768 select which
     * vote endpoints are called.
     */
    private int viewType;

    public ComCommentListAdapter(Context context, List<T> list, int viewType) {
        super(context, list);
        this.viewType = viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        CommentHolder holder;
        // A new row is inflated only when there is nothing to recycle. A recycled row's holder is
        // recovered from its tag, so the view is never looked up again.
        if (convertView == null) {
            CommentDetailItemView view = new CommentDetailItemView(viewType, context);
            rowView = view;
            holder = new CommentHolder();
            holder.view = view;
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (CommentHolder) rowView.getTag();
        }
        CommentDetailItemView floorLayout = holder.view;
        // The unchecked cast means T must be CaseReplyEntity or a subtype, otherwise getView
        // throws ClassCastException.
        CaseReplyEntity reply = (CaseReplyEntity) items.get(position);
        // The index must be set before setData, because setData uses it in the image tracking
        // prefix and in the up view binding.
        floorLayout.setIndex(position);
        floorLayout.setData(reply);
        // A fresh listener is attached on every bind so a recycled row never keeps its old
        // callback. It reads itemClickListener at tap time, so the callback stays null-safe until
        // one is set.
        floorLayout.setChildReplyListener(new CommentDetailItemView.ChildReplyClickListener() {
            @Override
            public void onClick(AdapterView<?> parent, View view, int position, long id, ReplyListEntity item) {
                if (itemClickListener != null) {  //回复区
                    itemClickListener.onCommentClick(view,1,null,item);

                }
            }
        });

        return rowView;
    }

    static class CommentHolder {
        public CommentDetailItemView view;
    }

    public void setItemClickListener(OnCommentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callers in this package pass level 0 with a reply for a top-level comment and level 1 with
     * an item for a child reply.
     */
    public interface OnCommentItemClickListener {
        void onCommentClick(View view, @CommemtLevel int level, @Nullable CaseReplyEntity reply, @Nullable ReplyListEntity item);

        /**
         * Has source retention only, so the level annotation documents the values and has no
         * runtime effect.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface CommemtLevel { //回复层级
        }
    }

}
