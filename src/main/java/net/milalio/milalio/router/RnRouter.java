/*
 * Opens a React Native screen from a "/rn" link. The route parameter names the component, and
 * module picks which of four MilalioReactActivity launch methods is called. Every other query
 * parameter is copied as a string into the Bundle given to that screen.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.LogUtils;

/**
 * RN 页面：route 为组件名（如 IRVerifyHanding、CSHome），module 为其所在的包（IR/CS/MC/TS，缺省取组件名前缀），
 * 其余参数原样传给页面
 */
public class RnRouter extends BaseMedRouterMapping {

    public static final String RN = "/rn";

    public RnRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return RN;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    protected boolean needInterupt(Context context) {
        Map<String, String> params = mMedRouter.getParams();
        String route = params.get("route");
        // Without a route nothing is launched; the source URL is only logged.
        if (TextUtils.isEmpty(route)) {
            LogUtils.d2(RnRouter.class.getName(), "no route in " + mMedRouter.getSoureUrl());
            return true;
        }
        String module = params.get("module");
        // A missing module is taken from the route's first two letters: route "CSHome" gives "CS",
        // which leads to launchCSReactActivity. A one-letter route leaves module empty, so it ends
        // in the unknown branch.
        if (TextUtils.isEmpty(module) && route.length() >= 2) {
            module = route.substring(0, 2);
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // route and module only steer the launch, so they are left out of the screen's
            // parameters. For route=IRVerifyHanding&id=5 the bundle holds just id=5.
            if (!"route".equals(entry.getKey()) && !"module".equals(entry.getKey())) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        if ("IR".equals(module)) {
            MilalioReactActivity.launchIRReactActivity(context, route, bundle);
        } else if ("CS".equals(module)) {
            MilalioReactActivity.launchCSReactActivity(context, route, bundle);
        } else if ("MC".equals(module)) {
            MilalioReactActivity.launchMCReactActivity(context, route, bundle);
        } else if ("TS".equals(module)) {
            MilalioReactActivity.launchTSReactActivity(context, route, bundle);
        } else {
            // An unrecognised module, null included, is only logged and no screen opens; the
            // method still returns true.
            LogUtils.d2(RnRouter.class.getName(), "unknown rn module " + module + " for " + route);
        }
        return true;
    }
}
