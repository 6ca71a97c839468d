/*
 * Shows either the broker list or the group list in one RecyclerView, chosen by the "group" extra.
 * isGroupMode is assigned only in initNavigationBar, so the check in onCreate depends on that
 * method having run first; otherwise it stays false and brokers are shown. Brokers come straight
 * from the network into the adapter. Groups are first shown from the local database, then fetched,
 * saved and reloaded from the activity's Realm. The loading view's retry button reruns whichever
 * loader matches the mode.
 */
package net.milalio.milalio.businese.msg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.adapter.BrokerListAdapter;
import net.milalio.milalio.businese.msg.adapter.ContactListAdapter;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.BrokerEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.NavigationBar;

/**
 * Description : 管理联系人 和 管理群聊
 */

public class ManagerContactActivity extends BaseActivity2 {

    @BindView(R.id.list)
    RecyclerView mRecycleView;
    @BindView(R.id.loadingview)
    LoadingView loadingview;

    private boolean isGroupMode;
    /**
     * Opened in onCreate and closed in onDestroy. The group adapter's data is read through this
     * instance, so it must stay open while the list is shown.
     */
    private Realm realm;

    private BrokerListAdapter brokerAdapter;
    private ContactListAdapter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_contact);
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        loadingview.showLoading();
        LinearLayoutManager linearLayout = new LinearLayoutManager(mContext);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayout);
        // Only one adapter is created; the other field stays null, and each loader uses only its
        // own adapter.
        if (!isGroupMode) {
            brokerAdapter = new BrokerListAdapter(mContext);
            mRecycleView.setAdapter(brokerAdapter);
            loadBrokers();
        } else {
            // The adapter starts from groups already stored locally, so the list can show before
            // the network call returns.
            groupAdapter = new ContactListAdapter(MsgDbManager.INSTANCE.getGroupDao().findAllGroups(realm), mContext, getIntent().getExtras());
            mRecycleView.setAdapter(groupAdapter);
            loadGroups();
        }

        loadingview.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGroupMode) {
                    loadBrokers();
                } else {
                    loadGroups();
                }
            }
        });
    }

    private void loadBrokers() {
        // The response is mapped through ResponseFunction, null wrappers are dropped, and the list
        // is taken out. The request runs on the io scheduler and the result is delivered on the
        // main thread, so the views can be touched in the subscriber.
        ServiceManager.getBrokerService().getBrokers()
                .map(new ResponseFunction<DataWraperEntity<BrokerEntity>>())
                .filter(new Predicate<DataWraperEntity<BrokerEntity>>() {
                    @Override
                    public boolean test(@NonNull DataWraperEntity<BrokerEntity> listDataWraperEntity) throws Exception {
                        return listDataWraperEntity != null;
                    }
                })
                .map(new Function<DataWraperEntity<BrokerEntity>, ArrayList<BrokerEntity>>() {
                    @Override
                    public ArrayList<BrokerEntity> apply(@NonNull DataWraperEntity<BrokerEntity> listDataWraperEntity) throws Exception {
                        return listDataWraperEntity.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<BrokerEntity>>() {
                    @Override
                    public void accept(@NonNull ArrayList<BrokerEntity> groups) throws Exception {
                        loadingview.dismiss();
                        // An empty list shows the empty state and leaves the adapter's previous
                        // data untouched.
                        if (groups.size() == 0) {
                            loadingview.show(LoadingView.EmptyViewType.MEETING_EMPTY);
                        } else {
                            brokerAdapter.setDataList(groups);
                            brokerAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failure shows the loading view's error state with a fresh
                        // VolleyError, whatever the real cause was.
                        loadingview.show(new VolleyError());
                        throwable.printStackTrace();
                    }
                });
    }

    private void loadGroups() {
        ServiceManager.getGroupService().getGroups()
                .map(new ResponseFunction<DataWraperEntity<GroupInfoEntity>>())
                .filter(new Predicate<DataWraperEntity<GroupInfoEntity>>() {
                    @Override
                    public boolean test(@NonNull DataWraperEntity<GroupInfoEntity> listDataWraperEntity) throws Exception {
                        return listDataWraperEntity != null;
                    }
                })
                .map(new Function<DataWraperEntity<GroupInfoEntity>, ArrayList<GroupInfoEntity>>() {
                    @Override
                    public ArrayList<GroupInfoEntity> apply(@NonNull DataWraperEntity<GroupInfoEntity> listDataWraperEntity) throws Exception {
                        return listDataWraperEntity.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<GroupInfoEntity>>() {
                    @Override
                    public void accept(@NonNull ArrayList<GroupInfoEntity> groups) throws Exception {
                        loadingview.dismiss();
                        // Groups are saved first and then re-read from the activity's Realm, so
                        // the adapter shows the stored rows merged with the new data rather than
                        // the raw response.
                        if (groups.size() > 0) {
                            MsgDbManager.INSTANCE.getGroupDao().saveGroups(groups);
                            groupAdapter.updateData( MsgDbManager.INSTANCE.getGroupDao().findAllGroups(realm));
                        } else {
                            loadingview.show(LoadingView.EmptyViewType.MEETING_EMPTY);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        loadingview.show(new VolleyError());
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void initNavigationBar(NavigationBar navigationBar) {
        super.initNavigationBar(navigationBar);
        // This is the only place the mode is set. onCreate reads it afterwards, both to choose the
        // adapter and again inside the retry listener.
        isGroupMode = getIntent().getBooleanExtra("group", false);
        if(isGroupMode){
            navigationBar.setTitle(R.string.msg_groups);
        } else {
            navigationBar.setTitle(R.string.agent_manager);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a null instance and against closing an already closed Realm.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
