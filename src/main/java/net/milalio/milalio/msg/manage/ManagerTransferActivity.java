/*
 * Screen where the current user picks another member and hands the chat group over to them.
 * onCreate reads the group id and the member list from the extras, leaving out the current user. A
 * row tap opens a confirm dialog naming that member, and only its positive button calls
 * transferTo. transferTo sends the request through MsgGroupManager under a loading dialog and
 * handles the reply on the UI thread: code 200 posts event 1201 and closes, any other code is
 * toasted.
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

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.msg.MsgGroupManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * Hands a chat group ("BUNDLE_ID") to another of its members ("BUNDLE_DATA") after a confirm
 * dialog. On success event 1201 makes the group screen reload its members.
 */
public class ManagerTransferActivity extends BaseActivity2 {

    /**
     * Here "BUNDLE_ID" holds a plain int id, while DeleteMemberActivity reads a whole Group parcel
     * under the same key.
     */
    int mGroupId;
    ArrayList<UserLetterEntity> mMembers = new ArrayList<>();

    @Override
    protected void initActionBar(NavigationBar bar) {
        super.initActionBar(bar);
        mNavigationBar.setTitle(R.string.msg_group_transfer_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, so a missing id would send the request for
        // group 0.
        mGroupId = bundle.getInt("BUNDLE_ID");
        ArrayList<UserLetterEntity> members = bundle.getParcelableArrayList("BUNDLE_DATA");
        if (members != null) {
            for (UserLetterEntity member : members) {
                // The current user is left out so the group cannot be handed to oneself.
                if (member.getId() != AccountUtil.getUserId()) {
                    mMembers.add(member);
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.lv_msg_list);
        listView.setAdapter(new MemberListAdapter(this, mMembers));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmTransfer(mMembers.get(position));
            }
        });
    }

    final void confirmTransfer(final UserLetterEntity member) {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        // The member's name fills the string's format argument, so the dialog title names who will
        // receive the group.
        dialog.setTitle(getString(R.string.msg_group_transfer_confirm, member.getName()));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferTo(member);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    final void transferTo(UserLetterEntity member) {
        showDialogLoading();
        // The member id is narrowed to int for the call, as on the delete screen.
        MsgGroupManager.getInstance().transferGroup(mGroupId, (int) member.getId(), new IServerResponseCallback() {
            @Override
            public void onResponse(final JSONObject response) {
                // The callback may run off the UI thread, so dismissing the dialog, toasting and
                // finishing are all posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                        // optInt gives 0 when the reply has no code, which lands in the toast
                        // branch.
                        int code = response.optInt("code");
                        if (code == 200) {
                            EventBus.getDefault().post(new EventMsg<>(1201));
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
