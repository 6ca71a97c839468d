/*
 * Hosts the one fragment that instanceFragment() makes, inside a container with a generated id.
 * BaseActivity.setContentView places that container under the shown title bar, and the id is kept
 * across recreation.
 */
package net.milalio.milalio.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A screen with a title bar that shows the one fragment instanceFragment() makes.
 */
public abstract class BaseFragmentActivity extends BaseNavActivity {

    private static final String STATE_CONTAINER_ID = "container_id";

    private int containerId;

    public abstract Fragment instanceFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // On recreation the saved id is reused, so the fragment that the manager restores finds a
        // container with the id it was added under.
        containerId = savedInstanceState == null
                ? View.generateViewId() : savedInstanceState.getInt(STATE_CONTAINER_ID);
        container.setId(containerId);
        setContentView(container);
        // The fragment is added only on first creation. After recreation the manager has already
        // restored it, so adding it again would show two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), instanceFragment()).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }
}
