/*
 * Hosts PeopleHubRecommendFragment under a navigation bar whose left button finishes the activity.
 * The launch intent's extras, including the EXTRA_TYPE list type, pass straight through as the
 * fragment's arguments.
 */
package net.milalio.milalio.msg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragmentActivity;
import net.milalio.milalio.widget.NavigationBar;

public class PeopleHubRecommendActivity extends BaseFragmentActivity {

    public static final String EXTRA_TYPE = "type";
    /**
     * 可能认识
     */
    public static final int TYPE_MAY_KNOWN = 1;
    /**
     * 同行医生
     */
    public static final int TYPE_PEER_DOCTOR = 2;
    /**
     * 名人专家
     */
    public static final int TYPE_FAMOUS_DOCTOR = 3;

    /**
     * Set in initActionBar and read directly by PeopleHubRecommendFragment to set its title, so it
     * must be assigned before that fragment builds its view.
     */
    protected NavigationBar mNavigationBar;

    @Override
    protected void initActionBar(NavigationBar mNavigationBar) {
        super.initActionBar(mNavigationBar);
        this.mNavigationBar = mNavigationBar;

        mNavigationBar.setLeftIcon(R.drawable.icon_back);
        mNavigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Fragment instanceFragment() {
        Bundle bundle = getIntent().getExtras();
        return Fragment.instantiate(this, PeopleHubRecommendFragment.class.getName(), bundle);
    }
}
