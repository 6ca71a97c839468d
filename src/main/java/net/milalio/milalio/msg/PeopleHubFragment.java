/*
 * Shows the people hub screen: three entries open PeopleHubRecommendActivity with a list type, and
 * three invite entries share a download link to a social platform or put it in an SMS.
 * onCreateView wires each entry to onClick and then calls initialize. Each time the view is
 * created, initialize builds the share title, body, web URL and SMS text from string resources and
 * the current user's name. onClick drops rapid repeat taps and logs a statistics event for the
 * chosen entry. It then navigates, shares through the ShareSdkHelper instance, or opens the SMS
 * composer.
 */
package net.milalio.milalio.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.IntentUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.AccountUtil;

public class PeopleHubFragment extends BaseStatisticFragment implements View.OnClickListener{

    private ShareSdkHelper mShareSdkHelper;
    private String mShareTitle;
    private String mShareContent;
    private String mShareImageUrl;
    private String mShareWebUrl;
    private String mSmsContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = View.inflate(getContext(), R.layout.fragment_people_hub, null);

        rootView.findViewById(R.id.tv_people_hub_may_known).setOnClickListener(this);
        rootView.findViewById(R.id.tv_people_hub_peer_doctor).setOnClickListener(this);
        rootView.findViewById(R.id.tv_people_hub_famous_doctor).setOnClickListener(this);
        rootView.findViewById(R.id.tv_invite_friends_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.tv_invite_friends_qq).setOnClickListener(this);
        rootView.findViewById(R.id.tv_invite_friends_contacts).setOnClickListener(this);

        // Fills the share fields that the three invite cases of onClick read.
        initialize();

        return rootView;
    }

    private void initialize() {
        mShareSdkHelper = ShareSdkHelper.getInstance(MilalioApp.getAppContext());
        // Title and SMS text are first formatted with an empty name, so they have a value when no
        // user is found or the name is empty; the block below replaces both with the user's name.
        mShareTitle = getString(R.string.invite_user_share_title, "");
        mShareContent = getString(R.string.invite_user_share_content);
        mSmsContent = getString(R.string.invite_user_share_sms, "") + "http://www.app-download.example/m/download";
        UserDetailEntity userDetails = AccountUtil.getCurrentUser2();
        if (userDetails != null && !TextUtils.isEmpty(userDetails.getName())) {
            mShareTitle = getString(R.string.invite_user_share_title, userDetails.getName());
            mSmsContent = getString(R.string.invite_user_share_sms, userDetails.getName()) + "http://www.app-download.example/m/download";
        }
        mShareImageUrl = "";
        mShareWebUrl = "http://www.app-download.example/m/download";
    }

    @Override
    public void onClick(View v) {

        // When isFastClick reports a tap too close to the last one, this returns before any event
        // is logged, so a double tap neither opens two screens nor sends two shares.
        if (ScreenUtils.isFastClick())
            return;

        // Only the three recommendation cases fill this bundle, with the list type that reaches
        // PeopleHubRecommendFragment as its argument.
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.tv_people_hub_may_known:
                // Each recommendation entry logs and navigates only when isNotLoggedIn returns
                // false; otherwise the tap does nothing here.
                if (!AccountUtil.isNotLoggedIn(getActivity())) {
                    onEvent("contact_knows", "");
                    bundle.putInt(PeopleHubRecommendActivity.EXTRA_TYPE, PeopleHubRecommendActivity.TYPE_MAY_KNOWN);
                    ActivityNavigator.startActivity(getContext(), PeopleHubRecommendActivity.class, bundle);
                }
                break;
            case R.id.tv_people_hub_peer_doctor:
                if (!AccountUtil.isNotLoggedIn(getActivity())) {
                    onEvent("contact_docter", "");
                    bundle.putInt(PeopleHubRecommendActivity.EXTRA_TYPE, PeopleHubRecommendActivity.TYPE_PEER_DOCTOR);
                    ActivityNavigator.startActivity(getContext(), PeopleHubRecommendActivity.class, bundle);
                }
                break;
            case R.id.tv_people_hub_famous_doctor:
                if (!AccountUtil.isNotLoggedIn(getActivity())) {
                    onEvent("contact_v", "");
                    bundle.putInt(PeopleHubRecommendActivity.EXTRA_TYPE, PeopleHubRecommendActivity.TYPE_FAMOUS_DOCTOR);
                    ActivityNavigator.startActivity(getContext(), PeopleHubRecommendActivity.class, bundle);
                }
                break;
            case R.id.tv_invite_friends_wechat:
                onEvent("contact_weixin", "");
                // The WECHAT and QQ cases build identical parameters from the fields set in
                // initialize and differ only in platform type. shareParams, declared here, is
                // reused by the next case because all switch cases share one scope.
                ShareSdkHelper.ShareContentParams shareParams = mShareSdkHelper.buildShareParams(mShareTitle, mShareContent, mShareImageUrl, mShareWebUrl);
                mShareSdkHelper.share(ShareSdkHelper.PlatformType.WECHAT, shareParams);
                break;
            case R.id.tv_invite_friends_qq:
                onEvent("contact_qq", "");
                shareParams = mShareSdkHelper.buildShareParams(mShareTitle, mShareContent, mShareImageUrl, mShareWebUrl);
                mShareSdkHelper.share(ShareSdkHelper.PlatformType.QQ, shareParams);
                break;
            // Unlike the share cases, the SMS invite sends mSmsContent, which already has the
            // download link appended.
            case R.id.tv_invite_friends_contacts:
                onEvent("contact_phone", "");
                IntentUtils.sendSms(getContext(), mSmsContent);
                break;
        }
    }
}
