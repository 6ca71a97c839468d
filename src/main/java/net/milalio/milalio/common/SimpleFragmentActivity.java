/*
 * Hosts exactly one fragment, whose class name comes from the "BUNDLE_PARAMS_FRAGMENT_NAME" extra
 * and whose arguments are the intent's extras. The title comes from "BUNDLE_PARAMS_TITLE", and the
 * navigation bar is hidden when the title is empty.
 */
package net.milalio.milalio.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 单一Fragment的Activity
 */
public class SimpleFragmentActivity extends NavigationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_simple_fragmentactivity);
        // After recreation the fragment manager restores the fragment already added, so adding
        // again would put two copies in fragment_content.
        if (savedInstanceState == null) {
            addFragment();
        }
        setupTitle(navigationBar);
    }

    protected void addFragment() {
        Bundle bundle = getIntent().getExtras();
        String fragmentName = getIntent().getStringExtra("BUNDLE_PARAMS_FRAGMENT_NAME");
        // The class name is also the fragment's tag, so it can be found later with
        // findFragmentByTag.
        getSupportFragmentManager().beginTransaction().
                add(R.id.fragment_content, Fragment.instantiate(this, fragmentName, bundle), fragmentName).commit();
    }

    protected void setupTitle(NavigationBar navigationBar) {
        String title = getIntent().getStringExtra("BUNDLE_PARAMS_TITLE");
        // A missing extra gives null, which isEmpty treats the same as "", so either one hides the
        // bar.
        if (TextUtils.isEmpty(title)) {
            hideNavigationBar();
        } else {
            navigationBar.setTitle(title);
        }
    }
}
