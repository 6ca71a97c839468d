/*
 * Hosts one CommunityMainFragment in the wrapper layout with the navigation bar hidden. It copies
 * the launch intent's BUNDLE_DATA parcelable and BUNDLE_PARAMS int into the fragment's arguments.
 */
package net.milalio.milalio.businese.community;

import android.os.Bundle;

import com.heaven7.core.util.BundleHelper;

import net.milalio.milalio.R;
import net.milalio.milalio.common.ToastActivity;

public class CommunityActivity extends ToastActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ac_wrap_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideNavigationBar();
        CommunityMainFragment fragment = new CommunityMainFragment();
        // BUNDLE_PARAMS falls back to 0 when the launching intent lacks it.
        Bundle bundle = new BundleHelper()
                .putParcelable("BUNDLE_DATA", getIntent().getParcelableExtra("BUNDLE_DATA"))
                .putInt("BUNDLE_PARAMS", getIntent().getIntExtra("BUNDLE_PARAMS", 0))
                .getBundle();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_content, fragment)
                .commit();
    }
}
