/*
 * Chat item for location messages that inflates a sender or receiver layout and binds nothing.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;

/**
 * Chat Item位置View
 *
 */
public class ChatItemLocationView extends BaseChatItemView {

    public ChatItemLocationView(Context context, boolean selfMsg) {
        super(context, selfMsg);
    }

    @Override
    protected void inflateContent() {
        inflater.inflate(selfMsg ? R.layout.view_chat_item_location_sender :
                R.layout.view_chat_item_location_received, this);
    }

    @Override
    protected void initContentViews() {
    }

    /**
     * Left empty, so no message data is shown and the base class bind is not called.
     */
    @Override
    public void bindMessage(List<MsgDbEntity> list, int position) {
    }
}
