/*
 * Lists feed items from the up-for-me endpoint in a pull-to-refresh list. An UpListLoader, given
 * the adapter and the refresh view, runs the paging and shows a dedicated empty view when nothing
 * comes back.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.home.adapter.FeedAdapter;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class MyUpListActivity extends BaseActivity2 {

    private RefreshView refreshView;
    private FeedAdapter adapter;
    private ListLoader<UserDetailEntity> loader;

    @Override
    protected void initActionBar(NavigationBar bar) {
        super.initActionBar(bar);
        bar.setTitle(R.string.up_for_me);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated refresh view is the whole content view, and both the adapter and the loader
        // work on it.
        refreshView = (RefreshView) LayoutInflater.from(mContext).inflate(R.layout.common_refreshview, null);
        setContentView(refreshView);
        adapter = new FeedAdapter(mContext, new ArrayList<>());
        refreshView.getListView().setAdapter(adapter);
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("start", String.valueOf(0));
        // The first request asks for 15 items starting at offset 0.
        params.put("limit", String.valueOf(15));
        loader = new UpListLoader(this, ApiClient3.UP_FOR_ME_LIST, params, UserDetailEntity.class, adapter, refreshView);
        loader.setEmptyViewType(LoadingView.EmptyViewType.UP_FOR_ME_EMPTY);
        loader.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation.
        trackNextLevel();
    }
}
