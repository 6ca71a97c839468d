/*
 * Shows a fragment picked by the host of the launching intent's URI, handing it that URI under
 * "hybrid_data", and titles the navigation bar from the same table entry. addFragment and
 * setupNavigationBar each look up the host in pages, so the intent must carry a URI whose host is
 * a key there.
 */
package net.milalio.milalio.businese.mine;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.heaven7.core.util.BundleHelper;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.my.MyFocusDocFragment;
import net.milalio.milalio.common.SimpleFragmentActivity;
import net.milalio.milalio.widget.NavigationBar;

public class HybridForwardActivity extends SimpleFragmentActivity {

    // Maps the host of the incoming hybrid URI to the page title and fragment to show
    static HashMap<String,PageInfo> pages = new HashMap<>();
    static {
        // Both hosts map to the same fragment class and differ only in title.
        pages.put("followerPage",new PageInfo("粉丝列表", MyFocusDocFragment.class.getName()));
        pages.put("focusPage",new PageInfo("关注列表", MyFocusDocFragment.class.getName()));
    }

    @Override
    protected void addFragment() {
        Uri data = getIntent().getData();
        Bundle bundle = new BundleHelper().putParcelable("hybrid_data", data).getBundle();
        final String fragmentClass = pages.get(getIntent().getData().getHost()).fragmentClass;
        // The fragment class name doubles as the fragment's tag in the manager.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content,
                Fragment.instantiate(this, fragmentClass, bundle), fragmentClass).commit();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        String host = getIntent().getData().getHost();
        navigationBar.setTitle(pages.get(host).title);
    }

    /**
     * Immutable-by-convention pair of a page title and a fragment class name.
     */
    private static class PageInfo {
        public String title;
        public String fragmentClass;

        public PageInfo(String title, String fragmentClass) {
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }
}
