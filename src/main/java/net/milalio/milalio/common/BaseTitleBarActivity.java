package net.milalio.milalio.common;

/**
 * A screen with a title bar, set up in initActionBar.
 */
public class BaseTitleBarActivity extends BaseActivity2 {
}
