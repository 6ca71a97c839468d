/*
 * Shows a read-only list of chat sessions filtered by the "sessionId" intent extra, backed by a
 * live Realm query. onCreate builds a pull-refresh container with refreshing turned off and binds
 * each ChatSession into a MsgSessionItemView. A change listener keeps the list and the empty view
 * in step with the database. The Realm opened in onCreate is closed in onDestroy, and the query
 * results are usable only while it stays open.
 */
package net.milalio.milalio.businese.msg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.view.MsgSessionItemView;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.widget.NavigationBar;

public class SimpleListActivity extends NavigationActivity {

    private String sessionId;
    private Realm realm;
    private CommonAdapter<ChatSession> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This Realm instance belongs to the activity and every query below is tied to it, so it
        // must stay open until onDestroy.
        realm = Realm.getDefaultInstance();

        PullRefreshRecyclerView2 booking = new PullRefreshRecyclerView2(this);
        booking.getRefreshlayout().setEnabled(false);
        RecyclerView rv = booking.getRecyclerView();
        final LoadingView loadingView = booking.getLoadingView();
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(SimpleListActivity.this));
        rv.setBackgroundColor(0xFFFFFFFF);
        setContentView(booking);

        // The filter is sessionId, which is assigned only in setupNavigationBar, so that method
        // must have run before this line or the query receives null.
        final RealmResults<ChatSession> results =
                MsgDbManager.INSTANCE.getSessionDao().findSessionsByType(realm, sessionId);
        adapter = new CommonAdapter<ChatSession>(this, results, R.layout.view_chat_session_item) {
            @Override
            public void convert(ViewHolder2 holder, int position, ChatSession data) {
                MsgSessionItemView sessionItemView = (MsgSessionItemView) holder.getItemView();
                sessionItemView.setData(data);
            }
        };

        rv.setAdapter(adapter);
        // This checks only the initial state. Later changes go through the listener below, which
        // also dismisses the empty view once rows appear.
        if (results.size() == 0) {
            loadingView.show(LoadingView.EmptyViewType.MEETING_EMPTY);
        }
        results.addChangeListener(new RealmChangeListener<RealmResults<ChatSession>>() {
            @Override
            public void onChange(RealmResults<ChatSession> element) {
                adapter.notifyDataSetChanged();
                if (element.size() == 0) {
                    loadingView.show(LoadingView.EmptyViewType.MEETING_EMPTY);
                } else {
                    loadingView.dismiss();
                }
            }
        });

        onJump();
    }

    @Override
    public String getPageName() {
        return "page:/Inquiry";
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        // The intent must carry a "sessionId" extra, because a missing one gives null and equals
        // then throws. The value "inquiryId" selects the inquiry title and any other value selects
        // the notice title.
        sessionId = getIntent().getStringExtra("sessionId");
        if (sessionId.equals("inquiryId")) {
            navigationBar.setTitle("问诊患者");
        } else {
            navigationBar.setTitle("通知");
        }
    }

    @Override
    protected void onDestroy() {
        // The guard keeps an instance that is already closed from being closed a second time.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

}
