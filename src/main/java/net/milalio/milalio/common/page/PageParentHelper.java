/*
 * Tracks the current TrackablePage and keeps show and hide reports paired across page switches and
 * host pause and resume. switchPage hides the old page, shows the new one, then notifies and
 * records it. resumePage shows the page again only after a pausePage, so a resume without a pause
 * reports nothing.
 */
package net.milalio.milalio.common.page;

import com.heaven7.core.util.Logger;

/**
 * 页面切换的通用辅助
 *
 */

public class PageParentHelper {

    private TrackablePage currentPage ;
    private boolean resumed = false;

    public void switchPage(TrackablePage currentPage,String event) {
        final String TAG = "PageParentHelper";
        Logger.i("Track_" + TAG,"togglePageChild", "event = " + event);
        assert currentPage != null;

        if(this.currentPage != null){
            this.currentPage.hidePage();
        }
        currentPage.showPage();

        Logger.i("Track_" + TAG,"onSwitchPage", String.format("(%s->%s)",
                this.currentPage != null ? this.currentPage.getPageName():null,
                currentPage.getPageName()));
        // Runs before the field is updated, so this.currentPage is still the old page here, null
        // on the first switch.
        onPageSwitched(this.currentPage,currentPage,event);
        this.currentPage = currentPage;
    }

    protected void onPageSwitched(TrackablePage oldPage, TrackablePage newPage,String event){

    }

    /**
     * 恢复页面
     */
    public void resumePage() {
        if(resumed && currentPage != null) {
            resumed = false;
            currentPage.showPage();
        }
    }

    /**
     * 停止页面
     */
    public void pausePage() {
        if(currentPage != null) {
            currentPage.hidePage();
        }
        resumed = true;
    }

}
