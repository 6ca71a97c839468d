/*
 * A header with fixed system rows (official messages, helper and wallet) that open chat screens
 * with preset users. The mode given to the constructor changes both the layout and the click
 * behaviour. In mode 1 the helper and wallet rows are hidden, and tapping the official row opens a
 * share dialog aimed at that conversation instead of a chat. Outside mode 1, each row starts
 * MsgChatActivity with a UserDetailEntity and BUNDLE_TYPE 1001.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.msg.MsgChatActivity;
import net.milalio.milalio.sharesdk.ShareSdkHelper;

public class ContactHeaderSystem extends LinearLayout implements View.OnClickListener {

    private RelativeLayout systemItem;
    private RelativeLayout helperItem;
    private View lineView;
    private RelativeLayout walletItem;
    private int mFrom;
    private ShareSdkHelper.ShareContentParams mShareContent;

    public ContactHeaderSystem(Context context) {
        super(context);
        init();
    }
    /**
     * mFrom and mShareContent are set before init because init reads mFrom to decide which rows to
     * hide.
     */
    public ContactHeaderSystem(Context context, int from, ShareSdkHelper.ShareContentParams shareContent) {
        super(context);
        mFrom = from;
        mShareContent = shareContent;
        init();
    }


    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_contact_header_system, this);
        systemItem = (RelativeLayout) view.findViewById(R.id.system_msg);
        helperItem = (RelativeLayout) view.findViewById(R.id.milalio_msg);
        walletItem = (RelativeLayout) view.findViewById(R.id.wallet_msg);
        lineView = view.findViewById(R.id.milalio_divider_line);
        systemItem.setOnClickListener(this);
        helperItem.setOnClickListener(this);
        walletItem.setOnClickListener(this);
        // The helper row and its divider are hidden when the current user's secretary id is 0 or
        // in mode 1. The helper branch in onClick opens a chat with that secretary id.
        if (AccountUtil.getCurrentUser2().getSecretaryId() == 0||mFrom == 1) {
            helperItem.setVisibility(GONE);
            lineView.setVisibility(GONE);
        }
        if(mFrom == 1){
            walletItem.setVisibility(GONE);
            View walletLine = findViewById(R.id.wallet_divider_line);
            walletLine.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Bundle bundle = new Bundle();
        switch (viewId) {
            case R.id.system_msg:
                if(mFrom == 1){
                    // In mode 1 the tap does nothing when there is no share content or the context
                    // is not a BaseActivity. The share dialog needs both.
                    if(mShareContent!=null&&getContext() instanceof BaseActivity){
                        // Uses the same fixed id and official title as the chat branch below, but
                        // as a UserLetterEntity, which is the type the share dialog takes.
                        UserLetterEntity user = new UserLetterEntity();
                        user.setId(-66666666);
                        user.setName(getContext().getResources().getString(R.string.msg_conversation_official_title));
                        ShareSdkHelper.getInstance(getContext()).showShareDialog(user,mShareContent,(BaseActivity)getContext());
                    }
                }else {
                    UserDetailEntity user = new UserDetailEntity();
                    user.setId(-66666666);
                    user.setName(getContext().getResources().getString(R.string.msg_conversation_official_title));
                    bundle.putParcelable("user", user);
                    bundle.putInt("BUNDLE_TYPE", 1001);
                    ActivityNavigator.start(getContext(), MsgChatActivity.class, bundle);
                }
                break;
            case R.id.milalio_msg:
                UserDetailEntity user = new UserDetailEntity();
                // The secretary id is read again at click time, not cached from init.
                user.setId(AccountUtil.getCurrentUser2().getSecretaryId());
                user.setName(getContext().getResources().getString(R.string.msg_conversation_milalio_helper_title));
                bundle.putParcelable("user", user);
                bundle.putInt("BUNDLE_TYPE", 1001);
                ActivityNavigator.start(getContext(), MsgChatActivity.class, bundle);
                break;
            // The wallet row opens a chat with the fixed id -77777777 and the wallet helper title.
            case R.id.wallet_msg:
                UserDetailEntity walletUser = new UserDetailEntity();
                walletUser.setId(-77777777);
                walletUser.setName(getContext().getResources().getString(R.string.msg_conversation_wallet_helper_title));
                bundle.putParcelable("user", walletUser);
                bundle.putInt("BUNDLE_TYPE", 1001);
                ActivityNavigator.start(getContext(), MsgChatActivity.class, bundle);
                break;
        }
    }
}
