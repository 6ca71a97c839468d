/*
 * Read-only list of a chat group's members, taken from the intent extras and shown with
 * MemberListAdapter. A missing list becomes an empty one so the screen still opens. Tapping a row
 * opens that member's home page when the user is logged in.
 */
package net.milalio.milalio.msg.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.NavigationBar;

/**
 * All members of a chat group ("BUNDLE_DATA"); a tap opens the member's home page.
 */
public class GroupMemberActivity extends BaseActivity2 {

    ArrayList<UserLetterEntity> mMembers;

    @Override
    protected void initActionBar(NavigationBar bar) {
        super.initActionBar(bar);
        mNavigationBar.setTitle(R.string.group_member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        // Unlike the delete and transfer screens, this list keeps the current user.
        mMembers = getIntent().getExtras().getParcelableArrayList("BUNDLE_DATA");
        if (mMembers == null) {
            mMembers = new ArrayList<>();
        }
        ListView listView = (ListView) findViewById(R.id.lv_msg_list);
        listView.setAdapter(new MemberListAdapter(this, mMembers));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The home page opens only when isNotLoggedIn returns false; otherwise the tap
                // does nothing here.
                if (!AccountUtil.isNotLoggedIn(mContext)) {
                    ActivityNavigator.startUserHome(mContext, mMembers.get(position));
                }
            }
        });
    }
}
