package net.milalio.milalio.common;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import net.milalio.milalio.widget.NavigationBar;

/**
 * A screen with a title bar set up in initNavBar. Screens that draw their own header hide the bar
 * with initCommonViews; input sheets that rise from the bottom call setupWindow.
 */
public class BaseAppActivity extends BaseActivity2 {

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        initNavBar(navigationBar);
    }

    protected void initNavBar(NavigationBar navigationBar) {
    }

    public NavigationBar getTitleBar() {
        return getNavigationBar();
    }

    /**
     * The screen brings its own header, so the title bar is hidden.
     */
    protected void initCommonViews() {
        hideNavigationBar();
    }

    /**
     * A full-width sheet at the bottom of the screen, without title bar, resized above the
     * keyboard.
     */
    protected void setupWindow() {
        hideNavigationBar();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Binds the screen's @BindView fields and @OnClick handlers to the content view.
     */
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    protected void initWindow() {
        setupWindow();
    }
}
