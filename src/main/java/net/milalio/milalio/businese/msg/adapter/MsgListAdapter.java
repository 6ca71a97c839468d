/*
 * Shows a session's messages from a live Realm query and asks MsgViewFactory for each message's
 * view type and holder. Chat item views bind themselves from the whole list and the position.
 * Withdrawn and notice rows are plain layouts, and their single text view is filled here.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.RealmResults;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.view.BaseChatItemView;
import net.milalio.milalio.utils.RealmBaseAdapter;

public class MsgListAdapter extends RealmBaseAdapter {

    private MsgViewFactory viewFactory = new MsgViewFactory();

    public MsgListAdapter(RealmResults<MsgDbEntity> data) {
        super(data, true);
    }

    @Override
    public int getItemViewType(int position) {
        return viewFactory.getViewType((MsgDbEntity) getData().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMsgHolder(parent, viewType);
    }

    public ViewHolder2 createMsgHolder(ViewGroup parent, int viewType) {
        return viewFactory.createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMsg((ViewHolder2) holder, position);
    }

    public void bindMsg(ViewHolder2 holder, int position) {
        MsgDbEntity msg = (MsgDbEntity) getData().get(position);

        // Only views built from BaseChatItemView bind themselves. The inflated withdraw and notice
        // layouts and the fallback empty View skip this step.
        if (holder.itemView instanceof BaseChatItemView) {
            ((BaseChatItemView) holder.itemView).bindMessage(getData(), position);
        }

        // 9: withdrawn message, 7: notice
        if (holder.getItemViewType() == 9) {
            // tv_withdraw exists in the view_withdraw layout that the factory inflates for type 9.
            TextView mTvWithDraw = ((TextView) holder.itemView.findViewById(R.id.tv_withdraw));

            // For a received message, getFromUser must be non-null because its name begins the
            // text.
            mTvWithDraw.setText(msg.isSelfMsg() ? "你撤回了一条消息" : msg.getFromUser().getName() + "撤回了一条消息");

        } else if (holder.getItemViewType() == 7) {
            TextView mTvNotice = ((TextView) holder.itemView.findViewById(R.id.tv_notice));
            mTvNotice.setText(msg.getNoticeContent());
        }

    }
}
