/*
 * Shows a paged list of one circle's members, up to 15 rows per page, with the circle name and
 * member count in the title. The chats button on the right is shown only when the signed-in user's
 * id equals the owner id passed in BUNDLE_DATA. The adapter also receives that owner id.
 */
package net.milalio.milalio.hub.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.hub.manage.adapter.CircleMemberAdapter;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class CircleMemberActivity extends BaseActivity2 {
    String circleId;

    private RefreshView refreshView;

    CircleMemberAdapter memberAdapter;

    private ListLoader<UserLetterEntity> pageLoader;

    private CircleItemEntity circle;

    /**
     * Uses mNavigationBar, so it relies on the bar already being set up when onCreate calls it. It
     * also needs the BUNDLE_ARGE circle to carry a counter entity.
     */
    private void initViews() {

        Bundle bundle = getIntent().getExtras();
        circleId = bundle.getString("BUNDLE_ID");
        int circleOwnerId = bundle.getInt("BUNDLE_DATA");
        circle = bundle.getParcelable("BUNDLE_ARGE");
        // A circle named Runners with 12 followers gives the title "Runners (12)".
        mNavigationBar.setTitle(circle.getName() + " (" + circle.getCounterEntity().getFollow() + ")");

        // If BUNDLE_DATA was not supplied, circleOwnerId is 0, so the button stays hidden unless
        // the account id is also 0.
        if (AccountUtil.getUserId() == circleOwnerId) {
            //圈主
            mNavigationBar.getRightButtonLayout().setVisibility(View.VISIBLE);
        } else {
            //非圈主
            mNavigationBar.getRightButtonLayout().setVisibility(View.GONE);
        }
        refreshView = (RefreshView) findViewById(R.id.view_refresh);
        refreshView.getListView().setBackgroundColor(Color.WHITE);
        refreshView.getListView().setDividerHeight(0);
        // The adapter starts empty in CIRCLE mode with the owner id; pageLoader fills it later.
        memberAdapter = new CircleMemberAdapter(this, new ArrayList<UserLetterEntity>(), CircleMemberAdapter.CircleMemberMode.CIRCLE, circleOwnerId);
        refreshView.getListView().setAdapter(memberAdapter);
        refreshView.getListView().setOnItemClickListener(new CircleMemberItemClickListener(this));

    }

    /**
     * Requests start 0 with limit 15 from the circle members endpoint; ListLoader pages into
     * memberAdapter and drives refreshView.
     */
    private void loadMembers() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("circleId", circleId);
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        pageLoader = new ListLoader<>(this, ApiUrls.CIRCLE_MEMBERS, params, UserLetterEntity.class, memberAdapter, refreshView);
        pageLoader.load();
    }

    /**
     * Sets only the right button's text and listener; whether it shows is decided in initViews.
     */
    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        mNavigationBar.setRightText(R.string.circle_chats);
        mNavigationBar.setRightButtonOnClickListener(new ChatsClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_member);
        initViews();
        loadMembers();
    }
}
