/*
 * Shows a list of the hottest votes. onCreate makes a RefreshView the whole screen, binds a
 * FeedListAdapter and removes a pending sticky EventMsg of type VOTE. It then loads VOTE_LIST with
 * type=hot through a ListLoader. The adapter is registered while the list is set up and
 * unregistered in onDestroy.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.view.LayoutInflater;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class PopularVoteActivity extends BaseActivity2 {

    private FeedListAdapter voteAdapter;

    private RefreshView refreshView;

    private ListLoader<FeedBaseEntity> voteRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshView = (RefreshView) LayoutInflater.from(mContext)
                .inflate(R.layout.common_refreshview, null);
        setContentView(refreshView);

        setupList();

        clearStickyEvent();

        loadHotVotes();
    }

    private void setupList(){
        voteAdapter = new FeedListAdapter(mContext);

        refreshView.getListView().setAdapter(voteAdapter);
        voteAdapter.register();
    }

    private void clearStickyEvent(){
        // Only a sticky EventMsg of type VOTE is removed; a sticky message of any other type stays
        // in place.
        EventMsg eventMsg = EventBus.getDefault().getStickyEvent(EventMsg.class);
        if (eventMsg != null && eventMsg.getType() == EventMsg.VOTE) {
            EventBus.getDefault().removeStickyEvent(eventMsg);
        }
    }

    private void loadHotVotes(){
        HashMap<String, String> params = CommonParams.getInstance().createParams();
        //最热投票参数
        params.put("type", "hot");

        // Results are parsed as FeedWrapperItemEntity and fed into the same adapter and
        // RefreshView set up in setupList.
        voteRequest = new ListLoader<>(this,
                ApiUrls.VOTE_LIST, params, FeedWrapperItemEntity.class, voteAdapter, refreshView);

        voteRequest.load();
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        // The base setup runs first, and then the title is replaced with the hot vote label.
        super.initActionBar(navigationBar);
        navigationBar.setTitle(R.string.hot_vote);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupList.
        voteAdapter.unregister();
    }
}
