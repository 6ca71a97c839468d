/*
 * Header for an invite screen that lists up to five recent conversation partners, built once in
 * the constructor from MsgCacheHelper's draft conversations. Each conversation that is kept
 * becomes a UserBaseEntity shown in an InviteContactItemView, and the same object is appended to
 * the caller's list, so caller and header share those user objects. notityDataInvite later pushes
 * an invite result to every row, and each row changes only when its user id matches.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.msg.MsgCacheHelper;
import net.milalio.milalio.msg.entity.Conversation;
import net.milalio.milalio.utils.AccountUtil;

public class InviteContactHeaderRecend extends LinearLayout {
    private LinearLayout mRecentChatLayout;
    private List<Conversation> mConversationList;
    private InviteOnClickListener mOnClickListener;
    /**
     * Caller-owned list; initItems appends to it and nothing here clears it.
     */
    private ArrayList<UserBaseEntity> mChatUserList;

    public InviteContactHeaderRecend(Context context, ArrayList<UserBaseEntity> chatUserList, InviteOnClickListener onClickListener) {
        super(context);
        this.mOnClickListener = onClickListener;
        this.mChatUserList = chatUserList;
        // init must run first, because initItems adds rows to mRecentChatLayout, which init looks
        // up.
        init();
        initItems();
    }


    private void init() {
        LayoutInflater lif = LayoutInflater.from(getContext());
        lif.inflate(R.layout.msg_contact_header_recent, this);
        mRecentChatLayout = (LinearLayout) findViewById(R.id.chat_recent_line);
    }

    private void initItems() {
        MsgCacheHelper dh = new MsgCacheHelper();
        mConversationList = dh.getDraftConversations();
        // Only an empty list hides the header; if conversations exist but all are filtered out
        // below, the header stays visible with no rows.
        if (mConversationList.size() == 0) {
            setVisibility(GONE);
        } else {
            int count = 0;
            // count counts rows actually added, so skipped conversations don't use up the five
            // slots; e.g. if 2 of the first 7 are skipped, the 7th conversation fills the fifth
            // row and the loop stops.
            for (int i = 0; i < mConversationList.size() && count < 5; ++i) {
                Conversation mConversation = mConversationList.get(i);
                // 跳过特殊发送者与小秘书
                if (mConversation.getSenderId() == -55555555
                        || mConversation.getSenderId() == -66666666
                        || mConversation.getSenderId() == AccountUtil.getCurrentUser2().getSecretaryId()) {
                    continue;
                }
                // Sender type 100 is left out too, alongside the two fixed negative ids and the
                // current user's secretary id checked above.
                if (mConversation.getSenderType() == 100) {
                    continue;
                }
                ++count;
                UserBaseEntity mUser = new UserBaseEntity();
                mUser.setId(mConversation.getSenderId());
                mUser.setName(mConversation.getName());
                mUser.setAvatar(mConversation.getAvatar());
                mUser.setType(mConversation.getSenderType());
                InviteContactItemView itemView = new InviteContactItemView(getContext(), mUser, mOnClickListener);
                itemView.setOnClickListener(new ContactClickListener(this, mUser));
                // Only the first added row, count 1, has its divider hidden.
                if (count == 1) {
                    itemView.setDividerLineVisible(GONE);
                }
                mRecentChatLayout.addView(itemView);

                // The same UserBaseEntity instance goes to the row and to the caller's list, so
                // changes made through one are seen by the other.
                mChatUserList.add(mUser);

            }
        }
    }

    /**
     * Every child is an InviteContactItemView, as only those are added in initItems, so the cast
     * holds; each row compares ids itself.
     */
    public void notityDataInvite(UserBaseEntity mUser) {
        for (int i = 0; i < mRecentChatLayout.getChildCount(); i++) {
            ((InviteContactItemView) mRecentChatLayout.getChildAt(i)).notityData(mUser);
        }
    }

    public interface InviteOnClickListener {
        void onClick(UserBaseEntity mUser);
    }
}
