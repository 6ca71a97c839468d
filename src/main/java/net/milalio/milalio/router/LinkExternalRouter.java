/*
 * Hands the url parameter to the system as an ACTION_VIEW intent with no target class. When the
 * url's query has sess and its host matches the web host from ApiConfig, the sess=sess placeholder
 * is first filled with the current user session.
 */
package net.milalio.milalio.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.router.base.BaseMedRouterMapping;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 外部跳转
 *
 */

public class LinkExternalRouter extends BaseMedRouterMapping {
    public static final String LINK_EXTERNAL = "/link/external";

    public LinkExternalRouter(MedRouterHelper.MedRouter medRouter) {
        super(medRouter);
    }

    @Override
    public String getRouterKey() {
        return LINK_EXTERNAL;
    }

    @Override
    public Class getTargetClass() {
        return null;
    }

    @Override
    protected boolean needInterupt(Context context) {
        // Only an empty or missing url reports an interrupt.
        return TextUtils.isEmpty(
                mMedRouter.getParams().get("url")
        );
    }

    @Override
    protected void packageDataInIntent(Intent intent) {
        String toUrl = mMedRouter.getParams().get("url");
        Uri uri = Uri.parse(toUrl);
        String sess = uri.getQueryParameter("sess");
        // the session goes only into a page of the app's own host, the selected environment's
        String host = uri.getHost();
        if (!TextUtils.isEmpty(sess) && host != null && host.equalsIgnoreCase(Uri.parse(ApiConfig.getWebHost()).getHost())) {
            // Only the literal text sess=sess is replaced, and every occurrence of it is replaced.
            // ?sess=sess&a=1 gets the current session value, while ?sess=abc passes through
            // unchanged.
            toUrl = toUrl.replace("sess=sess", "sess=".concat(MilalioApp.getApplication().getUserSession()));
            // Reparsed so that setData receives the rewritten url, not the placeholder.
            uri = Uri.parse(toUrl);
        }
        // With an action and data but no component, the system picks which app handles the url.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
    }

}
