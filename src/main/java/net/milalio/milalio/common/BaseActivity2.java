package net.milalio.milalio.common;

/**
 * A screen with its title bar shown above the layout.
 */
public class BaseActivity2 extends BaseActivity {

    @Override
    protected boolean showNavigationBar() {
        return true;
    }
}
