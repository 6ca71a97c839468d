package net.milalio.milalio.view.refreshlayout;

/**
 * 刷新接口
 */
public interface IRefreshTrigger {
    /**
     * 初始化
     */
    void init();

    /**
     * 释放刷新
     */
    void onReleaseToRefresh();

    /**
     * 下拉状态
     *
     * @param pullDistance 下拉距离
     */
    void onPullDownState(float pullDistance);

    /**
     * 刷新中
     */
     void onRefreshing();

    /**
     * 刷新完成
     */
     void onComplete();

}
