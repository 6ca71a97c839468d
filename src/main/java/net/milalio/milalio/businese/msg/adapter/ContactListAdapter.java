/*
 * Lists group contacts from a live Realm query and handles taps in one of two modes chosen by the
 * "isShare" bundle flag. In share mode, a tap opens a share dialog for the tapped group, and
 * pressing the dialog's button finishes the contact-picking screens. Otherwise the group is saved
 * as a session and its chat screen is opened. Each row is a SimpleContactView built in code rather
 * than inflated.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import io.realm.RealmResults;

import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.businese.msg.ManagerContactActivity;
import net.milalio.milalio.businese.msg.MsgShareDialogFragment;
import net.milalio.milalio.businese.msg.RecentShareContactActivity;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.view.SimpleContactView;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.utils.RealmBaseAdapter;
import net.milalio.milalio.utils.ToastUtils;

public class ContactListAdapter extends RealmBaseAdapter {

    private Context context;
    private boolean shareMode;
    private ShareContentParams shareParams;

    /**
     * The bundle must be non-null. "isShare" defaults to false, and "BUNDLE_DATA" may be absent,
     * which is reported only when a row is tapped in share mode.
     */
    public ContactListAdapter(RealmResults<ImGroupDbEntity> data, Context context, Bundle bundle) {
        super(data, true);
        this.context = context;
        shareMode = bundle.getBoolean("isShare", false);
        shareParams = bundle.getParcelable("BUNDLE_DATA");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent, viewType);
    }

    public ViewHolder2 createContactHolder(ViewGroup parent, int viewType) {
        return ViewHolder2.fromView(new SimpleContactView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ViewHolder2) holder, position);
    }

    public void bindContact(ViewHolder2 holder, int position) {
        // Every item in the data is expected to be an ImGroupDbEntity, which matches the
        // constructor's RealmResults type.
        final ImGroupDbEntity contact = (ImGroupDbEntity) getData().get(position);
        SimpleContactView contactView = (SimpleContactView) holder.itemView;
        contactView.setGroupData(contact);
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareMode) {
                    if (shareParams != null) {
                        MsgShareDialogFragment shareDialogFragment = MsgShareDialogFragment.newInstance(shareParams, contact.getId());
                        shareDialogFragment.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Once the share completes, the manager, contact and recent-share
                                // screens are closed by class name.
                                ActivityStack.finishActivity(ManagerContactActivity.class.getName());
                                ActivityStack.finishActivity(ContactActivity.class.getName());
                                ActivityStack.finishActivity(RecentShareContactActivity.class.getName());
                            }
                        });
                        // In share mode the adapter must have been created with a
                        // ManagerContactActivity as its context, or this cast throws.
                        shareDialogFragment.show(((ManagerContactActivity) context).getSupportFragmentManager(), "share");
                    } else {
                        ToastUtils.show(v.getContext(), "分享数据异常");
                    }
                } else {
                    // The contact is stored as a session before the chat opens. The chat is
                    // addressed by the session id derived from the group id.
                    MsgDbManager.INSTANCE.getSessionDao().saveContact(contact);
                    context.startActivity(new Intent(context, ChatSessionActivity.class).putExtra("sessionId", ChatSessionIds.groupSessionId(contact.getId())));
                }
            }
        });
    }
}
