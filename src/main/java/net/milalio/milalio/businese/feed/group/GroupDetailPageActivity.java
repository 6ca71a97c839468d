/*
 * The detail screen for one group. It receives a GroupDetail parcel, lets a Dagger-injected
 * GroupJoinPresenter render it, and takes the presenter's results through the GroupOperateView
 * callbacks. From here the user can join the group, open the member list, or edit the intro, which
 * returns through request code 30. When the current user is a group admin, the user can also
 * switch the member-posting setting with a direct service call. The groupDetail object is updated
 * as things change and is returned as the activity result on back.
 */
package net.milalio.milalio.businese.feed.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;

import java.util.List;

import javax.inject.Inject;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.feed.group.adapter.GroupAdminAdapter;
import net.milalio.milalio.businese.feed.group.contract.GroupOperateContract;
import net.milalio.milalio.businese.feed.group.injection.DaggerGroupDetailPageComponent;
import net.milalio.milalio.businese.feed.group.injection.DetailPageModule;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.feed.group.model.GroupMember;
import net.milalio.milalio.businese.feed.group.presenter.GroupJoinPresenter;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.BundleBuilder;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.NoScrollGridView;

/**
 * 群详情页
 */

public class GroupDetailPageActivity extends NavigationActivity implements GroupOperateContract.GroupOperateView{
    @BindView(R.id.rl_member) RelativeLayout rl_member;
    @BindView(R.id.tv_member) TextView tv_member;
    @BindView(R.id.tv_edit) TextView tv_edit;
    @BindView(R.id.tv_intro) TextView tv_intro;
    @BindView(R.id.gv_admin) NoScrollGridView gv_admin;
    @BindView(R.id.btn_join) Button btn_join;
    @BindView(R.id.radio_group) RadioGroup radioGroup;
    @BindView(R.id.ll_owner_view) LinearLayout llOwnerView;
    @BindView(R.id.radio_1) RadioButton radio1;
    @BindView(R.id.radio_2) RadioButton radio2;
    /**
     * Filled by injectDependencies in onCreate; it must not be used before that call.
     */
    @Inject
    GroupJoinPresenter presenter;

