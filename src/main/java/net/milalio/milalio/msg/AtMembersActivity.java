/*
 * Shows a group's members by name and returns the chosen one to the caller. onCreate wires a plain
 * text list over mNames, then loads the members of the group id from the intent. The response
 * fills mMembers and mNames in step, so a row position indexes both lists, and the current user is
 * left out. A tap puts the member's name and id in the result and finishes.
 */
package net.milalio.milalio.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.GroupApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.widget.NavigationBar;

/**
 * Picks the group member to mention ("@") in a group chat ("BUNDLE_ID" the group id). The result
 * holds the member's name ("BUNDLE_DATA") and id ("BUNDLE_ID").
 */
public class AtMembersActivity extends BaseActivity2 {

    /**
     * Parallel to mNames: entry i here is the member whose name is row i, so the two must be added
     * to together.
     */
    final List<UserLetterEntity> mMembers = new ArrayList<>();
    final List<String> mNames = new ArrayList<>();
    ArrayAdapter<String> mAdapter;

    @Override
    protected void initActionBar(NavigationBar bar) {
        super.initActionBar(bar);
        mNavigationBar.setTitle(R.string.msg_group_at_member_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ListView listView = (ListView) findViewById(R.id.lv_msg_list);
        // The adapter holds mNames itself, so adding to that list and calling notifyDataSetChanged
        // is enough to show new rows.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserLetterEntity member = mMembers.get(position);
                Intent data = new Intent();
                data.putExtra("BUNDLE_DATA", member.getName());
                // The id is cast to int, so callers read BUNDLE_ID with getIntExtra.
                data.putExtra("BUNDLE_ID", (int) member.getId());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The group id arrives as a long extra and is cast to int for the API; a missing extra
        // gives 0.
        loadMembers((int) getIntent().getLongExtra("BUNDLE_ID", 0));
    }

    final void loadMembers(int groupId) {
        GroupApi.getGroupMembers(groupId, new ResponseListener<BaseListEntity<UserLetterEntity>>() {
            @Override
            public void onResponse(BaseListEntity<UserLetterEntity> response) {
                // Responses that arrive after the screen is destroyed are dropped, so no error is
                // shown and the list is not touched.
                if (hasDestroyed()) return;
                if (!response.isSuccess()) {
                    ErrorHandler.showErrorByCode(response.getCode());
                    return;
                }
                // one cannot mention oneself
                for (UserLetterEntity member : response.getData().getList()) {
                    if (member.getId() != AccountUtil.getUserId()) {
                        mMembers.add(member);
                        mNames.add(member.getName());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The same destroyed check guards the network error path.
                if (hasDestroyed()) return;
                ErrorHandler.showNetworkError(error);
            }
        });
    }
}
