package net.milalio.milalio.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * Turns app links into intents through the router, and fills the session into page links.
 */
public class IntentRouter {

    private static final IntentRouter instance = new IntentRouter();

    public static IntentRouter getInstance() {
        return instance;
    }

    /**
     * A page link carrying the "sess=sess" placeholder gets the current session in its place.
     */
    public String processUrl(String url) {
        String session = AccountUtil.getSession();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(session)) {
            return url;
        }
        return url.replace("sess=sess", "sess=" + session);
    }

    /**
     * The router's intent for the link, with the given intent's extras added.
     */
    public Intent route(Context context, Intent intent, String url) {
        Intent target = MedRouterHelper.withUrl(url).queryTarget().getmIntent(context);
        if (intent != null && intent.getExtras() != null) {
            target.putExtras(intent.getExtras());
        }
        return target;
    }

    /**
     * Like route, but null when the link leads to no screen.
     */
    public Intent resolve(Context context, Intent intent, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent target = route(context, intent, url);
        return target.getComponent() == null ? null : target;
    }
}