    private GroupAdminAdapter adapter;
    /**
     * Taken from the launching intent's "ARG_BUNDLE_DATA" extra, updated in place by the intro,
     * join and posting actions, and sent back in onBackPressed.
     */
    private GroupDetail groupDetail;
    /**
     * -1 when the intent carried no group detail.
     */
    private int groupId;
    /**
     * The member count as of the last showGroupInfo; onOperateFinish adds one to it for display.
     */
    private int memberCount;
    /**
     * Passed to the intro editor and replaced by its result.
     */
    private String intro;
    private List<GroupMember> adminUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.home_group_detail_page);
        // Views are bound and the presenter injected before anything calls into the presenter.
        ButterKnife.bind(this);
        injectDependencies();

        initLoadingView();

        Intent intent = getIntent();
        groupDetail = intent.getParcelableExtra("ARG_BUNDLE_DATA");
        // Read after injection and before showGroupDetail so the retry listener and the click
        // handlers see the same object.
        groupId = groupDetail != null ? groupDetail.getId() : -1;
        presenter.showGroupDetail(groupDetail);
    }

    private void initLoadingView() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLoadingView.getLayoutParams();
        // Moves the loading view down by 50 dp, converted to pixels for the layout params.
        layoutParams.topMargin = DensityUtils.dpToPx(50.0);
        mLoadingView.setLayoutParams(layoutParams);

        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads from the same groupDetail object that was originally passed to
                // the presenter.
                presenter.showGroupDetail(groupDetail);
            }
        });
    }

    private void injectDependencies() {
        DaggerGroupDetailPageComponent.builder().appComponent(MilalioApp.getApplication().getAppComponent())
                .initialize(new DetailPageModule(GroupDetailPageActivity.this))
                .build().inject(GroupDetailPageActivity.this);
    }

    @Override
    protected void setupNavigationBar(NavigationBar mNavigationBar) {
        mNavigationBar.setTitle(R.string.group_detail);
    }

    @Override
    protected boolean useBaseLoadingView() {
        return true;
    }

    @OnClick({R.id.btn_join,R.id.rl_member,R.id.tv_edit})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_join://加入
                // A join request is sent only for a logged-in user.
                if (!AccountUtil.checkLogin(this)){
                    return;
                }
                presenter.joinGroup(groupId);
                break;
            case R.id.rl_member://查看全部
                // Passes groupId under the "group_id" key for the member list.
                ActivityNavigator.start(this, GroupMemberPageActivity.class,
                        new BundleBuilder().putInt("group_id",groupId).getBundle());
                break;
            case R.id.tv_edit://修改
                // Launches with request code 30, which onActivityResult checks.
                ActivityNavigator.start(this, GroupIntroPageActivity.class,
                        new BundleBuilder().putInt("group_id",groupId)
                                .putString("intro", intro).getBundle(),30);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the intro editor that carries data is applied.
        if (resultCode == RESULT_OK && requestCode == 30 && data != null){
            intro = data.getStringExtra("intro");
            // Storing the new intro on groupDetail makes it part of the result returned on back.
            groupDetail.setIntro(intro);
            tv_intro.setText(intro);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        Intent intent = new Intent();
        intent.putExtra("ARG_BUNDLE_DATA", groupDetail);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onOperateSuccess() {
        mLoadingView.show(0);
    }

    @Override
    public void showOperateError(String errorMsg) {
        ToastUtils.showToast(this,errorMsg);
    }

    /**
     * Called with the group data to render; it also fills memberCount, intro and adminUsers, which
     * later actions read.
     */
    @Override
    public void showGroupInfo(GroupDetail detail) {
        // Users who already follow the group do not see the join button.
        if (detail.isFollowed()) {
            btn_join.setVisibility(View.GONE);
        } else {
            btn_join.setVisibility(View.VISIBLE);
        }
        memberCount = detail.getMemberCount();
        intro = detail.getIntro();
        adminUsers = detail.getAdminUsers();
        tv_member.setText(memberCount + " 人");
        tv_intro.setText(intro);

        if (adminUsers != null) {
            // If the logged-in user's id matches any admin, the intro edit link and the owner
            // controls are shown.
            for (GroupMember adminUser : adminUsers) {
                if (adminUser.getUser().getId() == AccountUtil.getUserId()){
                    tv_edit.setVisibility(View.VISIBLE);
                    initOwnerView(detail);
                }
            }
        }

        // The admin grid gets an adapter and click handler only when there is at least one admin.
        if (adminUsers!=null && adminUsers.size()>0){
            adapter = new GroupAdminAdapter(this,adminUsers);
            gv_admin.setAdapter(adapter);
            gv_admin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UserBaseEntity userEntity = adminUsers.get(position).getUser();
                    // Tapping an admin needs a login, and tapping yourself does nothing; otherwise
                    // a chat opens with that admin, flagged with setImAdmin(true).
                    if (!AccountUtil.checkLogin(mContext)){
                        return;
                    }
                    if (userEntity.getId() == AccountUtil.getUserId()){
                        return;
                    }
                    UserDetailEntity entity = new UserDetailEntity();
                    entity.setId(userEntity.getId());
                    entity.setName(userEntity.getName());
                    entity.setAvatar(userEntity.getAvatar());
                    entity.setImAdmin(true);
                    ChatSessionActivity.startChat(mContext, entity);
                }
            });
        }
    }

    private void initOwnerView(GroupDetail detail) {
        llOwnerView.setVisibility(View.VISIBLE);
        // 0 selects radio_1; any other value selects radio_2.
        if (detail.getAllowMemberPost() == 0) {
            radio1.setChecked(true);
        } else {
            radio2.setChecked(true);
        }
        // The listener is attached only after the initial check, so setting the saved state does
        // not send an update.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // Kept so the error path can reattach this same listener after restoring the
                // buttons.
                final RadioGroup.OnCheckedChangeListener listener = this;
                // Sends the group id, its current intro and the chosen value: 0 for radio_1, 1 for
                // the other button.
                ServiceManager.getHomepageService().updateAllowMemberPost(groupDetail.getId(),
                        groupDetail.getIntro(),checkedId == R.id.radio_1 ? 0 : 1)
                        .map(new ResponseFunction<DataEntity>())
                        .compose(RxTransformers.<DataEntity>applySchedulers())
                        .subscribe(new Consumer<DataEntity>() {
                            @Override
                            public void accept(DataEntity dataEntity) throws Exception {
                                // The local setting changes only after the server accepts, so it
                                // stays the value to restore on failure.
                                groupDetail.setAllowMemberPost(checkedId == R.id.radio_1 ? 0 : 1);
                                ToastUtils.showToast(mContext, R.string.mine_edit_succ);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed update is logged, and the buttons return to the
                                // saved choice without sending another update.
                                throwable.printStackTrace();
                                radioGroup.setOnCheckedChangeListener(null);
                                (groupDetail.getAllowMemberPost() == 0 ? radio1 : radio2).setChecked(true);
                                radioGroup.setOnCheckedChangeListener(listener);
                                // Only an ApiException's message is shown to the user; other
                                // errors are only logged.
                                if (throwable instanceof ApiException) {
                                    throwable.printStackTrace();
                                    ToastUtils.showToast(mContext, throwable.getMessage());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Called after a successful join: for a stored count of 12 it marks the group followed, sets
     * the count to 13 and shows "13 人".
     */
    @Override
    public void onOperateFinish() {
        groupDetail.setFollowed(true);
        groupDetail.setMemberCount(memberCount + 1);
        tv_member.setText((memberCount + 1) + " 人");
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used in showGroupInfo.
        btn_join.setVisibility(View.INVISIBLE);
    }
}
