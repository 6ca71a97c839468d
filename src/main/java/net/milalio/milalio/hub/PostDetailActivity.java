/*
 * Hosts a PostDetailFragment built from the launching intent's extras and forwards the action
 * bar's more button to that fragment's menu. Missing extras default to 0, null or false.
 */
package net.milalio.milalio.hub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragmentActivity;
import net.milalio.milalio.widget.NavigationBar;

public class PostDetailActivity extends BaseFragmentActivity {

    /**
     * Looks the fragment up by a tag equal to its class name, so the fragment must have been added
     * under that tag.
     */
    final void showMoreMenu(View anchor) {
        PostDetailFragment postDetailFragment = (PostDetailFragment)this.getSupportFragmentManager().findFragmentByTag(PostDetailFragment.class.getName());
        postDetailFragment.showMoreMenu(anchor);
    }

    @Override
    protected void initActionBar(NavigationBar actionBar) {
        actionBar.setTitle(this.getString(R.string.post));
        actionBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
        actionBar.setRightButtonOnClickListener(new MoreButtonClickListener(this));
    }

    @Override
    public Fragment instanceFragment() {
        Intent intent = this.getIntent();
        int postId = intent.getIntExtra("BUNDLE_ID", 0);
        String title = intent.getStringExtra("BUNDLE_PARAMS_TITLE");
        boolean isHost = intent.getBooleanExtra("BUNDLE_IS_HOST", false);
        // The top flag and circle id reach the fragment only when the host flag is true, because
        // newInstance drops them otherwise.
        boolean isTop = intent.getBooleanExtra("BUNDLER_IS_TOP", false);
        int circleId = intent.getIntExtra("BUNDLER_CIRCLE_ID", 0);
        return PostDetailFragment.newInstance(postId, title, isHost, isTop, circleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
