/*
 * Renders group event notices as one line of text. setViewData reads the message type and routes
 * it to one handler per known code, and each handler decides whether the content row is visible
 * and what text it shows. The decisions compare the current account's id, from AccountUtil, with
 * the sender id, the group owner id from the result params, or the ids in the params' user list.
 * Every path sets the row's visibility, so no call inherits it from an earlier one, and unknown
 * type codes hide the row.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.utils.AccountUtil;

public class ChatItemGroupNotify extends BaseChatItem {

    /**
     * Context from the constructor, used to look up string resources in most handlers.
     */
    private Context mContext;
    private TextView mContent;
    private LinearLayout mContentLayout;

    public ChatItemGroupNotify(Context context) {
        super(context);
        mContext = context;
    }

    public ChatItemGroupNotify(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ChatItemGroupNotify(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_group_notify, this);
        mContent = (TextView) findViewById(R.id.tv_content);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> msg, int position) {
        MLMessage message = msg.get(position);

        switch (message.getType()) {
            case 100:
                whenCreateGroup(message);
                break;
            case 101:
                whenAddMember(message);
                break;
            case 102:
                whenDeleteMember(message);
                break;
            case 103:
                whenAlterGroupName(message);
                break;
            case 104:
                whenGroupTransfer(message);
                break;
            case 105:
                whenDeleteGroup(message);

                break;
            case 106:
                whenExitGroup(message);

                break;
            case 107:
                whenQRcodeJoinGroup(message);
                break;
            case 200:
                whenWithdraw(message);
                break;
            default:
                mContentLayout.setVisibility(View.GONE);
                break;
        }
        // super.setViewData runs for every type, unknown ones included, since no handler returns
        // from this method early.
        super.setViewData(msg, position);
    }

    private void whenCreateGroup(MLMessage message) {
        // getSenderId() is unboxed with intValue, so the sender id must not be null. When it
        // equals the current user the notice is hidden; otherwise the sender name is put in front
        // of the fixed string.
        if (message.getSenderId().intValue() == AccountUtil.getUserId()) {
            mContentLayout.setVisibility(View.GONE);
        } else {
            mContentLayout.setVisibility(View.VISIBLE);
            String msgString = message.getSenderName() + mContext.getResources().getString(R.string.msg_item_group_create);
            mContent.setText(msgString);
        }
    }

    private void whenAddMember(MLMessage message) {
        MsgParams params = message.getResultParams();
        if (params == null) {
            mContentLayout.setVisibility(View.GONE);
            return;
        }
        List<UserBaseEntity> list = params.getUserList();
        if (list == null || list.size() == 0) {
            mContentLayout.setVisibility(View.GONE);
        } else {
            // Names are joined with the 、 separator placed only between entries: users A, B and C
            // give "A、B、C", and a single user gives just that name. The result fills the second
            // placeholder of the format string, after the sender name.
            String names = "";
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    names += "、";
                }
                names += list.get(i).getName();
            }
            mContentLayout.setVisibility(View.VISIBLE);
            mContent.setText(mContext.getResources().getString(R.string.msg_item_group_add_members, message.getSenderName(), names));
        }
    }

    private void whenDeleteMember(MLMessage message) {
        MsgParams params = message.getResultParams();
        if (params == null) {
            mContentLayout.setVisibility(View.GONE);
            return;
        }
        List<UserBaseEntity> list = params.getUserList();
        if (list == null || list.size() == 0) {
            mContentLayout.setVisibility(View.GONE);
        } else {
            // The row is hidden by default and becomes visible only if some user in the list has
            // the current account's id, and the text then names no one. Duplicate matches just
            // repeat the same assignment.
            mContentLayout.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == AccountUtil.getUserId()) {
                    mContentLayout.setVisibility(View.VISIBLE);
                    mContent.setText(mContext.getResources().getString(R.string.msg_item_group_delete_members));
                }
            }
        }
    }

    /**
     * Hidden for the user whose id matches the group owner id, whoever the sender is, and hidden
     * when the message has no result params. Others see the sender and the group name.
     */
    private void whenAlterGroupName(MLMessage message) {
        if (message.getResultParams() == null) {
            mContentLayout.setVisibility(View.GONE);
            return;
        }
        if (message.getResultParams().getGroupOwnerId() == AccountUtil.getUserId()) {
            mContentLayout.setVisibility(View.GONE);
        } else {
            mContentLayout.setVisibility(View.VISIBLE);
            String msgString = mContext.getResources().getString(R.string.msg_item_group_alter_name, message.getSenderName(), message.getGroupName());
            mContent.setText(msgString);
        }
    }

    private void whenGroupTransfer(MLMessage message) {
        if (message.getResultParams() == null) {
            mContentLayout.setVisibility(View.GONE);
            return;
        }
        // This uses the opposite rule from the rename and delete-group handlers: the notice shows
        // only when the current user's id matches the group owner id from params, with the sender
        // name in the text.
        if (message.getResultParams().getGroupOwnerId() == AccountUtil.getUserId()) {
            mContentLayout.setVisibility(View.VISIBLE);
            mContent.setText(mContext.getResources().getString(R.string.msg_item_group_transfer, message.getSenderName()));
        } else {
            mContentLayout.setVisibility(View.GONE);
        }
    }


    private void whenDeleteGroup(MLMessage message) {
        if (message.getResultParams() == null) {
            mContentLayout.setVisibility(View.GONE);
            return;
        }
        // Here the owner's own view hides the notice, and every other user sees it with the
        // sender's name.
        if (message.getResultParams().getGroupOwnerId() == AccountUtil.getUserId()) {
            mContentLayout.setVisibility(View.GONE);
        } else {
            mContentLayout.setVisibility(View.VISIBLE);
            mContent.setText(mContext.getResources().getString(R.string.msg_item_group_delete_group, message.getSenderName()));
        }
    }

    private void whenExitGroup(MLMessage message) {
        if (message.getResultParams() == null) {
            mContentLayout.setVisibility(View.GONE);
            return;
        }
        // Shown only when the current user is the group owner in params, as in the transfer
        // handler, so users other than the owner never see exit notices.
        if (message.getResultParams().getGroupOwnerId() == AccountUtil.getUserId()) {
            mContentLayout.setVisibility(View.VISIBLE);
            mContent.setText(mContext.getResources().getString(R.string.msg_item_group_exit_group, message.getSenderName()));
        } else {
            mContentLayout.setVisibility(View.GONE);
        }
    }

    private void whenQRcodeJoinGroup(MLMessage message) {
        // Always visible and independent of the result params. Only the subject changes: the
        // you_nin string for the current user, the sender name otherwise. The sender id must be
        // non-null because of intValue.
        mContentLayout.setVisibility(View.VISIBLE);
        if (message.getSenderId().intValue() == AccountUtil.getUserId()) {
            mContent.setText(getResources().getString(R.string.you_nin) + getResources().getString(R.string.msg_item_group_qrcode_group));
        } else {
            mContent.setText(message.getSenderName() + getResources().getString(R.string.msg_item_group_qrcode_group));
        }
    }

    private void whenWithdraw(MLMessage message) {
        mContentLayout.setVisibility(View.VISIBLE);
        // Always shown to every viewer. A null sender name would print as the word null, since
        // Java string concatenation turns a null reference into that text.
        mContent.setText(message.getSenderName() + getResources().getString(R.string.msg_withdraw_one_message));
    }
}
