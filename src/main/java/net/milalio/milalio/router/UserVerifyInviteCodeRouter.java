/*
 * Decides where the invite-code verification route leads, based on the current account type. Only
 * a NEW_VISITOR lets needInterupt return false, so the base class opens
 * LoginWithInviteCodeActivity with med_project and med_channel copied into the intent. Registered
 * phone/email, WeChat and QQ users see a toast while certification is being processed and are sent
 * to the certify screen otherwise; any other type goes straight to certification.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.LoginWithInviteCodeActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ToastUtils;

public class UserVerifyInviteCodeRouter extends BaseMedRouterMapping {

    public static final String USER_VERIFY_INVITE_CODE = "/user/verify/have-invite-code";

    public UserVerifyInviteCodeRouter(MedRouterHelper.MedRouter MedRouter) {
        super(MedRouter);
    }

    @Override
    public String getRouterKey() {
        return USER_VERIFY_INVITE_CODE;
    }

    @Override
    public Class getTargetClass() {
        return LoginWithInviteCodeActivity.class;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        // A missing parameter reads as null and is stored in the intent as a null extra under the
        // same key.
        String med_project = mMedRouter.getParams().get("med_project");
        String med_channel = mMedRouter.getParams().get("med_channel");
        intent.putExtra("med_project", med_project);
        intent.putExtra("med_channel", med_channel);
    }

    @Override
    protected boolean needInterupt(Context c) {
        // Defaults to true, so every branch except NEW_VISITOR consumes the route after its own
        // action.
        boolean interupt = true;
        AccountUtil.UserType userType = AccountUtil.getUserType(c);
        if (AccountUtil.UserType.NEW_VISITOR == userType) {
            interupt = false;
        } else if (AccountUtil.UserType.REGISTER_PHONE_EMAIL == userType
                || AccountUtil.UserType.REGISTER_WECHAT == userType
                || AccountUtil.UserType.REGISTER_QQ == userType) {
            if (AccountUtil.CertifyStatus.CERTIFY_DEALING == AccountUtil.getCertifyStatus2()) {
                ToastUtils.show(MilalioApp.getApplication(), MilalioApp.getApplication().getString(R.string.certify_dealing_toast));
            } else {
                ActivityNavigator.startCertify(c);
            }
        } else {
            ActivityNavigator.startCertify(c);
        }
        return interupt;
    }
}
