/*
 * Shows a chat group's profile screen: a random background, the group avatar, name, member count,
 * creation date, intro, owner card, member avatars and a join-status button. onCreate reads the
 * group id from the extras and looks the group up in the local Realm store, inserting a row
 * holding only the id if none exists. It renders that row at once through bindData, then requests
 * the group info and member list from the server. Once both replies arrive, it writes them into
 * Realm inside one transaction and renders again. The group field is the shared state each render
 * reads and the refresh replaces; the Realm instance and the pending request both live as long as
 * the activity and are released in onDestroy.
 */
package net.milalio.milalio.businese.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.glidelib.GlideUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.msg.adapter.GroupAvatarAdapter;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.DeepLinkRouter;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.DateUtils2;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.HorizontalListView;

public class GroupHomePageActivity extends NavigationActivity {
    private static final String TAG = GroupHomePageActivity.class.getName();

    @BindView(R.id.iv_bg)
    ImageView bgIv;
    @BindView(R.id.iv_avatar)
    ImageView avatarIv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_time)
    TextView createdTime;
    @BindView(R.id.etv_intro)
    TextView introEtv;
    @BindView(R.id.rl_owner)
    RelativeLayout ownerLayout;
    @BindView(R.id.sdv_owner_avatar)
    ImageView ownerAvatar;
    @BindView(R.id.tv_owner_name)
    TextView ownerName;
    @BindView(R.id.tv_owner_title)
    TextView ownerTitle;
    @BindView(R.id.tv_owner_hospital_section)
    TextView ownerHospitalSection;
    @BindView(R.id.ll_member)
    LinearLayout memberLayout;
    @BindView(R.id.tv_number)
    TextView numberTv;
    @BindView(R.id.hlv_avatar_list)
    HorizontalListView avatarList;
    @BindView(R.id.tv_status)
    TextView statusTv;
    @BindView(R.id.tv_right_text)
    TextView shareTv;
    @BindView(R.id.ll_left_icon)
    LinearLayout leftIcon;

    private GroupAvatarAdapter memberAdapter;

    /**
     * Opened when the activity instance is built and closed in onDestroy; group and its members
     * are read through this instance for the whole lifetime of the screen.
     */
    private Realm realm = Realm.getDefaultInstance();
    private long groupId;
    private RichHeadImageView headView;
    private ImGroupDbEntity group;
    private Disposable groupInfoDisposable;


    /**
     * The id travels under the "group_id" extra, which initData reads back; an id of 0 is treated
     * as no group at all.
     */
    public static void start(Context context, long groupId) {
        Bundle extras = new Bundle();
        extras.putLong("group_id", groupId);
        ActivityNavigator.startActivity(context, GroupHomePageActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_homepage);
        ButterKnife.bind(this);
        hideNavigationBar();
        showRandomBackground();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the combined request stops its consumers, so bindData cannot run once the
        // activity is being torn down.
        if (groupInfoDisposable != null) {
            groupInfoDisposable.dispose();
        }
        // The isClosed check keeps a second close attempt from being made on an instance that is
        // already closed.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    private void initData() {
        // headView is never attached to the layout; it is a 50dp square scratch view that bindData
        // draws into and snapshots when the group has no single avatar image.
        headView = new RichHeadImageView(MilalioApp.getApplication(), DensityUtils.dpToPx(50.0));
        headView.setBackgroundColor(AppResources.getColor(R.color.color_f8f8fa));
        // With no extras, or with an id of 0, the screen keeps only its background: there is no
        // lookup, no render and no network request.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        groupId = getIntent().getExtras().getLong("group_id");
        if (groupId == 0) {
            return;
        }
        group = MsgDbManager.INSTANCE.getGroupDao().findGroup(groupId, realm);
        // bindData dereferences group, so it has to be non-null before that call.
        createGroupIfAbsent();
        bindData();
        loadGroupInfo();
    }

    private void createGroupIfAbsent() {
        if (group != null) {
            return;
        }
        // The placeholder has only its id set. group is pointed at the in-memory object built
        // here, not at the row copyToRealmOrUpdate stores, until loadGroupInfo replaces it with
        // the stored row.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ImGroupDbEntity it = new ImGroupDbEntity();
                it.setId(groupId);
                group = it;
                realm.copyToRealmOrUpdate(it);
            }
        });

    }

    /**
     * 加载群组信息及成员信息并存入数据库
     */
    public void loadGroupInfo() {
        // Each request goes through applySchedulers and ResponseFunction before being combined.
        // combineLatest calls the combiner only after both sources have emitted, and a failure in
        // either one goes to the error consumer, so nothing is written to Realm. An ApiException
        // is shown as a toast; any other error is only printed.
        groupInfoDisposable = Observable.combineLatest(ServiceManager.getImService().getGroupInfo(groupId)
                        .compose(RxTransformers.applySchedulers()).map(new ResponseFunction<GroupInfoEntity>()),
                ServiceManager.getImService().getGroupMembers(groupId)
                        .compose(RxTransformers.applySchedulers()).map(new ResponseFunction<DataWraperEntity<UserDetailEntity>>()),
                new BiFunction<GroupInfoEntity, DataWraperEntity<UserDetailEntity>, Boolean>() {
                    @Override
                    public Boolean apply(final GroupInfoEntity groupInfoEntity,
                                         final DataWraperEntity<UserDetailEntity> userEntityList) throws Exception {


                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                MsgDbManager.INSTANCE.getGroupDao().saveGroupInfo(realm, groupInfoEntity);
                                // group is read back after saveGroupInfo so that later renders use
                                // the stored row rather than the earlier placeholder or cached
                                // copy.
                                group = MsgDbManager.INSTANCE.getGroupDao().findGroup(groupId, realm);
                                List<ImUserDbEntity> members = new ArrayList<>();
                                // Each member is converted twice, once to store the user and once
                                // to collect it. The collected list then replaces the group's
                                // whole member relation, so an empty reply leaves the group with
                                // no members.
                                for (UserDetailEntity entity : userEntityList.getList()) {
                                    realm.copyToRealmOrUpdate(ChatSessionIds.toImUser(entity, realm));
                                    members.add(ChatSessionIds.toImUser(entity, realm));
                                }
                                group.setMembers(new RealmList<>(members.toArray(new ImUserDbEntity[members.size()])));
                            }
                        });
                        // The Boolean carries no information; it only signals that the write
                        // finished.
                        return true;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean o) throws Exception {
                bindData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if (throwable instanceof ApiException) {
                    ToastUtils.show(GroupHomePageActivity.this, throwable.getMessage());
                }
            }
        });
    }

    private void bindData() {
        Log.d(TAG, "bindData() called" + group.toString());
        // A group with a single avatar URL loads it directly. Otherwise headView draws the avatar
        // list, and 100 ms later on the main thread it is rendered to a 50dp bitmap, PNG-encoded
        // at quality 100 and handed to Glide as bytes. The bitmap is recycled once its bytes have
        // been taken.
        if (!TextUtils.isEmpty(group.getSingleAvatar())) {
            GlideUtil.setCircleImageViewWithBorder(avatarIv, group.getSingleAvatar(), 0, 2, AppResources.getColor(R.color.white));
        } else {
            headView.setAvatas(group.getAvatarList());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap conversationBitmap = ClickUtils.viewToBitmap(headView, DensityUtils.dpToPx(50.0), DensityUtils.dpToPx(50.0));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    conversationBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    GlideUtil.setCircleImageViewWithBorder(avatarIv, baos.toByteArray(), 0, 2, AppResources.getColor(R.color.white));
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    conversationBitmap.recycle();
                }
            }, 100);


        }
        //0->未进入群组，1->已进入群组，2->等待验证
        updateJoinStatus();
        nameTv.setText(group.getName());
        numberTv.setText(String.format(getString(R.string.group_number_home), group.getAmount()));
        // The stored insert time is multiplied by 1000 to turn seconds into milliseconds; the
        // 1000L literal keeps the product in long arithmetic.
        String dateTime = DateUtils2.formatTime(group.getInsertTime() * 1000L, "yyyy-MM-dd");
        createdTime.setText(String.format(getString(R.string.group_created_time), dateTime));
        if (!TextUtils.isEmpty(group.getGroupInfo())) {
            introEtv.setText(group.getGroupInfo());
        } else {
            introEtv.setText(R.string.group_introduce_empty);
        }

        // Without an owner the owner card is left as it was, with its layout defaults on the first
        // render or the previous owner's data after a refresh.
        if (group.getOwnerUser() != null) {
            ImUserDbEntity owner = group.getOwnerUser();
            GlideUtil.setCircleImageView(ownerAvatar, owner.getAvatar(), R.mipmap.defaut_male_user_head);
            ownerName.setText(owner.getName());
            ownerTitle.setText(owner.getTitle());
            ownerHospitalSection.setText(String.format(getString(R.string.group_hospital_section), owner.getHospital(), owner.getSection()));
        }
        // The adapter is created on the first render only; later renders push the new member list
        // into the same adapter.
        if (memberAdapter == null) {
            memberAdapter = new GroupAvatarAdapter(this, group.getMembers());
            avatarList.setAdapter(memberAdapter);
            avatarList.setConsumeTouchEvent(false);
        } else {
            memberAdapter.updateAvatars(group.getMembers());
        }

    }

    /**
     * 0->未进入群组，1->已进入群组，2->等待验证
     */

    private void updateJoinStatus() {
        //0->未进入群组，1->已进入群组，2->等待验证
        switch (group.getJoinStatus()) {
            // Status 0 offers to apply and status 1 offers to enter, both clickable; status 2
            // shows a disabled pending label. Any other value leaves the button as it was.
            case 0:
                statusTv.setEnabled(true);
                statusTv.setText(getString(R.string.group_apply));
                break;
            case 1:
                statusTv.setEnabled(true);
                statusTv.setText(getString(R.string.group_enter));
                break;
            case 2:
                statusTv.setEnabled(false);
                statusTv.setText(getString(R.string.group_verify));
                break;
        }
    }

    @OnClick(R.id.ll_left_icon)
    public void onLeftIconClick() {
        onBackPressed();
    }

    /**
     * 群组分享
     */
    @OnClick(R.id.tv_right_text)
    public void onRightTextClick() {
        DeepLinkRouter.shareGroup(groupId, getSupportFragmentManager(), findViewById(R.id.tv_right_text));
    }

    @OnClick(R.id.rl_owner)
    public void onOwnerClick() {
        if (group.getOwnerUser() != null) {
            ActivityNavigator.startUserDetail(this, ChatSessionIds.toUserEntity(group.getOwnerUser()));
        }
    }

    @OnClick(R.id.ll_member)
    public void onMemberClick() {
        // Opens the full member list for this group, passing the title and hint strings together
        // with fixed arguments.
        ContactActivity.startWithGroup(this, getString(R.string.group_member_all), group.getId(), 8, 123, new String[]{getString(R.string.group_choose_contact_hint)});
    }

    @OnClick(R.id.tv_status)
    public void onStatusClick() {
        switch (group.getJoinStatus()) {
            // Status 0 starts the join request with request code 123, which onActivityResult
            // listens for. Status 1 saves a group session first and then opens the chat under the
            // session id derived from the group id. Any other status does nothing.
            case 0:
                startActivityForResult(new Intent(this, JoinAcitonActivity.class).putExtra("isAddFriend",false)
                        .putExtra("groupId", group.getId()).putExtra("refrence",2),123);
                break;
            case 1:
                //enter group chat activity;
                MsgDbManager.INSTANCE.getSessionDao().saveGroupSession(group);
                startActivity(new Intent(this, ChatSessionActivity.class)
                        .putExtra("sessionId", ChatSessionIds.groupSessionId(group.getId())));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 123 refreshes the button, and it reads joinStatus from the
        // group object already held instead of loading the group again.
        if (resultCode == RESULT_OK && requestCode == 123){
            //重新设置加群状态
            updateJoinStatus();
        }
    }

    private void showRandomBackground() {
        int[] drawables = new int[]{R.mipmap.group_homepage_bg1, R.mipmap.group_homepage_bg2, R.mipmap.group_homepage_bg3};
        Random random = new Random();
        // nextInt(3) returns 0 to 2, which matches the three entries in drawables.
        bgIv.setImageResource(drawables[random.nextInt(3)]);
    }
}
