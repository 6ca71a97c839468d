/*
 * A header that lists up to five recent conversations, read from the message cache's draft
 * conversations, as tappable contact rows. Each conversation is copied into a UserDetailEntity and
 * shown in a ContactItemView. Every row shares the single click listener supplied by the caller,
 * which can read the row's user through getUser. The header hides itself when the cache returns no
 * conversations.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.msg.MsgCacheHelper;
import net.milalio.milalio.msg.entity.Conversation;

public class ContactHeaderRecend extends LinearLayout {

    private List<Conversation> mConversationList;
    private LinearLayout mRootLayout;
    private View.OnClickListener mClickListener;

    /**
     * init has to run before initItems, because initItems adds the rows to the root layout that
     * init finds.
     */
    public ContactHeaderRecend(Context context, View.OnClickListener clickListener) {
        super(context);
        mClickListener = clickListener;
        init();
        initItems();
    }
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_contact_header_recent, this);
        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
    }
    private void initItems() {
        MsgCacheHelper cacheHelper = new MsgCacheHelper();
        mConversationList = cacheHelper.getDraftConversations();
        // An empty list hides the whole header. A null list would throw here.
        if (mConversationList.size() == 0) {
            setVisibility(View.GONE);
        } else {
            int count = 0;
            for (int index = 0; index < mConversationList.size(); index++) {
                // Only shown rows advance count, so the limit of five applies to displayed rows,
                // not to scanned entries.
                if(count>=5){
                    break;
                }
                Conversation conversation = mConversationList.get(index);
                // skip the built-in system conversations and the secretary
                if(conversation.getSenderId()==-55555555||conversation.getSenderId()==-66666666||conversation.getSenderId()==AccountUtil.getCurrentUser2().getSecretaryId()){
                    continue;
                }
                UserDetailEntity user = new UserDetailEntity();
                user.setId(conversation.getSenderId());
                user.setName(conversation.getName());
                user.setAvatar(conversation.getAvatar());
                user.setType(conversation.getSenderType());
                // The conversation's count is stored in the user's group number field.
                user.setGroupNo(conversation.getCount());
                ContactItemView itemView = new ContactItemView(getContext(), user);
                itemView.setOnClickListener(mClickListener);
                // This tests count, not index, so the first row shown has its divider hidden even
                // when earlier entries are skipped.
                if (count == 0) {
                    itemView.setDividerLineVisible(View.GONE);
                }
                mRootLayout.addView(itemView);
                count++;
            }
        }
    }
}
