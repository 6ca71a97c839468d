/*
 * Screen where the current user marks members of a chat group and removes them in one request.
 * onCreate reads the Group parcel and the member list from the extras, drops the current user and
 * clears every kept member's selected flag; each row tap flips that flag and redraws the list. The
 * bar's delete button collects the marked ids and sends them through MsgGroupManager under a
 * loading dialog. The reply is handled on the UI thread: code 200 posts the event and closes, any
 * other code is toasted.
 */
package net.milalio.milalio.msg.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milalio.im.pomelo.IServerResponseCallback;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.msg.MsgGroupManager;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.NavigationBar;

/**
 * Removes members from a chat group ("BUNDLE_ID" the group, "BUNDLE_DATA" its members): taps mark
 * members, the bar's right button removes the marked ones. On success event 1102 makes the group
 * screen reload its members.
 */
public class DeleteMemberActivity extends BaseActivity2 {

    Group mGroup;
    /**
     * Holds only the removable members, so a ListView position indexes straight into this list.
     */
    ArrayList<UserLetterEntity> mMembers = new ArrayList<>();
    MemberListAdapter mAdapter;

    @Override
    protected void initActionBar(NavigationBar bar) {
        super.initActionBar(bar);
        mNavigationBar.setTitle(R.string.msg_group_delete_member_title);
        mNavigationBar.setRightText(R.string.delete);
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectedMembers();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle is used without a null check, so callers must always start this screen
        // with extras.
        mGroup = bundle.getParcelable("BUNDLE_ID");
        ArrayList<UserLetterEntity> members = bundle.getParcelableArrayList("BUNDLE_DATA");
        if (members != null) {
            // the owner (current user) cannot remove himself
            for (UserLetterEntity member : members) {
                if (member.getId() != AccountUtil.getUserId()) {
                    // Every member starts unselected, so only taps made on this screen decide who
                    // is removed.
                    member.setSelected(false);
                    mMembers.add(member);
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.lv_msg_list);
        mAdapter = new MemberListAdapter(this, mMembers);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserLetterEntity member = mMembers.get(position);
                // Flips the flag on the entity the adapter also reads, so notifyDataSetChanged
                // redraws that row shaded or clear.
                member.setSelected(!member.isSelected());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    final void deleteSelectedMembers() {
        List<Integer> uids = new ArrayList<>();
        for (UserLetterEntity member : mMembers) {
            if (member.isSelected()) {
                // The id is narrowed to int for the group call.
                uids.add((int) member.getId());
            }
        }
        // With nothing marked the button does nothing: no loading dialog and no request.
        if (uids.isEmpty()) {
            return;
        }
        showDialogLoading();
        MsgGroupManager.getInstance().deteteGroupMember(mGroup.getId(), uids, new IServerResponseCallback() {
            @Override
            public void onResponse(final JSONObject response) {
                // the reply may come off the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                        // optInt gives 0 when the reply has no code, which falls into the failure
                        // branch like any value other than 200; the toast then shows the bare
                        // number, for example "0".
                        int code = response.optInt("code");
                        if (code == 200) {
                            EventBus.getDefault().post(new EventMsg<>(1102));
                            finish();
                        } else {
                            ToastUtils.show(mContext, code + "");
                        }
                    }
                });
            }
        });
    }
}
