/*
 * Opens PeachActivity for the /peach path. packageDataInIntent turns the type, ruserId and dataId
 * parameters into typed extras. All parsing happens inside one try block, so any bad number drops
 * every extra of this router. The base extras are kept because super runs first.
 */
package net.milalio.milalio.router;

import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.businese.home.PeachActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 打赏说明页
 */
public class PeachRouter extends BaseMedRouterMapping{

    public final static String PEACH = "/peach";

    /**
     * 构造方法传递的MedRouter时,应同时已解析完相关的URL数据,相关参数也应已为intent传递准备好
     *
     * @param router
     */
    public PeachRouter(MedRouterHelper.MedRouter router) {
        super(router);
    }

    @Override
    public String getRouterKey() {
        return PEACH;
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        super.packageDataInIntent(intent);
        String type = mMedRouter.getParams().get("type");
        String ruserId = mMedRouter.getParams().get("ruserId");
        String dataId = mMedRouter.getParams().get("dataId");
        try {
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric value.
            // Both type and dataId are therefore required before anything is put in the intent.
            int peachType = Integer.parseInt(type);
            int dataIdValue = Integer.parseInt(dataId);
            // -1 stands for no ruserId when the parameter is empty or missing. A non-empty but
            // non-numeric ruserId throws and skips all three extras.
            long rUserId = -1;
            if(!TextUtils.isEmpty(ruserId))
                rUserId = Long.parseLong(ruserId);

            ReportApi.ReportType reportType = ReportApi.ReportType.fromValue(peachType);
            // When fromValue finds no ReportType for the number, BUNDLE_TYPE is left out while
            // ruserId and dataId are still added. Example: type=99 with no match, dataId=5 and no
            // ruserId give only ruserId=-1 and dataId=5.
            if(reportType != null)
                intent.putExtra("BUNDLE_TYPE", reportType);
            intent.putExtra("ruserId", rUserId);
            intent.putExtra("dataId", dataIdValue);
        } catch (NumberFormatException e) {
            // The exception is only printed. The intent still carries the base extras and the
            // route goes on.
            e.printStackTrace();
        }

    }

    @Override
    public Class getTargetClass() {
        return PeachActivity.class;
    }
}
