/*
 * Edits a group's name. onCreate reads "sessionId" and "BUNDLE_ID" from the extras and loads the
 * current name from the locally stored session's group. Leaving the screen, by system back or the
 * navigation bar's left button, is also the save step. An unchanged name just finishes. A changed
 * name is sent to the server; on success the local group name is updated and RESULT_OK is set. On
 * failure the screen closes without a result, showing a toast only for ApiException.
 */
package net.milalio.milalio.businese.msg;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.functions.Consumer;
import io.realm.Realm;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.NavigationBar;

public class ModifyNameActivity extends NavigationActivity {

    @BindView(R.id.edit_modify_name)
    ClearableEditText mEditModifyName;

    private String groupName;
    private String sessionId;
    private Long groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_group_name);
        ButterKnife.bind(this);
        // setFilters replaces any filters the field already had with the ones TrackUtils builds
        // from the value 40.
        InputFilter[] inputFilters = TrackUtils.getInputFilters(mContext, 40);
        mEditModifyName.setFilters(inputFilters);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sessionId = extras.getString("sessionId");
            // getLong returns 0 when the key is missing; if there are no extras at all, both
            // sessionId and groupId stay null.
            groupId = extras.getLong("BUNDLE_ID");
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            // Session lookup, group access and getName are chained without null checks, so the
            // session and its group must already be stored locally.
            groupName = MsgDbManager.INSTANCE.getSessionDao().findSession(sessionId, realm).getFromGroup().getName();
        }

        mEditModifyName.setText(groupName);
    }

    @Override
    protected void initNavigationBar(NavigationBar nb) {
        super.initNavigationBar(nb);
        nb.setTitle(getString(R.string.msg_group_name_title));
        // Routing the left button through onBackPressed makes it save the name too, not just
        // close.
        nb.setLeftButtonOnClickListener(new View.OnClickListener() {     // 返回键
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        final String newName = mEditModifyName.getText().toString();
        // A null stored name compares as "". Example: with no stored name and an empty field, the
        // screen finishes with no request.
        if(newName.equals(groupName == null ? "" : groupName)){
            finish();
        } else {
            showDialogLoading();
            ServiceManager.getGroupService().setGroupName(groupId, newName)
                    .compose(RxTransformers.applySchedulers())
                    .map(new ResponseFunction<DataEntity>())
                    .subscribe(new Consumer<DataEntity>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull DataEntity entity) throws Exception {
                            // The local update is keyed by sessionId, while the server request
                            // used groupId.
                            MsgDbManager.INSTANCE.getGroupDao().updateGroupName(sessionId, newName);
                            hideDialogLoading();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            // Errors other than ApiException close the screen without any toast.
                            if(throwable instanceof ApiException){
                                ToastUtils.show(mContext , throwable.getMessage());
                            }
                            hideDialogLoading();
                            finish();
                            throwable.printStackTrace();
                        }
                    });
        }
    }
}
