/*
 * Main management screen for one circle: it shows the circle name, the member count and a grid of
 * members loaded with one ListRequest of up to 15 rows. Each settings row opens another screen
 * with a bundle built from circleId and the circle passed in. The activity registers on the
 * default EventBus in onCreate and unregisters in onDestroy. While registered, events from the
 * other screens remove deleted members, reduce the count, or update the circle's permission type
 * and description, so later row clicks pass current values.
 */
package net.milalio.milalio.hub.manage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.hub.manage.adapter.MemberGridAdapter;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.NavigationBar;

public class CircleManageActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * String form of the circle id, as written by start; sent to the member request and passed on
     * to every child screen.
     */
    String circleId;
    CircleItemEntity circle;
    /**
     * Stays null until the members request returns; onClick checks for this before reading it.
     */
    ArrayList<UserLetterEntity> members;

    LoadingView loadingView;

    TextView memberNumText;

    GridView memberGrid;

    MemberGridAdapter memberGridAdapter;

    //cell

    private View rowMember;
    private View rowName;
    private View rowIntro;
    private View rowPermission;
    private View rowChat;
    private TextView tvCircleName;

    /**
     * Requires both extras that start writes; the circle parcelable must carry a counter entity
     * for the member count.
     */
    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        circleId = bundle.getString("BUNDLE_ID");
        circle = bundle.getParcelable("BUNDLE_DATA");
        rowMember = findViewById(R.id.rl_circle_member);
        rowName = findViewById(R.id.rl_circle_name);
        rowIntro = findViewById(R.id.rl_circle_intro);
        rowPermission = findViewById(R.id.rl_circle_per_manage);
        rowChat = findViewById(R.id.tv_to_chat);
        tvCircleName = (TextView) findViewById(R.id.text_cicle_name);
        memberNumText = (TextView) findViewById(R.id.text_member_num);

        //初始化数据
        tvCircleName.setText(circle.getName());
        memberNumText.setText(getString(R.string.circle_member, circle.getCounterEntity().getFollow()));
        rowMember.setOnClickListener(this);
        rowName.setOnClickListener(this);
        rowIntro.setOnClickListener(this);
        rowPermission.setOnClickListener(this);
        rowChat.setOnClickListener(this);
        memberGrid = (GridView) findViewById(R.id.circle_gride_view);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        memberGrid.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * Writes the id as a string under BUNDLE_ID and the whole circle under BUNDLE_DATA, the two
     * keys initViews reads.
     */
    public static void start(Context context, CircleItemEntity item) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_ID", String.valueOf(item.getId()));
        bundle.putParcelable("BUNDLE_DATA", item);
        ActivityNavigator.startActivity(context, CircleManageActivity.class, bundle);
    }

    /**
     * The loading view is shown first, then the first page, start 0 with 15 rows, is requested.
     */
    private void loadMembers() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("circleId", circleId);
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        new ListRequest<>(ApiUrls.CIRCLE_MEMBERS, params, UserLetterEntity.class, new MembersCallback(this)).send();
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        mNavigationBar.setTitle(R.string.circle_member_manage);
        mNavigationBar.setRightText(R.string.circle_manage_help_info);
        mNavigationBar.setRightButtonOnClickListener(new HelpClickListener(this));
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_circle_member:
                //进入圈成员
                {
                    bundle.putString("BUNDLE_ID", circleId);
                    // The first loaded member's id is passed as the owner id. If members have not
                    // loaded yet the key is left out, and CircleMemberActivity's getInt then reads
                    // 0.
                    if (members != null && !members.isEmpty()) {
                        int circleOwnerId = (int) members.get(0).getId();
                        bundle.putInt("BUNDLE_DATA", circleOwnerId);
                    }
                    bundle.putParcelable("BUNDLE_ARGE", circle);

                    ActivityNavigator.startActivity(this, CircleMemberActivity.class, bundle);
                    onEvent("circle_member", circleId);
                }
                break;
            case R.id.rl_circle_intro:
                //进入圈简介
                {
                    bundle.putString("BUNDLE_ID", circleId);
                    // Passes the current description, which CIRCLE_REFRESH_INFO events keep
                    // updated.
                    bundle.putString("BUNDLE_DATA", circle.getDesc());
                    ActivityNavigator.startActivity(this, CircleInfoActivity.class, bundle);
                    onEvent("circle_notice", circleId);
                }
                break;
            case R.id.rl_circle_per_manage:
                //进入权限设置
                {
                    bundle.putString("BUNDLE_ID", circleId);
                    bundle.putInt("BUNDLE_DATA", circle.getPermissionType());
                    ActivityNavigator.startActivity(this, PubManageActivity.class, bundle);
                    onEvent("circle_permission", circleId);
                }
                break;
            case R.id.tv_to_chat:
                //进入分享路径
                {
                    bundle.putString("BUNDLE_ID", circleId);
                    // Passes the circle's user id under BUNDLE_ARGE, with no BUNDLE_DATA.
                    bundle.putInt("BUNDLE_ARGE", circle.getUserId());
                    ActivityNavigator.startActivity(this, CircleSelectActivity.class, bundle);
                    onEvent("circle_chat_link", circleId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_manage);
        EventBus.getDefault().register(this);
        initViews();
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles three message types. For a delete, any member matching a deleted id is dropped, the
     * grid is reset, and the count falls by the number of deleted users, for example from 20 to 18
     * after 2 deletions. The other two messages store the new permission type or description on
     * circle.
     */
    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        if (eventMsg != null) {
            int msgId = eventMsg.getType();
            if (msgId == EventMsg.DELETE_REFRESH_MANAGER) {
                //成员被删除
                ArrayList<UserLetterEntity> deletes = (ArrayList<UserLetterEntity>) eventMsg.getMessage();
                if (deletes != null && !deletes.isEmpty()) {
                    for (Iterator<UserLetterEntity> it = members.iterator(); it.hasNext(); ) {
                        UserLetterEntity existUser = it.next();
                        for (UserLetterEntity deleteUser : deletes) {
                            if (existUser.getId() == deleteUser.getId()) {
                                it.remove();
                            }
                        }
                    }
                    memberGridAdapter.setData(members);
                    //成员数改变
                    circle.getCounterEntity().setFollow(circle.getCounterEntity().getFollow() - deletes.size());
                    memberNumText.setText(getString(R.string.circle_member, circle.getCounterEntity().getFollow()));
                }
            } else if (msgId == EventMsg.CIRCLE_REFRESH_PUB) {
                circle.setPermissionType((Integer) eventMsg.getMessage());
            } else if (msgId == EventMsg.CIRCLE_REFRESH_INFO) {
                circle.setDesc((String) eventMsg.getMessage());
            }
        }
    }
}
