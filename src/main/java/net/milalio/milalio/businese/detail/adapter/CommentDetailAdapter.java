/*
 * Binds case replies into a MultiType RecyclerView list. Each row is a CommentDetailItemView built
 * with view type 768. The row's holder routes two kinds of click to one
 * OnCommentItemClickListener: a tap on the whole row reports level 0 with the reply, and a tap on
 * a nested child reply reports level 1 with that child item. The listener is passed once to the
 * adapter and captured by every holder.
 */
package net.milalio.milalio.businese.detail.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import net.milalio.milalio.businese.detail.casedetail.ComCommentListAdapter;
import net.milalio.milalio.businese.detail.casedetail.CommentDetailItemView;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.ReplyListEntity;

public class CommentDetailAdapter extends ItemViewBinder<CaseReplyEntity, CommentDetailAdapter.CommentViewHolder> {
    /**
     * May be null, in which case every click from the rows is silently dropped.
     */
    private ComCommentListAdapter.OnCommentItemClickListener itemClickListener;

    public CommentDetailAdapter(ComCommentListAdapter.OnCommentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @NonNull
    @Override
    protected CommentViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // 768 makes the row's up view use the video comment endpoints.
        CommentDetailItemView view = new CommentDetailItemView(768, layoutInflater.getContext());
        return new CommentViewHolder(view, itemClickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull CommentViewHolder commentViewHolder, @NonNull CaseReplyEntity caseReplyEntity) {
        // The reply is stored on the holder because holders are reused. The click subscription
        // made in the constructor reads this field at click time, so it always reports the
        // currently bound item.
        commentViewHolder.reply = caseReplyEntity;
        CommentDetailItemView view = (CommentDetailItemView) commentViewHolder.itemView;
        // getAdapterPosition can be -1 (NO_POSITION), and then the item view leaves the ":index"
        // suffix out of its tracking strings.
        view.setIndex(commentViewHolder.getAdapterPosition());
        view.setData(caseReplyEntity);
    }

    /**
     * Its clicks are wired once, when the holder is created, not on every bind.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private CaseReplyEntity reply;

        public CommentViewHolder(View view, final ComCommentListAdapter.OnCommentItemClickListener listener) {
            super(view);
            CommentDetailItemView floorLayout = (CommentDetailItemView) view;
            // Child replies report level 1 with a null reply and the tapped ReplyListEntity.
            floorLayout.setChildReplyListener(new CommentDetailItemView.ChildReplyClickListener() {
                @Override
                public void onClick(AdapterView<?> parent, View view, int position, long id, ReplyListEntity item) {
                    if (listener != null)
                        listener.onCommentClick(view, 1, null, item);
                }
            });
            // throttleFirst lets through only the first click in each one-second window. For
            // example, taps at 0.0 s, 0.4 s and 1.2 s fire at 0.0 s and 1.2 s.
            RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (listener != null)
                                listener.onCommentClick(view, 0, reply, null);
                        }
                    });
        }
    }

}
