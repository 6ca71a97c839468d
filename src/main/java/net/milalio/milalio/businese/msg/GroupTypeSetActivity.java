/*
 * Shows a chat group's type and, for an open group, lets the user change its avatar and
 * introduction; each change goes to the IM service first and is then written into the locally
 * stored group record. onCreate loads the group from a Realm instance held for the activity's
 * life, and refreshViews sets the visibility of the type, avatar and intro views from
 * group.isOpenGroup(). Each click path (switch type, pick avatar, edit/save intro) shows a loading
 * dialog, calls the server through applySchedulers and ResponseFunction, and on success updates
 * the Realm object inside a transaction. A successful switch sets openGroupSwitched so that
 * leaving the screen replaces the group-info screen with a fresh one, and the Realm is closed in
 * onDestroy.
 */
package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.group.GroupInfoActivity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.photoPickerView.PhotoPickerActivity;

public class GroupTypeSetActivity extends NavigationActivity {

    @BindView(R.id.m_tv_group_type)
    TextView mTvGroupType;
    @BindView(R.id.m_tv_change_type)
    TextView mTvChangeType;
    @BindView(R.id.m_iv_group_avatar)
    RichHeadImageView mIvGroupAvatar;
    @BindView(R.id.fl_group_avatar)
    FrameLayout flGroupAvatar;
    @BindView(R.id.fl_group_info)
    FrameLayout flGroupInfo;
    @BindView(R.id.m_tv_group_info)
    EditText mTvGroupInfo;
    @BindView(R.id.m_tv_group_info_set)
    TextView mTvGroupInfoSet;

