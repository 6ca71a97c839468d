/*
 * Shows friend requests and group-join requests in one list, friend requests first, each in a row
 * built in code from a text view and a button. Every bind rebuilds the combined list from the
 * response entity, and whether a row is a friend request is decided by comparing its position to
 * the friend list's size. Tapping the button sends the acceptance to the server; on success the
 * request is marked handled in memory and the list redraws, and on failure the error message is
 * shown in a toast.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.entity.ApplyInfoEntity;
import net.milalio.milalio.businese.msg.entity.NewFriendResponseEntity;
import net.milalio.milalio.businese.msg.impl.MessageSender;
import net.milalio.milalio.businese.msg.impl.UserListSender;
import net.milalio.milalio.entity.ProtolCallBackEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The friend requests, then the requests to join the user's groups: each with who asks, what they
 * wrote and an agree button while it is open (apply status 0).
 */
public class NewFriendAdapter extends RecyclerView.Adapter<ViewHolder2> {

    private final NewFriendResponseEntity entity;
    private final Context context;

    public NewFriendAdapter(NewFriendResponseEntity entity, Context context) {
        this.entity = entity;
        this.context = context;
    }

    /** Whether no request is waiting for an answer. */
    public boolean isAllHandled() {
        for (ApplyInfoEntity apply : items()) {
            // Only status 0 counts as open; any other value counts as handled, and two empty lists
            // give true.
            if (apply.getApplyStatus() == 0) {
                return false;
            }
        }
        return true;
    }

    private List<ApplyInfoEntity> items() {
        // A new list is built on every call, so each bind copies both request lists.
        List<ApplyInfoEntity> items = new ArrayList<>(entity.getFriendAddList());
        items.addAll(entity.getGroupJoinList());
        return items;
    }

    @Override
    public int getItemCount() {
        // Must equal the size of items(), because onBindViewHolder indexes that list by position.
        return entity.getFriendAddList().size() + entity.getGroupJoinList().size();
    }

    @Override
    public ViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(parent.getContext());
        // Width 0 with weight 1 lets the text take all the width the button leaves.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(new Button(parent.getContext()));
        return ViewHolder2.fromView(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder2 holder, int position) {
        // With 2 friend requests and 3 join requests, position 3 is not below 2, so it is a join
        // request, the second one in the group list.
        final ApplyInfoEntity apply = items().get(position);
        final boolean friendApply = position < entity.getFriendAddList().size();
        LinearLayout row = (LinearLayout) holder.itemView;
        TextView text = (TextView) row.getChildAt(0);
        Button agree = (Button) row.getChildAt(1);
        // A missing applicant shows an empty name; the target group's name is added only to join
        // requests.
        String who = apply.getApplyer() == null ? "" : apply.getApplyer().getName();
        String where = friendApply || apply.getTargetGroup() == null ? "" : " → " + apply.getTargetGroup().getName();
        text.setText(who + where + "\n" + (apply.getApplyInfo() == null ? "" : apply.getApplyInfo()));
        // An open request shows an enabled agree button; a handled one shows a disabled agreed
        // label.
        agree.setText(apply.getApplyStatus() == 0 ? "同意" : "已同意");
        agree.setEnabled(apply.getApplyStatus() == 0);
        // The listener is set again on every bind because row holders are reused for other
        // requests.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree(apply, friendApply);
            }
        });
    }

    private void agree(final ApplyInfoEntity apply, boolean friendApply) {
        final Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.show(context, throwable.getMessage());
            }
        };
        if (friendApply) {
            // The applicant is dereferenced here, so an accepted friend request must have a
            // non-null applicant, even though binding tolerates a null one.
            new MessageSender().acceptFriend(apply.getApplyer().getId(), new Action() {
                @Override
                public void run() throws Exception {
                    handled(apply);
                }
            }, onError);
        } else {
            // A join request is accepted by adding the single applicant to the target group
            // through addMembers.
            List<UserDetailEntity> users = new ArrayList<>();
            users.add(apply.getApplyer());
            new UserListSender().addMembers(apply.getTargetGroup().getGroupId(), users)
                    .subscribe(new Consumer<ProtolCallBackEntity>() {
                        @Override
                        public void accept(ProtolCallBackEntity result) throws Exception {
                            handled(apply);
                        }
                    }, onError);
        }
    }

    private void handled(ApplyInfoEntity apply) {
        // Only the local entity is changed to 1; the full redraw disables its button and can make
        // isAllHandled return true.
        apply.setApplyStatus(1);
        notifyDataSetChanged();
    }
}
