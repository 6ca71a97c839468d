package net.milalio.milalio.common;

/**
 * The older base of screens with a title bar, set up in initActionBar.
 */
public class BaseActivity3 extends BaseActivity2 {
}
