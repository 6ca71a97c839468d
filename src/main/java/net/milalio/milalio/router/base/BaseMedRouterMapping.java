/*
 * Base class for route handlers. navigation asks needInterupt whether the handler deals with the
 * route itself, and only on false builds an intent with getmIntent and starts it. getmIntent sets
 * the target class when getTargetClass is non-null and lets packageDataInIntent add extras. It
 * adds FLAG_ACTIVITY_NEW_TASK for a non-Activity context, which Android requires to start an
 * activity from there.
 */
package net.milalio.milalio.router.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseMedRouterMapping {
    protected final MedRouterHelper.MedRouter mMedRouter;
    /**
     * Created once per handler and reused, so a second getmIntent call adds to the same intent.
     */
    protected final Intent mIntent = new Intent();

    public BaseMedRouterMapping(MedRouterHelper.MedRouter medRouter) {
        this.mMedRouter = medRouter;
    }

    public abstract String getRouterKey();

    public abstract Class getTargetClass();

    /**
     * true 不再继续向下走,middle接管处理,false走正常的路由模式,到达对应Activity
     *
     * @return
     */
    protected boolean needInterupt(Context context) {
        return false;
    }

    /**
     * 数据封装到Intent里
     *
     * @param intent
     */
    protected void packageDataInIntent(Intent intent) {

    }

    public Intent getmIntent(Context context) {

        if (getTargetClass() != null) {
            mIntent.setClass(context, getTargetClass());
        }
        mIntent.putExtras(new Bundle());
        packageDataInIntent(mIntent);
        if (!(context instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return mIntent;
    }

    public void navigation(Context context) {
        if (!needInterupt(context)) {
            context.startActivity(getmIntent(context));
        }
    }

    /**
     * 跳转到首页路由
     */
    public void toHome(Context c) {
        MedRouterHelper.withUrl("/").queryTarget().navigation(c);
    }
}
