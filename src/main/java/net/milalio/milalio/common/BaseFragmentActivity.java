package net.milalio.milalio.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A screen with a title bar that shows the one fragment instanceFragment() makes.
 */
public abstract class BaseFragmentActivity extends BaseNavActivity {

    public abstract Fragment instanceFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), instanceFragment()).commit();
        }
    }
}
