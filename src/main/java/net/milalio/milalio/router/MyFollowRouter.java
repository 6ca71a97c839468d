/*
 * Opens a followed-doctors list after a login check: the current user's list, or another user's
 * list when a userId parameter is given. Like MyFansRouter, it returns no target class.
 * needInterupt builds the Bundle and opens MyFocusDocFragment through ActivityNavigator, and
 * returns true on every path.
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
 * 我的-关注医生
 */

public class MyFollowRouter extends BaseMedRouterMapping {

    public final static String ME_FOLLOW = "/me/followed";

    public final static String USER_FOLLOWS = "/user/followed/list";

    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public MyFollowRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return ME_FOLLOW;
    }

    @Override
    public Class getTargetClass() {
        // Null because the screen is opened inside needInterupt rather than from a target class.
        return null;
    }

    @Override
    protected boolean needInterupt(Context context) {
        if (AccountUtil.checkLogin(context)) {
            String userId = mMedRouter.getParams().get("userId");
            String sex = mMedRouter.getParams().get("sex");

            // With no userId the title is mine_my_focus. With a userId, a sex of "1" in any case
            // gives user_he_focus, and anything else, null included, gives user_she_focus.
            // Example: userId=7 and sex=1 give user_he_focus.
            int title = TextUtils.isEmpty(userId) ? R.string.mine_my_focus : (("1".equalsIgnoreCase(sex)?R.string.user_he_focus:R.string.user_she_focus));

            Bundle data = new Bundle();
            // Value 0 here, where MyFansRouter passes 1 to the same fragment under this key.
            data.putInt("BUNDLE_DATA", 0);
            if (!TextUtils.isEmpty(userId)) {
                // A userId that is not numeric opens nothing.
                try {
                    // A numeric userId such as "7" is stored as 7L. When userId is empty,
                    // BUNDLE_ID is omitted and the list is for the current user.
                    data.putLong("BUNDLE_ID", Long.valueOf(userId));
                } catch (NumberFormatException e) {
                    return true;
                }
            }

            ActivityNavigator.openActivity(context, context.getResources().getString(title), MyFocusDocFragment.class.getName(), data);
        }

        // Returned both after opening the screen and when the user is not logged in.
        return true;
    }
}
