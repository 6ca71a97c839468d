/*
 * Builds the message tab in code: a navigation bar above a list of chat sessions that reads live
 * Realm results. onCreateView creates the adapter and list view before openSessions, which binds
 * the results and then shows either the rows or an empty view. Realm change callbacks and EventBus
 * events all end in refreshList. The fragment holds one Realm instance at a time: it closes and
 * reopens it when the default Realm is switched, and closes it in onDestroyView, where it also
 * unregisters from EventBus.
 */
package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.impl.MessageResenderImpl;
import net.milalio.milalio.businese.msg.impl.UserListSender;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.view.MoreMenuPopup;
import net.milalio.milalio.businese.msg.view.MsgSessionItemView;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.entity.ProtolCallBackEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.widget.NavigationBar;

import java.util.List;

/**
 * The message tab of the main screen: the chat sessions, pinned ones first, then the latest. Each
 * time it shows it fetches what the IM server kept; the list follows Realm and event 8004, and on
 * event 8003 (the sign-in's switch of the default Realm) it reads the new default Realm.
 */
public class MsgHomeFragment extends BaseFragment {

    /**
     * Opened by openSessions through getDefaultInstance; each open must be matched by a close,
     * which happens on a realm switch or in onDestroyView.
     */
    private Realm realm;
    /**
     * Live results that Realm updates in place; the adapter shows this same object, and
     * refreshList reads its size to choose between the rows and the empty view.
     */
    private RealmResults<ChatSession> sessions;
    private CommonAdapter<ChatSession> adapter;
    private PullRefreshRecyclerView2 listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new PullRefreshRecyclerView2(getContext());
        // The list has no pull-to-refresh gesture; its contents change only through refreshList.
        listView.getRefreshlayout().setEnabled(false);
        RecyclerView rv = listView.getRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setBackgroundColor(0xFFFFFFFF);

        // The cast needs the root of view_chat_session_item to be a MsgSessionItemView; any other
        // root type throws ClassCastException on bind.
        adapter = new CommonAdapter<ChatSession>(getContext(), R.layout.view_chat_session_item) {
            @Override
            public void convert(ViewHolder2 holder, int position, ChatSession data) {
                ((MsgSessionItemView) holder.getItemView()).setData(data);
            }
        };
        rv.setAdapter(adapter);
        // This call must come after the adapter and listView are assigned, because openSessions
        // calls setDataList and refreshList on them.
        openSessions();
        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        EventBus.getDefault().register(this);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final NavigationBar bar = new NavigationBar(getContext());
        bar.setTitle("消息");
        bar.setLeftText(R.string.contact);
        bar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActivity.startContactActivity(getContext(), getString(R.string.contact), 1);
            }
        });
        bar.setRightText("+");
        bar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is given this fragment and drops down under the navigation bar.
                new MoreMenuPopup(getContext(), MsgHomeFragment.this).showAsDropDown(bar);
            }
        });
        root.addView(bar);
        // A height of 0 with weight 1 makes the list take all the height left below the bar.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /** The contacts picked in the "+" menu's create-group entry (request 333) make a new group, whose chat opens. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a missing intent all end here without a server
        // call.
        if (requestCode != 333 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The raw list is passed unchanged both to addMembers and to createGroupSession.
        final List contacts = data.getExtras().getParcelableArrayList("selectedContacts");
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        // A group id of 0 is sent, and the entity that comes back carries the group id used for
        // the local session and the chat.
        new UserListSender().addMembers(0L, contacts).subscribe(new Consumer<ProtolCallBackEntity>() {
            @Override
            public void accept(ProtolCallBackEntity entity) throws Exception {
                // The session row is written before ChatSessionActivity starts, so it already
                // exists when the chat opens with that session id.
                MsgDbManager.INSTANCE.getSessionDao().createGroupSession(contacts, entity.getGroupId());
                ToastUtils.show(getContext(), "创建群聊成功");
                startActivity(new Intent(getContext(), ChatSessionActivity.class)
                        .putExtra("sessionId", ChatSessionIds.groupSessionId(entity.getGroupId())));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Server errors show their own message; any other failure shows the generic
                // failure text, and both are printed to the log.
                if (throwable instanceof ApiException) {
                    ToastUtils.show(getContext(), throwable.getMessage());
                } else {
                    ToastUtils.show(getContext(), "创建群聊失败");
                }
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden, so the fetch runs only when the tab is
        // visible; onHiddenChanged covers the case where the tab becomes visible without a resume.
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
        // Any other event type is ignored.
        if (event.getType() == EventMsg.REALM_UNREAD_COUNT_CHANGED) {
            refreshList();
        } else if (event.getType() == EventMsg.REALM_CHANGED) {
            // The old instance is closed first so that each getDefaultInstance stays matched by a
            // close; openSessions then replaces sessions and the adapter's data before anything
            // reads the list again.
            realm.close();
            openSessions();
        }
    }

    /** The sessions of the default Realm, which the list shows and follows. */
    private void openSessions() {
        realm = Realm.getDefaultInstance();
        sessions = MsgDbManager.INSTANCE.getSessionDao().findSessionsOrdered(realm);
        // Runs after each committed write that changes these results, so new or updated sessions
        // redraw without an event.
        sessions.addChangeListener(new RealmChangeListener<RealmResults<ChatSession>>() {
            @Override
            public void onChange(RealmResults<ChatSession> element) {
                refreshList();
            }
        });
        // The adapter reads the live results directly, so later Realm changes appear once
        // notifyDataSetChanged runs.
        adapter.setDataList(sessions);
        refreshList();
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        // With 0 sessions the empty view of type MEETING_EMPTY is shown; with 3 sessions the three
        // rows are shown.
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
        // Closes the instance from the last openSessions, balancing its getDefaultInstance.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroyView();
    }
}
