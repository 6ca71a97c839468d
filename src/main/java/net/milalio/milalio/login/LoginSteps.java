package net.milalio.milalio.login;

import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.SpUtils;

/**
 * The end of a login on a login page: the wait ends (event 402 with 1), and on success the user
 * is saved, the account remembered and the login dialog closed.
 */
final class LoginSteps {

    private LoginSteps() {
    }

    static void finish(Fragment fragment) {
        if (fragment instanceof PwdLoginFragment) {
            ((PwdLoginFragment) fragment).refreshLayout.setRefreshing(false);
        } else if (fragment instanceof SmsCodeLoginFragment) {
            ((SmsCodeLoginFragment) fragment).refreshLayout.setRefreshing(false);
        }
        EventBus.getDefault().post(new EventMsg<>(EventMsg.UPDATE_LOGIN_ENABLE, 1));
    }

    static void loggedIn(Fragment fragment, UserDetailEntity user, String account) {
        finish(fragment);
        AccountUtil.saveUser(fragment.getContext(), user, true);
        if (account != null) {
            SpUtils.putString(fragment.getContext(), "last_account", account);
        }
        if (fragment.getParentFragment() instanceof LoginDialog) {
            ((LoginDialog) fragment.getParentFragment()).dismiss();
        }
    }
}
