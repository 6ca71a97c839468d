/*
 * Shows a shared personal card: the avatar, name, section and title, and hospital of the card user
 * held by the message, with a tap opening a chat session with that user. Views are looked up once
 * in initContentViews and refilled on each bind.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * 会话里的个人名片消息视图
 *
 */
public class ChatItemPersonalCardView extends BaseChatItemView {

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvSectionAndTitle;
    private TextView tvHospital;

    public ChatItemPersonalCardView(Context context, boolean selfMsg) {
        super(context, selfMsg);
    }


    @Override
    protected void inflateContent() {
        inflater.inflate(selfMsg ? R.layout.view_chat_item_personal_card_sender :
                R.layout.view_chat_item_personal_card_received, this);
    }

    @Override
    protected void initContentViews() {
        ivAvatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tvName = (TextView) findViewById(R.id.tv_user_name);
        tvSectionAndTitle = (TextView) findViewById(R.id.tv_user_section_and_title);
        tvHospital = (TextView) findViewById(R.id.tv_user_hospital);
    }

    @Override
    public void bindMessage(final List<MsgDbEntity> list, int position) {
        final MsgDbEntity msg = list.get(position);
        GlideUtil.setHeaderCircleImageView(ivAvatar, msg.getCardUser().getAvatar());
        tvName.setText(msg.getCardUser().getName());
        // Section and title are joined with a slash, for example Cardiology/Chief; a null part
        // prints as null.
        tvSectionAndTitle.setText(msg.getCardUser().getSection() + "/" + msg.getCardUser().getTitle());
        tvHospital.setText(msg.getCardUser().getHospital());
        super.bindMessage(list, position);
        // The click listener is replaced on every bind, so it refers to the message most recently
        // bound.
        findViewById(R.id.layout_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session id is derived from the card user, so the chat opened is with the
                // person on the card.
                ActivityNavigator.open(context, ChatSessionIds.getSessionId(msg.getCardUser()));
            }
        });
    }
}
