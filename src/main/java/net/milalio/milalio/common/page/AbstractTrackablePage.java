/*
 * Routes the show and hide calls to abstract report hooks, passing getPageName; both entry points
 * are final, so subclasses only supply the reporting.
 */
package net.milalio.milalio.common.page;

import net.milalio.milalio.common.track.PageNameHolder;

/**
 * 抽象的埋点页面
 *
 */
public abstract class AbstractTrackablePage implements TrackablePage,PageNameHolder{

    @Override
    public final void hidePage() {
        reportPageHide(getPageName());
    }

    @Override
    public final void showPage() {
        reportPageShow(getPageName());
    }
    protected abstract void reportPageHide(String pageName);
    protected abstract void reportPageShow(String pageName);

}
