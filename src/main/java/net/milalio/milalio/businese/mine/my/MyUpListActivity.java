/*
 * Shows a pull-to-refresh list of users loaded from the up-list endpoint. onCreate inflates the
 * shared refresh layout, attaches an initially empty user adapter, and gives both to a page
 * loader. The loader uses the common request parameters starting at offset 0 with 15 items per
 * page, fills the adapter, and shows the given empty view when nothing comes back.
 */
package net.milalio.milalio.businese.mine.my;

import android.os.Bundle;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.businese.home.adapter.LiveUserAdapter;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.PageDataLoader;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class MyUpListActivity extends BaseActivity2 {

    private RefreshView refreshView;

    private LiveUserAdapter userAdapter;

    private PageDataLoader<LiveUserEntity> userListLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The page name is left to the base activity here, unlike the screens that pass
        // getPageName explicitly.
        onJump();

        refreshView = (RefreshView) LayoutInflater.from(mContext).inflate(R.layout.common_refreshview, null);
        setContentView(refreshView);

        userAdapter = new LiveUserAdapter(mContext, new ArrayList<LiveUserEntity>());
        refreshView.getListView().setAdapter(userAdapter);

        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        userListLoader = new PageDataLoader<LiveUserEntity>(UserApi.casemUpListUrl, params, LiveUserEntity.class, userAdapter, refreshView) {

            @Override
            public void refresh() {
                // Only delegates to the base loader; refresh behaves as in PageDataLoader.
                super.refresh();
            }
        };
        userListLoader.setEmptyViewType(LoadingView.EmptyViewType.UP_FOR_ME_EMPTY);
        userListLoader.refresh();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking runs on every resume, not only on first display.
        trackNextLevel();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.up_for_me);
    }

    @Override
    public String getPageName() {
        return "page:/disease-lib/user-uped-me";
    }
}
