/*
 * A page that reports being shown or hidden and carries a page name for tracking.
 */
package net.milalio.milalio.common.page;

import net.milalio.milalio.common.track.PageNameHolder;

/**
 * 可追踪的埋点页面
 *
 */
public interface TrackablePage extends PageNameHolder{
    void hidePage();
    void showPage();
}
