/*
 * Shows the users who rewarded a case. onCreate builds the list with an empty MemberAdapter and
 * then starts a ListLoader for the case's admire list. The loader receives both the adapter and
 * the RefreshView to fill and drive, and asks for 15 entries starting at 0. onResume calls
 * trackNextLevel on each resume.
 */
package net.milalio.milalio.detail.casedetail;

import android.graphics.Color;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.widget.RefreshView;

/**
 * 赞赏过该病例的人
 */

public class AdmireMemberActivity extends BaseActivity2 {

    private RefreshView refreshView;
    MemberAdapter memberAdapter;
    private ListLoader<UserDetailEntity> memberRequest;
    private int caseId;

    private void initViews() {
        // Case id from the BUNDLE_ID extra, sent as casemId in the request.
        caseId = getIntent().getExtras().getInt("BUNDLE_ID");
        mNavigationBar.setTitle(getString(R.string.case_admire_title));
        refreshView = (RefreshView) findViewById(R.id.view_refresh);
        refreshView.getListView().setBackgroundColor(Color.WHITE);
        refreshView.getListView().setDividerHeight(0);

        // Starts empty, and only the ListLoader created in loadMembers fills it.
        memberAdapter = new MemberAdapter(this, new ArrayList<UserDetailEntity>());
        refreshView.getListView().setAdapter(memberAdapter);
        refreshView.getListView().setOnItemClickListener(new UpdateCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        trackNextLevel();
    }

    /**
     * 拿到赞赏中用户的列表
     */
    private void loadMembers() {

        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("casemId", String.valueOf(caseId));
        // First page only: offset 0, at most 15 users.
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        memberRequest = new ListLoader<>(this, ApiUrls.CASE_ADMIRE_LIST, params, UserDetailEntity.class, memberAdapter, refreshView);
        memberRequest.load();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_member);
        // initViews must run first because loadMembers passes memberAdapter and refreshView to the
        // loader.
        initViews();
        loadMembers();

    }
}
