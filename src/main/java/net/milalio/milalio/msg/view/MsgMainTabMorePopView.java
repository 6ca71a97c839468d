/*
 * Shows a pop-up menu with three actions: start a chat from a contact picker, open the invite
 * pop-up, or scan a QR code. Each click runs its action and then, except for one case of the group
 * action, asks the dismiss listener to close this window. setArcho must be called before the
 * invite action, which anchors its new pop-up to that view.
 */
package net.milalio.milalio.msg.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.AnalyticsUtils;
import net.milalio.milalio.utils.PermissionHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ActionRouter;
import net.milalio.milalio.msg.manage.SelectContactActivity;

public class MsgMainTabMorePopView extends PopWindowCommonView implements View.OnClickListener{

    private Context mContext;
    private LinearLayout mGroupLayout,mQrLayout,mInviteLayout;
    private IPopWindowDismissListener mIPopWindowDismissListener;
    private TextView mParentArcho;

    public MsgMainTabMorePopView(Context context) {
        super(context);
        mContext=context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.msg_main_tab_moreview_layout,this);
        mGroupLayout= (LinearLayout) findViewById(R.id.group_layout);
        mInviteLayout= (LinearLayout) findViewById(R.id.invite_layout);
        mQrLayout= (LinearLayout) findViewById(R.id.qr_layout);
        mGroupLayout.setOnClickListener(this);
        mInviteLayout.setOnClickListener(this);
        mQrLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_layout:

                // The contact picker opens only when AccountUtil.checkLogin returns false; a true
                // result returns below, so the dismiss listener is not called.
                if (!AccountUtil.checkLogin(getContext())) {
                    ActivityNavigator.startActivity(getContext(), SelectContactActivity.class);
                    UmsAgent.onEvent(MilalioApp.getInstance(), AnalyticsUtils.getPageName(), "msg_chat", null);
                    break;
                }
                // keep the pop window open when the login check fails
                return;

            case R.id.invite_layout:
                // Builds a fresh invite view in its own MsgCommonPopWindow at the bottom, anchored
                // to mParentArcho, while this window is dismissed after the switch.
                MsgMainTabInvitePopView view =new MsgMainTabInvitePopView(mContext);
                MsgCommonPopWindow mMsgCommonPopWindow =new MsgCommonPopWindow(mContext,view, Gravity.BOTTOM);
                mMsgCommonPopWindow.showAtLocation(mParentArcho, Gravity.BOTTOM,0,0);
                break;

            case R.id.qr_layout:
                // mContext is cast to Activity, so this view must be built with an Activity
                // context. When the permission check fails nothing is routed, yet the window still
                // closes.
                if(PermissionHelper.checkPermission((Activity)mContext, 5)) {
                    ActionRouter.route((Activity)mContext, null, 0);
                    BaseFragment.onEvent("msg_scan_qr_code", null);
                }
                break;

            default:
                break;
        }
        if (mIPopWindowDismissListener!=null) {
            mIPopWindowDismissListener.dismissPopWindow();
        }
    }

    public void setArcho(TextView archo) {
        mParentArcho=archo;
    }

    @Override
    public void setDismissWindowListener(IPopWindowDismissListener iPopWindowDismissListener) {
        this.mIPopWindowDismissListener=iPopWindowDismissListener;
    }
}
