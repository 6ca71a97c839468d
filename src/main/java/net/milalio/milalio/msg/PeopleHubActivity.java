/*
 * Hosts a single fragment under a navigation bar with a back icon, the people-hub title and a
 * hidden bottom line; tapping the back icon closes the activity.
 */
package net.milalio.milalio.msg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragmentActivity;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 人脉
 */
public class PeopleHubActivity extends BaseFragmentActivity {

    @Override
    protected void initActionBar(NavigationBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setLeftIcon(R.drawable.icon_back);
        actionBar.setTitle(R.string.people_hub);
        actionBar.getBottomLine().setVisibility(View.GONE);
        actionBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Fragment instanceFragment() {
        // The fragment gets this activity's intent extras as its arguments, so callers pass the
        // fragment's inputs through the launching intent.
        return Fragment.instantiate(this, PeopleHubFragment.class.getName(), getIntent().getExtras());

    }

}
