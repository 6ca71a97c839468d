/*
 * Shows a group's tips text in an EditText that only the group owner can edit. For the owner, the
 * right navigation button rejects empty text, asks for confirmation, sends the text with
 * updateGroupTips and on success opens ChatSessionActivity for that group with the text in the
 * isGroupTips extra. A TextWatcher flags edits so that pressing back after a change asks before
 * leaving. The Realm opened with the field and any pending request are both released in onDestroy.
 */
package net.milalio.milalio.businese.msg.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class GroupTipsActivity extends NavigationActivity {


    @BindView(R.id.m_tv_group_tips)
    EditText mTvGroupTips;

    /**
     * Realm-managed group read in onCreate; it is never assigned if onCreate returns early for a
     * missing id.
     */
    ImGroupDbEntity group;
    /**
     * Set by the TextWatcher on any edit and read by onBackPressed.
     */
    private boolean contentChanged = false;
    /**
     * Pending updateGroupTips request, disposed in onDestroy so its callbacks cannot hide the
     * loading dialog or start an activity after this screen is gone.
     */
    private Disposable tipsDisposable;
    /**
     * Opened when the activity object is created, before onCreate runs, and closed in onDestroy.
     */
    private Realm realm = Realm.getDefaultInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_tips);
        ButterKnife.bind(this);
        // 0 is the default when the extra is absent and is treated as no group: the screen closes
        // without loading anything.
        final long groupId = getIntent().getLongExtra("groupId",0);
        if (groupId==0){
            finish();
            return;
        }
        group = MsgDbManager.INSTANCE.getGroupDao().findGroup(groupId,realm);
        mTvGroupTips.setText(group.getGroupTips());
        // Non-owners get a disabled field and no finish button, so the tips are read-only for
        // them.
        mTvGroupTips.setEnabled(group.isOwner());
        if (group.isOwner()) KeyboardUtils.showKeyboard(mContext,mTvGroupTips);
        navigationBar.setTitle(getString(R.string.group_tips));
        if (group.isOwner()){

            navigationBar.setRightText(R.string.finish);
            navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text is refused with a toast before any confirmation dialog appears.
                    if (TextUtils.isEmpty(mTvGroupTips.getText())){
                        ToastUtils.show(mContext,getString(R.string.group_tips_null));
                    }else {
                        final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
                        dialog.setMessage(AppResources.getString(R.string.group_tips_confirm));
                        dialog.setPositiveButton(AppResources.getString(R.string.publish), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDialogLoading();
                                // The text is read when publish is tapped; the dialog is dismissed
                                // right after subscribing, without waiting for the server's
                                // answer.
                                tipsDisposable = ServiceManager.getImService().updateGroupTips(groupId, mTvGroupTips.getText().toString())
                                        .compose(RxTransformers.<BaseEntity<DataEntity>>applySchedulers())
                                        .map(new ResponseFunction<DataEntity>())
                                        .subscribe(new Consumer<DataEntity>() {
                                            @Override
                                            public void accept(DataEntity dataEntity) throws Exception {
                                                onSuccess(dataEntity);
                                            }

                                            private void onSuccess(DataEntity dataEntity) throws Exception {
                                                hideDialogLoading();
                                                // This screen stays open underneath; the chat screen
                                                // gets the sent text and the session id that
                                                // ChatSessionIds.groupSessionId builds from the
                                                // group id.
                                                mContext.startActivity(new Intent(mContext, ChatSessionActivity.class)
                                                        .putExtra("isGroupTips",mTvGroupTips.getText().toString())
                                                        .putExtra("sessionId", ChatSessionIds.groupSessionId(groupId)));
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                onError(throwable);
                                            }

                                            // The loading dialog is hidden on both paths, but only
                                            // ApiException messages are shown to the user.
                                            private void onError(Throwable throwable) throws Exception {
                                                hideDialogLoading();
                                                throwable.printStackTrace();
                                                if (throwable instanceof ApiException){
                                                    ToastUtils.show(mContext,throwable.getMessage());
                                                }
                                            }
                                        });
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton(AppResources.getString(R.string.cancel), null);
                        dialog.show(mContext.getSupportFragmentManager(), "dialog");
                    }
                }
            });
        }
        // The watcher is added after the setText above, so loading the stored tips does not count
        // as a change; any later edit does.
        mTvGroupTips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    contentChanged = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipsDisposable != null && !tipsDisposable.isDisposed()) tipsDisposable.dispose();
        if (realm !=null && !realm.isClosed()) realm.close();
    }

    @Override
    public void onBackPressed() {
        // Only an owner who has edited sees the dialog, where quit finishes the screen and the
        // other button has no listener; everyone else goes back at once.
        if (group.isOwner() && contentChanged){
            final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
            dialog.setMessage(AppResources.getString(R.string.goingon_edit));
            dialog.setPositiveButton(AppResources.getString(R.string.quit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(AppResources.getString(R.string.goingon_edit),null);
            dialog.show(mContext.getSupportFragmentManager(),"dialog");
        }else {
            super.onBackPressed();
        }
    }
}
