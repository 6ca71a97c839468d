package net.milalio.milalio.common;

/**
 * A screen with a title bar, set up in setupNavigationBar.
 */
public class NavigationActivity extends BaseActivity2 {
}
