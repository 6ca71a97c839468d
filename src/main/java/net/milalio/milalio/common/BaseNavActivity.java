package net.milalio.milalio.common;

/**
 * A screen with a title bar, set up in initActionBar.
 */
public class BaseNavActivity extends BaseActivity2 {
}
