/*
 * Opens a follower list after a login check: the current user's list, or another user's list when
 * a userId parameter is given. No target class is returned. Instead needInterupt picks a title,
 * fills a Bundle and opens MyFocusDocFragment through ActivityNavigator itself, then returns true
 * on every path.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.my.MyFocusDocFragment;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 粉丝
 */
public class MyFansRouter extends BaseMedRouterMapping {

    public final static String ME_FANS = "/me/fans";

    public final static String USER_FANS = "/user/fans/list";

    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public MyFansRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return ME_FANS;
    }

    @Override
    public Class getTargetClass() {
        // Null because the screen is opened directly inside needInterupt.
        return null;
    }

    @Override
    protected boolean needInterupt(Context context) {
        if (AccountUtil.checkLogin(context)) {
            String userId = mMedRouter.getParams().get("userId");
            String sex = mMedRouter.getParams().get("sex");

            // With no userId the title is my_fans. Otherwise a sex of "1", in any case, picks the
            // "he" title, and any other value, a missing one included, picks the "she" title.
            // Example: userId=42 and sex=2 give user_she_fans.
            int title = TextUtils.isEmpty(userId) ? R.string.my_fans : (("1".equalsIgnoreCase(sex)?R.string.user_he_fans:R.string.user_she_fans));

            Bundle data = new Bundle();
            // Value 1 here; MyFollowRouter passes 0 under the same key to the same fragment.
            data.putInt("BUNDLE_DATA", 1);
            if (!TextUtils.isEmpty(userId)) {
                // A userId that is not numeric opens nothing.
                try {
                    // A userId of "42" is stored as 42L under BUNDLE_ID. With no userId the key is
                    // left out, which is the current-user case.
                    data.putLong("BUNDLE_ID", Long.valueOf(userId));
                } catch (NumberFormatException e) {
                    return true;
                }
            }

            ActivityNavigator.openActivity(context, context.getResources().getString(title), MyFocusDocFragment.class.getName(), data);
        }

        // True whether or not the user was logged in and whether or not a screen was opened.
        return true;
    }
}
