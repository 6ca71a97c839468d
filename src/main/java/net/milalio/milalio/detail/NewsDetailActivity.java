/*
 * Hosts NewsDetailFragment, passing the intent extras as its arguments, and sets a news title, a
 * more icon and a back button on the bar.
 */
package net.milalio.milalio.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragmentActivity;
import net.milalio.milalio.widget.NavigationBar;

public class NewsDetailActivity extends BaseFragmentActivity {
    /**
     * Kept so NewsDetailFragment can read it from its activity and attach its own right-button
     * listener.
     */
    protected NavigationBar navigationBar;

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
        this.navigationBar.setTitle(R.string.label_news_title);
        this.navigationBar.setRightIcon(R.drawable.ic_title_bar_more);
        this.navigationBar.setLeftButtonOnClickListener(new BackButtonListener(this));
    }

    @Override
    public Fragment instanceFragment() {
        Bundle bundle = getIntent().getExtras();
        return Fragment.instantiate(getApplicationContext(), NewsDetailFragment.class.getName(), bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackNextLevel();
    }
}
