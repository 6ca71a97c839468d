/*
 * Screen for renaming a chat group. The Group arrives as the Parcelable extra BUNDLE_DATA, and its
 * name fills a length-limited field. Leaving the screen, whether by the back key or the navigation
 * bar's left button, submits the edited name through MsgGroupManager. On a 200 response the local
 * Group is renamed and posted on EventBus as a MODIFY_CHAT_GROUP_NAME event.
 */
package net.milalio.milalio.msg.manage;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.milalio.im.pomelo.IServerResponseCallback;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.msg.MsgGroupManager;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.NavigationBar;

public class ModifyNameActivity extends BaseActivity2 {

    private EditText mModifyNameEdit;
    /**
     * Read from the extras in onCreate and renamed in place when the server accepts the new name.
     */
    Group mGroup;
    /**
     * The name sent by the last submit, kept as a field so that the success callback applies the
     * same value.
     */
    String modifyName;

    @Override
    protected void initActionBar(NavigationBar actionBar) {
        super.initActionBar(actionBar);
        mNavigationBar.setTitle(getString(R.string.msg_group_name_title));
        mNavigationBar.setLeftButtonOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that both ways out submit the rename.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The request starts before super finishes the activity. Its result arrives
        // asynchronously, possibly after the screen has closed.
        modifyGroupName();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_group_name);
        // Filters from TrackUtils cap what can be typed, with 40 as the limit.
        InputFilter[] filters = TrackUtils.getLengthFilters(mContext, 40);
        mModifyNameEdit = (EditText) findViewById(R.id.edit_modify_name);
        mModifyNameEdit.setFilters(filters);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mGroup = bundle.getParcelable("BUNDLE_DATA");
            mModifyNameEdit.setText(mGroup.getName());
            if (!TextUtils.isEmpty(mGroup.getName())) {
                // Puts the cursor after the existing name; skipped when the name is empty.
                mModifyNameEdit.setSelection(mGroup.getName().length());
            }
        }
    }


    private void modifyGroupName() {
        modifyName = mModifyNameEdit.getText().toString();
        // Empty or whitespace-only input falls back to a default name. Input that is not blank is
        // sent untrimmed.
        if (TextUtils.isEmpty(modifyName.trim())) {
            modifyName = "群聊";
        }
        // No request is sent when the name is unchanged, and that includes the default name when
        // it already matches.
        if (!modifyName.equals(mGroup.getName()))
            MsgGroupManager.getInstance().alterGroupName(mGroup.getId(), modifyName, new IServerResponseCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int code = response.getInt("code");
                        // Only code 200 counts as success; any other code is shown as a bare
                        // number. The toast, the rename and the event post run on the main thread
                        // through runOnUiThread.
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(mContext, "修改成功");
                                    mGroup.setName(modifyName);
                                    EventBus.getDefault().post(new EventMsg<>(EventMsg.MODIFY_CHAT_GROUP_NAME, mGroup));
                                }
                            });
                        } else {
                            ToastUtils.show(mContext, code + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }
}
