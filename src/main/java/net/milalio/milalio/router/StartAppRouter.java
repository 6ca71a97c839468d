/*
 * Opens StartAppActivity for the /m/download path. When an openapp parameter is present, it is
 * parsed with Uri.parse and set as the intent's data, after the base extras have been added.
 */
package net.milalio.milalio.router;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.milalio.milalio.common.StartAppActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 启动M站
 */
public class StartAppRouter extends BaseMedRouterMapping{

   public final static String M_DOWNLOAD ="/m/download";
    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public StartAppRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return M_DOWNLOAD;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        String openapp = mMedRouter.getParams().get("openapp");
        // With an empty or missing openapp, no data URI is set and only the base extras remain.
        if(!TextUtils.isEmpty(openapp))
            intent.setData(Uri.parse(openapp));
    }

    @Override
    public Class getTargetClass() {
        return StartAppActivity.class;
    }
}
