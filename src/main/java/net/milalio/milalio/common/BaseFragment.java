/*
 * Base fragment that adds a lazily created countdown manager, a loading dialog, and page tracking
 * through TrackManager. onResume and onPause report the page only while getPageName() is non-null,
 * and by default it is null, so subclasses must override it to be tracked. PageChildBridge lets a
 * parent page report this fragment shown or hidden, and each report also flips isResuem. An option
 * can make user-visible hints toggle the root view between VISIBLE and GONE.
 */
package net.milalio.milalio.common;

import android.view.View;

import com.heaven7.android.adapter.countdown.CountDownManager;
import com.trello.rxlifecycle2.components.support.RxFragment;

import net.milalio.milalio.common.page.AbstractTrackablePage;
import net.milalio.milalio.common.page.PageChildHolder;
import net.milalio.milalio.common.page.TrackablePage;
import net.milalio.milalio.common.track.PageNameHolder;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.WrapSelectedItem;
import net.milalio.milalio.widget.LoadingDialog;

public class BaseFragment extends RxFragment implements PageChildHolder, PageNameHolder {

    /**
     * Set true by onResumeFragment and false by onPauseFragment, which PageChildBridge calls when
     * it reports the page shown or hidden.
     */
    protected boolean isResuem = false;

    private boolean mIntercepterVisibleHint;
    private CountDownManager<WrapSelectedItem> mCDM;
    protected LoadingDialog mLoadingDialog;
    private TrackablePage mPageChild;

    public CountDownManager<WrapSelectedItem> getCountDownManager() {
        // Created on first use; onDestroyView cancels it but keeps the reference, so a recreated
        // view reuses the same manager.
        if (mCDM == null) {
            mCDM = new CountDownManager<>(1000L);
            return mCDM;
        } else {
            return mCDM;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // An exception thrown by the superclass is printed and swallowed. The finally block still
        // applies the visibility toggle.
        try {
            super.setUserVisibleHint(isVisibleToUser);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This acts only when the intercept flag is set and a view exists; before onCreateView
            // or after the view is destroyed, getView() is null.
            if (mIntercepterVisibleHint && getView() != null) {
                getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setIntercepterVisibleHint(boolean intercepterVisibleHint) {
        this.mIntercepterVisibleHint = intercepterVisibleHint;
    }

    public boolean isActDestroyed() {
        return getActivity() == null;
    }

    public String getStatisticName() {
        return this.getClass().getSimpleName();
    }

    @Deprecated
    public static void onEvent(String id, String label) {
        // no-op
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCDM != null) {
            // Detaching the observer and cancelling every countdown stops ticks from reaching
            // views that no longer exist.
            mCDM.detachCountDownObserver();
            mCDM.cancelAll();
        }
    }

    /**
     * 显示LoadingDialog
     */
    protected void showDialogLoading() {
        // One dialog is kept and reused until hideDialogLoading clears it.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance(true);
        }
        // These checks skip showing when the activity is gone or the dialog is already added or
        // visible, so repeated calls do not stack dialogs.
        if (!isActDestroyed() && !mLoadingDialog.isAdded() && !mLoadingDialog.isVisible()) {
            mLoadingDialog.show(getFragmentManager());
        }
    }

    /**
     * 隐藏掉LoadingDialog
     */
    public void hideDialogLoading() {
        if (mLoadingDialog != null && !isActDestroyed() && (mLoadingDialog.isAdded() || mLoadingDialog.isVisible())) {
            // dismissAllowingStateLoss lets this run after the activity has saved its state
            // without throwing. Clearing the field afterwards makes the next show build a new
            // dialog.
            mLoadingDialog.dismissAllowingStateLoss();
            mLoadingDialog = null;
        }
    }

    @Override
    public String getPageName() {
        // Returning null turns off the lifecycle page reports and the two-argument onJump.
        return null;
    }

    /**
     * 表示是否自己管理Page的声明周期
     */
    protected boolean shouldCountPageInSelfLifecycle() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldCountPageInSelfLifecycle() && getPageName() != null) {
            TrackManager.getInstance().onResumePage(getPageName());
        }
    }

    @Override
    public void onPause() {
        // The pause is reported before super.onPause(), mirroring onResume, which reports after
        // super.onResume().
        if (shouldCountPageInSelfLifecycle() && getPageName() != null) {
            TrackManager.getInstance().onPausePage(getPageName());
        }
        super.onPause();
    }

    /**
     * 统计上报事件
     */
    public void onEvent(String eventName) {
        TrackManager.getInstance().onEvent(eventName);
    }

    /**
     * 设置页面来源
     */
    public void setFrom(String fromType) {
        TrackManager.getInstance().setFrom2(fromType);
    }

    /**
     * 记录页面跳转
     */
    public void onJump(String toType, String fromType) {
        if (getPageName() != null) {
            // The target is recorded as "<this page>><toType>". For example, page "Home" jumping
            // to "Detail" records "Home>Detail" with fromType as the source.
            TrackManager.getInstance().onJump(fromType, getPageName() + ">" + toType);
        }
    }

    /**
     * 记录页面跳转
     */
    public void onJump(String toType) {
        TrackManager.getInstance().checkJumpFrom(toType);
    }

    @Override
    public TrackablePage getPageChild() {
        // Lazily created once and then returned on every later call.
        if (mPageChild != null) {
            return mPageChild;
        }
        mPageChild = new PageChildBridge();
        return mPageChild;
    }

    public void onResumeFragment() {
        isResuem = true;
    }

    public void onPauseFragment() {
        isResuem = false;
    }

    public class PageChildBridge extends AbstractTrackablePage {

        @Override
        protected void reportPageHide(String pageName) {
            // A hide is reported to TrackManager under the bridged page name, and then the
            // fragment is marked not resumed.
            TrackManager.getInstance().onPausePage(pageName);
            onPauseFragment();
        }

        @Override
        protected void reportPageShow(String pageName) {
            TrackManager.getInstance().onResumePage(pageName);
            onResumeFragment();
        }

        @Override
        public String getPageName() {
            // The bridge delegates to the fragment, so a null page name here matches the
            // fragment's default.
            return BaseFragment.this.getPageName();
        }

    }
}
