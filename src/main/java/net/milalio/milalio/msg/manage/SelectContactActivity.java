/*
 * Hosts SelectContactFragment and passes the launching intent's extras on as its arguments. It
 * plays a slide-in from the bottom when the fragment is created and a slide-out to the bottom when
 * the user backs out.
 */
package net.milalio.milalio.msg.manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragmentActivity;
import net.milalio.milalio.msg.SelectContactFragment;

public class SelectContactActivity extends BaseFragmentActivity {

    @Override
    public Fragment instanceFragment() {
        Bundle bundle = getIntent().getExtras();
        overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        return Fragment.instantiate(this, SelectContactFragment.class.getName(), bundle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that this exit animation replaces the default one for the finish.
        overridePendingTransition(0, R.anim.activity_push_bottom_out_exit);
    }
}
