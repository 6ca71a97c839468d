/*
 * Opens another user's home page from a route carrying userId and type. For a logged-in user,
 * needInterupt returns true on every path. It opens the page itself only when both parameters are
 * present and type matches none of four account-type codes; otherwise it stops silently. When
 * checkLogin fails, it returns the base class result, so BaseMedRouterMapping makes the decision.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.text.TextUtils;

import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;

public class UserHomeRouter extends BaseMedRouterMapping {


    public static final String USER_HOME = "/user/home";


    public UserHomeRouter(MedRouterHelper.MedRouter MedRouter) {
        super(MedRouter);
    }


    @Override
    protected boolean needInterupt(Context context) {

        if (AccountUtil.checkLogin(context)) {
            String userId = mMedRouter.getParams().get("userId");
            String type = mMedRouter.getParams().get("type");
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(type)) {
                return true;
            }

            // The comparison is on text, so type must equal the decimal string of a code exactly;
            // a type matching any of these four codes is consumed without opening anything.
            if (type.equals(String.valueOf(AccountUtil.UserType.REGISTER_PHONE_EMAIL.getCode())) ||
                    type.equals(String.valueOf(AccountUtil.UserType.REGISTER_WECHAT.getCode())) ||
                    type.equals(String.valueOf(AccountUtil.UserType.REGISTER_QQ.getCode())) ||
                    type.equals(String.valueOf(AccountUtil.UserType.NEW_VISITOR.getCode()))) {
                return true;
            }
            UserDetailEntity detailEntity = new UserDetailEntity();
            detailEntity.setId(Long.valueOf(userId));
            detailEntity.setType(Integer.valueOf(type));
            ActivityNavigator.startUserHome(context, detailEntity, 0, 0, true);
            return true;
        }
        return super.needInterupt(context);
    }

    @Override
    public String getRouterKey() {
        return USER_HOME;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }
}