    /**
     * The only request code onActivityResult acts on; it ties the photo-picker launch in onClick
     * to its result, and results with any other code are ignored.
     */
    private final int photoRequestCode = 34343;
    /**
     * Realm-managed record read through the realm field, so every write to it must run inside
     * realm.executeTransaction, as the three success handlers do; it is usable only while that
     * Realm is open.
     */
    private ImGroupDbEntity group;
    /**
     * Set only after the server accepts a switch to an open group; onBackPressed reads it to
     * decide whether to rebuild the group-info screen.
     */
    private boolean openGroupSwitched = false;
    /**
     * Opened when the activity object is constructed and closed in onDestroy, so group stays live
     * for the whole lifetime of the screen.
     */
    private Realm realm = Realm.getDefaultInstance();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the close when there is no instance or it is already closed.
        if (realm == null || realm.isClosed()) return;
        realm.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_group_type);
        ButterKnife.bind(this);
        // A missing extra gives 0, and findGroup decides whether any record matches; a null result
        // ends the activity here, before refreshViews would dereference group.
        long groupId = getIntent().getLongExtra("BUNDLE_ID", 0);
        group = MsgDbManager.INSTANCE.getGroupDao().findGroup(groupId, realm);
        if (group == null) {
            finish();
            return;
        }

        refreshViews();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        navigationBar.setTitle(getString(R.string.group_type_set));
    }

    private void refreshViews() {
        // The change-type link appears only for a normal group, so from this screen the switch
        // goes one way, to open; the avatar and intro rows appear only for an open group.
        mTvChangeType.setVisibility(group.isOpenGroup() ? View.GONE : View.VISIBLE);
        flGroupAvatar.setVisibility(group.isOpenGroup() ? View.VISIBLE : View.GONE);
        flGroupInfo.setVisibility(group.isOpenGroup() ? View.VISIBLE : View.GONE);
        mTvGroupInfo.setVisibility(group.isOpenGroup() ? View.VISIBLE : View.GONE);
        mTvGroupType.setText(group.isOpenGroup() ? R.string.open_group : R.string.normal_group);
        if (group.isOpenGroup()) {
            mIvGroupAvatar.setAvatas(group.getAvatarList());
            mTvGroupInfo.setText(group.getGroupInfo());
            // The intro starts read-only; the m_tv_group_info_set button toggles it into edit
            // mode.
            mTvGroupInfo.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // After a switch, the existing group-info activity is finished through ActivityStack and a
        // new one is started with the group's session id so it shows the new type; super then
        // closes this screen.
        if (openGroupSwitched) {
            ActivityStack.finishActivity(GroupInfoActivity.class.getName());
            startActivity(new Intent(mContext, GroupInfoActivity.class)
                    .putExtra("sessionId", ChatSessionIds.groupSessionId(group.getId())));
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are dropped.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case photoRequestCode:
                ArrayList<FileEntity> files = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                // The picker was asked for at most one photo, and an empty selection leaves the
                // avatar unchanged.
                if (files == null || files.size() == 0) return;

                // 上传头像
                uploadAvatar(files);
                break;
        }
    }

    @OnClick({R.id.m_tv_change_type, R.id.fl_group_avatar, R.id.m_tv_group_info_set})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_tv_change_type:
                // Confirmation bottom sheet built from view_toggle_group_type; only its positive
                // button starts the switch, and the negative one just closes it.
                final BottomDialogFragment dialog =
                        BottomDialogFragment.newInstance(R.layout.view_toggle_group_type,
                                7);
                dialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated(View v) {
                        // Both button ids must exist in view_toggle_group_type, since findViewById
                        // results are used without a null check.
                        v.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                switchToOpenGroup();
                            }
                        });
                        v.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                dialog.show(mContext.getSupportFragmentManager(), "toggle_group_type");
                break;
            case R.id.fl_group_avatar:
                // MAX_COUNT 1 limits the pick to one photo; the result comes back through
                // onActivityResult under photoRequestCode.
                startActivityForResult(new Intent(this, PhotoPickerActivity.class).putExtra("MAX_COUNT", 1), photoRequestCode);
                break;
            case R.id.m_tv_group_info_set:
                // The EditText's enabled state doubles as the mode flag: enabled means the field
                // is being edited and the button reads Save, so this click saves; disabled means
                // this click enters edit mode.
                if (mTvGroupInfo.isEnabled()) { // 保存
                    String groupInfo = mTvGroupInfo.getText().toString();
                    // Empty text returns silently and stays in edit mode; text outside 10 to 150
                    // characters shows a tip, so a 9-character intro is rejected and a
                    // 10-character one is saved.
                    if (TextUtils.isEmpty(groupInfo)) {
                        return;
                    } else if (groupInfo.length() < 10 || groupInfo.length() > 150) {
                        ToastUtils.show(mContext, getString(R.string.type_set_tips));
                        return;
                    }
                    // The UI goes back to read-only before the request returns; the error handler
                    // in saveGroupInfo restores edit mode.
                    mTvGroupInfoSet.setText(getString(R.string.more_item_edit));
                    mTvGroupInfo.setEnabled(false);
                    saveGroupInfo(groupInfo);
                } else { // 编辑
                    mTvGroupInfoSet.setText(getString(R.string.save));
                    mTvGroupInfo.setEnabled(true);
                }
                break;
        }
    }

    /**
     * 保存群简介
     */
    private void saveGroupInfo(final String groupInfo) {
        showDialogLoading();
        // The loading dialog stays up until one of the two consumers hides it; failures from the
        // request or from ResponseFunction reach the second consumer.
        ServiceManager.getImService().updateGroupInfo(group.getId(), groupInfo)
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<>())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity entity) throws Exception {
                        // The local record changes only after the server has accepted the new
                        // intro, so the stored text follows the server.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                group.setGroupInfo(groupInfo);
                            }
                        });
                        hideDialogLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Restores edit mode with the user's text still in the field so the save
                        // can be retried.
                        mTvGroupInfoSet.setText(getString(R.string.save));
                        mTvGroupInfo.setEnabled(true);
                        hideDialogLoading();
                    }
                });
    }

    private void uploadAvatar(final List<FileEntity> avatars) {
        showDialogLoading();
        // Two steps: the picked files are uploaded to the "avatar" bucket, then the first uploaded
        // file's URL is sent to updateGroupAvatar; a failure in either step reaches the error
        // consumer and skips the local update.
        QiniuUploader.upload(new QiniuConfig().setBucket("avatar").setEntities(avatars))
                .flatMap(new Function<ArrayList<FileEntity>, ObservableSource<DataEntity>>() {
                    @Override
                    public ObservableSource<DataEntity> apply(final ArrayList<FileEntity> avatars) throws Exception {
                        // Here avatars is the list the uploader emitted, which shadows the method
                        // parameter of the same name.
                        return ServiceManager.getImService()
                                .updateGroupAvatar(group.getId(), avatars.get(0).getFileUrl())
                                .compose(RxTransformers.applySchedulers())
                                .map(new ResponseFunction<>());
                    }
                })
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity entity) throws Exception {
                        // Writes the new single avatar into the record and redraws the avatar view
                        // from group.getAvatarList(), so the view shows what is now stored.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                group.setSingleAvatar(avatars.get(0).getFileUrl());
                                mIvGroupAvatar.setAvatas(group.getAvatarList());
                            }
                        });
                        hideDialogLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On failure, the avatar view and the stored record are left as they were.
                        hideDialogLoading();
                    }
                });
    }

    /**
     * 切换到公开群
     */
    private void switchToOpenGroup() {
        showDialogLoading();
        // On success the toast is shown, the record is marked open inside a transaction, the views
        // are refreshed and the back-press flag is set; on failure nothing changes but the dialog
        // closing.
        ServiceManager.getImService()
                .switchToOpenGroup(group.getId())
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<>())
                .subscribe(
                        new Consumer<DataEntity>() {
                            @Override
                            public void accept(DataEntity entity) throws Exception {
                                ToastUtils.show(mContext, "已切换成公开群");
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        group.setOpenGroup(true);
                                    }
                                });
                                // Must run after the transaction so isOpenGroup() reads true,
                                // which hides the change link and shows the avatar and intro rows.
                                refreshViews();
                                hideDialogLoading();
                                openGroupSwitched = true;
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                hideDialogLoading();
                            }
                        }
                );
    }
}
