package net.milalio.milalio.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.common.track.PageNameHolder;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.LoadingDialog;
import net.milalio.milalio.widget.NavigationBar;

/**
 * Base of every screen. setContentView puts the layout under a NavigationBar and over a
 * LoadingView, then hands the bar to initActionBar / setupNavigationBar / initNavigationBar /
 * configNavBar. The bar is hidden here and shown by BaseActivity2 and its subclasses; the loading
 * view starts in its loading state when useBaseLoadingView() is true and hidden otherwise.
 * Resumed and paused pages are reported to TrackManager under getPageName(), and lifecycle
 * binding (bindToLifecycle, bindUntilEvent) comes from RxAppCompatActivity.
 */
public class BaseActivity extends RxAppCompatActivity implements PageNameHolder {

    protected BaseActivity mContext;
    protected NavigationBar navigationBar;
    protected NavigationBar mNavigationBar;
    protected LoadingView mLoadingView;
    protected LoadingDialog mLoadingDialog;
    /**
     * The page type passed in the intent extra "page_type", 0 when absent.
     */
    protected int mPageType;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPageType = getIntent() != null ? getIntent().getIntExtra("page_type", 0) : 0;
        ActivityStack.add(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, new FrameLayout(this), false));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        navigationBar = new NavigationBar(this);
        mNavigationBar = navigationBar;
        navigationBar.setVisibility(showNavigationBar() ? View.VISIBLE : View.GONE);
        root.addView(navigationBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        content.addView(view, lp != null ? lp : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = new LoadingView(this);
        if (!useBaseLoadingView()) {
            mLoadingView.dismiss();
        }
        content.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        initActionBar(navigationBar);
        setupNavigationBar(navigationBar);
        initNavigationBar(navigationBar);
        configNavBar(navigationBar);
    }

    /**
     * Whether the bar above the layout is shown; subclasses with a title bar answer true.
     */
    protected boolean showNavigationBar() {
        return false;
    }

    /**
     * True to cover the content with the loading view from the start.
     */
    protected boolean useBaseLoadingView() {
        return false;
    }

    protected void initActionBar(NavigationBar navigationBar) {
    }

    protected void setupNavigationBar(NavigationBar navigationBar) {
    }

    protected void initNavigationBar(NavigationBar navigationBar) {
    }

    protected void configNavBar(NavigationBar navigationBar) {
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public void hideNavigationBar() {
        if (navigationBar != null) {
            navigationBar.setVisibility(View.GONE);
        }
    }

    public void hideHeader() {
        hideNavigationBar();
    }

    @Override
    public String getPageName() {
        return null;
    }

    public String getTrackName() {
        return getPageName();
    }

    public String getStatisticName() {
        return getClass().getSimpleName();
    }

    /**
     * The depth of this page in the tracked path: the "track_level" extra, 0 when absent.
     */
    public int getTrackLevel() {
        return getIntent() != null ? getIntent().getIntExtra("track_level", 0) : 0;
    }

    /**
     * Marks the next page as opened from name.
     */
    public void trackNextLevel(String name) {
        if (name != null) {
            setFrom(name);
        }
    }

    public void trackNextLevel() {
        trackNextLevel(getTrackName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.setCurrent(this);
        if (getPageName() != null) {
            TrackManager.getInstance().onResumePage(getPageName());
        }
    }

    @Override
    protected void onPause() {
        if (getPageName() != null) {
            TrackManager.getInstance().onPausePage(getPageName());
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        hideDialogLoading();
        ActivityStack.remove(this);
        super.onDestroy();
    }

    public boolean hasDestroyed() {
        return destroyed || isFinishing();
    }

    public void onEvent(String eventName) {
        TrackManager.getInstance().onEvent(eventName);
    }

    /**
     * The event name followed by its label, e.g. "case_edit/42".
     */
    public void onEvent(String eventName, String label) {
        onEvent(label == null ? eventName : eventName + "/" + label);
    }

    public void setFrom(String from) {
        TrackManager.getInstance().setFrom2(from);
    }

    /**
     * Records the jump from the source set by the previous page to toPage.
     */
    public void onJump(String toPage) {
        if (toPage != null) {
            TrackManager.getInstance().checkJumpFrom(toPage);
        }
    }

    public void onJump() {
        onJump(getPageName());
    }

    /**
     * Records a jump from one page to another, e.g. from the link that opened this page.
     */
    public void onJump(String from, String to) {
        TrackManager.getInstance().onJump(from, to);
    }

    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    public void showDialogLoading() {
        showDialogLoading(true);
    }

    public void showDialogLoading(boolean cancelable) {
        if (hasDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance(cancelable);
        }
        if (!mLoadingDialog.isAdded()) {
            mLoadingDialog.show(getSupportFragmentManager());
        }
    }

    public void hideDialogLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isAdded()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
        mLoadingDialog = null;
    }

    /**
     * Shows the failure of a request as a toast.
     */
    public void onError(VolleyError error) {
        if (error != null && !hasDestroyed()) {
            ToastUtils.show(this, error.getMessage() != null ? error.getMessage() : error.toString());
        }
    }

    public void onErrorWithCode(VolleyError error, int code) {
        onError(error);
    }

    /**
     * Lets a BaseActivity handle back itself; false for any other activity, which the caller then
     * finishes.
     */
    public static boolean handleBackPressed(Activity activity) {
        if (activity instanceof BaseActivity) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
