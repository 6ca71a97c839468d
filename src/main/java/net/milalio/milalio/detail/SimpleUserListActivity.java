/*
 * Hosts one of two user-list fragments, chosen by the extra_type extra, with a slide-from-bottom
 * animation on entry and type-dependent exit animations. The invite fragment is kept so that a
 * granted contacts permission can tell it to fetch contacts.
 */
package net.milalio.milalio.detail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragmentActivity;
import net.milalio.milalio.msg.MsgContactFragment;
import net.milalio.milalio.widget.NavigationBar;

public class SimpleUserListActivity extends BaseFragmentActivity {

    public NavigationBar navigationBar;
    private int type;
    private int bundleType;
    private Fragment currentFragment;

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    @Override
    public Fragment instanceFragment() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Type 1 shows MsgContactFragment and type 2 shows InviteAnswerFragment. Any other
            // type, or missing extras, gives an empty Fragment.
            type = bundle.getInt("extra_type");

            overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
            if (1 == type) {
                bundleType = bundle.getInt("BUNDLE_TYPE");
                return Fragment.instantiate(this, MsgContactFragment.class.getName(), bundle);
            } else if (2 == type) {
                currentFragment = Fragment.instantiate(this, InviteAnswerFragment.class.getName(), bundle);
                return currentFragment;
            }
        }
        return new Fragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request 8 closes this screen, whatever the result code.
        if (requestCode == 8) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The exit animation depends on type; other types keep the default transition.
        if (1 == type) {
            overridePendingTransition(0, R.anim.activity_push_bottom_out_exit);
        } else if (2 == type) {
            overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 16:
                // fetchContacts runs only for request 16 with a granted first result, and only
                // when the current fragment is the invite fragment.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获取通讯录
                    if (currentFragment != null && currentFragment instanceof InviteAnswerFragment) {
                        ((InviteAnswerFragment) currentFragment).fetchContacts();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
