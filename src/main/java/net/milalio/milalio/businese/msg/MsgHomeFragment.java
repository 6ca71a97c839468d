package net.milalio.milalio.businese.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.impl.MessageResenderImpl;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.view.MsgSessionItemView;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

/**
 * The message tab of the main screen: the chat sessions, pinned ones first, then the latest. Each
 * time it shows it fetches what the IM server kept; the list follows Realm and event 8004.
 */
public class MsgHomeFragment extends BaseFragment {

    private Realm realm;
    private RealmResults<ChatSession> sessions;
    private CommonAdapter<ChatSession> adapter;
    private PullRefreshRecyclerView2 listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();
        listView = new PullRefreshRecyclerView2(getContext());
        listView.getRefreshlayout().setEnabled(false);
        RecyclerView rv = listView.getRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setBackgroundColor(0xFFFFFFFF);

        sessions = MsgDbManager.INSTANCE.getSessionDao().findSessionsOrdered(realm);
        adapter = new CommonAdapter<ChatSession>(getContext(), sessions, R.layout.view_chat_session_item) {
            @Override
            public void convert(ViewHolder2 holder, int position, ChatSession data) {
                ((MsgSessionItemView) holder.getItemView()).setData(data);
            }
        };
        rv.setAdapter(adapter);
        sessions.addChangeListener(new RealmChangeListener<RealmResults<ChatSession>>() {
            @Override
            public void onChange(RealmResults<ChatSession> element) {
                refreshList();
            }
        });
        refreshList();
        EventBus.getDefault().register(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            new MessageResenderImpl().openSession(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            new MessageResenderImpl().openSession(null);
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg<Object> event) {
        if (event.getType() == 8004) {
            refreshList();
        }
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        if (sessions.size() == 0) {
            listView.getLoadingView().show(LoadingView.EmptyViewType.MEETING_EMPTY);
        } else {
            listView.showContent();
        }
    }

    @Override
    public String getPageName() {
        return "page:/message";
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroyView();
    }
}
