/*
 * Lets the user invite others through a WeChat share, a QQ share or an SMS, as the content view of
 * a pop-up. The share title, content and SMS text are built once at construction, with the current
 * user's name filled in when one is known. Each click logs an analytics event with UmsAgent, hands
 * the text to ShareSdkHelper or IntentUtils, then asks the dismiss listener to close the window.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wbtech.ums.UmsAgent;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.IntentUtils;
import net.milalio.milalio.utils.AnalyticsUtils;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.sharesdk.ShareSdkHelper;

public class MsgMainTabInvitePopView extends PopWindowCommonView implements View.OnClickListener {

    private LinearLayout mWechatLayout,mQQLayout,mContactLayout;
    private Context mContext;
    private IPopWindowDismissListener mIPopWindowDismissListener;
    private String mShareTitle;
    private String mShareContent;
    private String mShareImageUrl;
    private String mShareWebUrl;
    private String mSmsContent;

    private ShareSdkHelper mShareSdkHelper;

    public MsgMainTabInvitePopView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * initShareData runs before the click listeners are set, so the share fields are already
     * filled when any click arrives.
     */
    private void init() {
        initShareData();

        LayoutInflater.from(mContext).inflate(R.layout.msg_main_tab_inviteview_layout, this);
        mWechatLayout = (LinearLayout) findViewById(R.id.wechat_layout);
        mQQLayout = (LinearLayout) findViewById(R.id.qq_layout);
        mContactLayout = (LinearLayout) findViewById(R.id.contact_layout);

        mWechatLayout.setOnClickListener(this);
        mQQLayout.setOnClickListener(this);
        mContactLayout.setOnClickListener(this);
    }

    private void initShareData() {

        mShareSdkHelper= ShareSdkHelper.getInstance(MilalioApp.getInstance());

        // Defaults with an empty name; they are kept when there is no current user or the name is
        // empty.
        mShareTitle=mContext.getResources().getString(R.string.invite_user_share_title,"");
        mShareContent=mContext.getResources().getString(R.string.invite_user_share_content);
        mSmsContent=mContext.getResources().getString(R.string.invite_user_share_sms,"")+
                "http://www.download.example/m/download";

        //用户名赋值
        UserDetailEntity user = AccountUtil.getCurrentUser2();
        // The name is read only here, so an existing view keeps the text it built at construction.
        if(user != null && !TextUtils.isEmpty(user.getName())){
            String userName = user.getName();
            mShareTitle=mContext.getResources().getString(R.string.invite_user_share_title,userName);
            mSmsContent=mContext.getResources().getString(R.string.invite_user_share_sms,userName)+
                    "http://www.download.example/m/download";
        }

        mShareImageUrl="";
        mShareWebUrl="http://www.download.example/m/download";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wechat_layout:
                UmsAgent.onEvent(MilalioApp.getInstance(), AnalyticsUtils.getPageName(), "contact_weixin", "");
                // WeChat and QQ get the same title, content, image and web link; only the platform
                // type differs.
                ShareSdkHelper.ShareContentParams params=mShareSdkHelper.buildShareParams(mShareTitle,mShareContent,mShareImageUrl,mShareWebUrl);
                mShareSdkHelper.share(ShareSdkHelper.PlatformType.WECHAT,params);
                break;
            case R.id.qq_layout:
                UmsAgent.onEvent(MilalioApp.getInstance(), AnalyticsUtils.getPageName(), "contact_qq", "");
                ShareSdkHelper.ShareContentParams qqParams=mShareSdkHelper.buildShareParams(mShareTitle,mShareContent,mShareImageUrl,mShareWebUrl);
                mShareSdkHelper.share(ShareSdkHelper.PlatformType.QQ,qqParams);
                break;
            case R.id.contact_layout:
                UmsAgent.onEvent(MilalioApp.getInstance(), AnalyticsUtils.getPageName(), "contact_phone", "");
                // The SMS text is the invite message with the download link appended in
                // initShareData.
                IntentUtils.sendSms(getContext(), mSmsContent);
                break;
            default:
                break;
        }
        // Runs after every click, including unknown ids, and is skipped until
        // setDismissWindowListener has supplied a listener.
        if (mIPopWindowDismissListener!=null) {
            mIPopWindowDismissListener.dismissPopWindow();
        }
    }

    @Override
    public void setDismissWindowListener(IPopWindowDismissListener iPopWindowDismissListener) {
        this.mIPopWindowDismissListener=iPopWindowDismissListener;
    }
}
