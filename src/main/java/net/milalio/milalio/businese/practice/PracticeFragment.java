/*
 * A practice-services screen built as one vlayout list: a header, a service grid, a one-row gray
 * spacer and an insurance banner, in that order. On view creation it fills the grid and banner
 * from per-user SharedPreferences caches, then refreshData fetches both lists together, updates
 * the adapters and rewrites the caches. EventBus messages and user-detail events trigger further
 * refreshes or header redraws. Registration happens in onCreateView and is undone in
 * onDestroyView. onResumeFragment also runs a one-time, per-user import of system history into
 * Realm, marking it done only after a successful pass.
 */
package net.milalio.milalio.businese.practice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.NoticeManager;
import net.milalio.milalio.businese.login.TaggedValue;
import net.milalio.milalio.businese.medvoice.MedVoiceFloatView;
import net.milalio.milalio.businese.msg.im.ImMessageReceiver;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.InsuranceEntity;
import net.milalio.milalio.entity.ListStringEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.mime.ServiceEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import net.milalio.milalio.widget.VlayoutRecycleView;

/**
 * 说明：执业服务
 */

public class PracticeFragment extends BaseFragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView and cleared again by the binding's unbind.
     */
    @BindView(R.id.recycle_view)
    VlayoutRecycleView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    CustomSwipeToRefresh mSwipeRefreshLayout;

    private Gson gson = new Gson();
    /**
     * Both keys are set in onViewCreated and read by refreshData, so refreshData must not run
     * before onViewCreated.
     */
    private String userCacheKey;
    private String insuranceCacheKey;

    private PracticeHeaderAdapter headerAdapter;
    private ServiceGridAdapter serviceAdapter;
    private InsuranceBannerAdapter insuranceAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onJump(getPageName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration is tied to the view lifecycle and paired with unregister in onDestroyView,
        // so a recreated view registers again cleanly.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_practice, container, false);
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setOnRefreshListener(new ISwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set explicitly here; refreshData clears it in both its success
                // and error paths.
                mSwipeRefreshLayout.setRefreshing(true);
                refreshData();
            }
        });
        // Scroll state and scroll deltas are forwarded to the host activity only when it
        // implements MedVoiceFloatView.ItemClickListener; other hosts get nothing.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getActivity() instanceof MedVoiceFloatView.ItemClickListener) {
                    ((MedVoiceFloatView.ItemClickListener) getActivity()).onItemClick(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getActivity() instanceof MedVoiceFloatView.ItemClickListener) {
                    ((MedVoiceFloatView.ItemClickListener) getActivity()).onItemChildClick(recyclerView, dx, dy);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefixing the user id keeps caches separate per account. For example, user id 42 gives
        // the key "42userSudokuKey".
        userCacheKey = AccountUtil.getUserId() + "userSudokuKey";
        insuranceCacheKey = AccountUtil.getUserId() + "insuranceSudokuKey";
        headerAdapter = new PracticeHeaderAdapter();
        serviceAdapter = new ServiceGridAdapter();
        insuranceAdapter = new InsuranceBannerAdapter();
        mRecyclerView.getDelegateAdapter().addAdapter(headerAdapter);
        mRecyclerView.getDelegateAdapter().addAdapter(serviceAdapter);
        // A static spacer section with a single item. It binds nothing because its layout has no
        // data. Its position between the service grid and the insurance banner comes from the
        // order of the addAdapter calls.
        mRecyclerView.getDelegateAdapter().addAdapter(new DelegateAdapter.Adapter() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return new SingleLayoutHelper();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_single_gray, parent, false);
                return new ViewHolder2(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        mRecyclerView.getDelegateAdapter().addAdapter(insuranceAdapter);
        //填充缓存
        String serviceCache = SpUtils.getString(MilalioApp.getApplication(), userCacheKey);
        if (!TextUtils.isEmpty(serviceCache)) {
            ArrayList<ServiceEntity> entities = gson.fromJson(serviceCache, new TypeToken<ArrayList<ServiceEntity>>() {
            }.getType());
            if (entities != null) {
                serviceAdapter.setServices(entities);
            }
        }
        String insuranceCache = SpUtils.getString(MilalioApp.getApplication(), insuranceCacheKey);
        if (!TextUtils.isEmpty(insuranceCache)) {
            InsuranceEntity insuranceEntity = gson.fromJson(insuranceCache, InsuranceEntity.class);
            if (insuranceEntity != null) {
                insuranceAdapter.setData(insuranceEntity);
            }
        }
        // Runs after the cache is applied, so fresh data replaces cached data when it arrives.
        refreshData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean shouldCountPageInSelfLifecycle() {
        return false;
    }

    public void refreshData() {
        // zip emits once, and only when both the service list and the spread list succeed. If
        // either fails, the combiner never runs, so neither adapter nor cache changes and only the
        // error consumer runs.
        Observable.zip(ServiceManager.getUserService().getServices().map(new ResponseFunction<DataWraperEntity<ServiceEntity>>())
                        .compose(RxTransformers.<DataWraperEntity<ServiceEntity>>applySchedulers()),
                ServiceManager.getUserService().getSpreadList().map(new ResponseFunction<InsuranceEntity>())
                        .compose(RxTransformers.<InsuranceEntity>applySchedulers()),
                new BiFunction<DataWraperEntity<ServiceEntity>, InsuranceEntity, Boolean>() {
                    @Override
                    public Boolean apply(DataWraperEntity<ServiceEntity> dataWraperEntity, InsuranceEntity insuranceEntity) throws Exception {
                        // The service list is applied and cached without a null check, while the
                        // insurance result is guarded below.
                        serviceAdapter.setServices(dataWraperEntity.getList());
                        SpUtils.putString(MilalioApp.getApplication(), userCacheKey, gson.toJson(dataWraperEntity.getList()));
                        if (insuranceEntity != null) {
                            SpUtils.putString(MilalioApp.getApplication(), insuranceCacheKey, gson.toJson(insuranceEntity));
                            insuranceAdapter.setData(insuranceEntity);
                        }
                        return true;
                    }
                }).compose(RxTransformers.<Boolean>applySchedulers()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The header has no data setter here; it is redrawn so it picks up whatever state
                // it reads when bound.
                headerAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only ApiException messages are shown to the user; all failures stop the spinner
                // and print their trace.
                if (throwable instanceof ApiException) {
                    ToastUtils.show(MilalioApp.getApplication(), throwable.getMessage());
                }
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Refresh, certification and service-change events reload both lists. The card-message event
     * first raises the practice notice flag and then redraws the header. ZHIYE_RED redraws the
     * header and grid without fetching.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(EventMsg<CountEventEntity> event) {
        if (event == null) {
            return;
        }
        if (event.getType() == EventMsg.REALM_CHANGED || event.getType() == EventMsg.CERTIFY_REQUEST_OK || event.getType() == EventMsg.REFRESH_USER_SERVICES) {
            refreshData();
        } else if (event.getType() == EventMsg.CARD_MSG_TYPE_RECIECED) {
            NoticeManager.INSTANCE.setZhiyeNotice(true);
            if (headerAdapter != null) {
                headerAdapter.notifyDataSetChanged();
            }
        } else if (event.getType() == EventMsg.ZHIYE_RED) {
            headerAdapter.notifyDataSetChanged();
            serviceAdapter.notifyDataSetChanged();
        }
        // Checked independently of the chain above. For type 703 the spinner is shown before
        // reloading, unlike the plain refresh branch.
        if (event.getType() == 703) {
            mSwipeRefreshLayout.setRefreshing(true);
            refreshData();
        }
    }

    /**
     * Only user-detail events tagged 1 cause a reload; every other tag is ignored.
     */
    @Subscribe
    public void onEventMainThread(TaggedValue<UserDetailEntity> entity) {
        switch (entity.getType()) {
            case 1:
                refreshData();
                break;
        }
    }

    @Override
    public String getPageName() {
        return TrackUtils.getPageName("hospitalPage");
    }

    @Override
    public void onResumeFragment() {
        // The header is redrawn on every resume, before the early returns, so notice state stays
        // current even for new visitors.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
        if (AccountUtil.isNewVisitor()) {
            return;
        }
        // The key combines a fixed prefix, the user id and a suffix, so the import runs once per
        // user on this device. The flag is written only in the success consumer, so a failed
        // attempt is retried on a later resume.
        final String firstBootKey = "6.2.2" + AccountUtil.getUserId() + "first_boold";
        if (SpUtils.getBoolean(MilalioApp.getApplication(), firstBootKey)) {
            return;
        }
        // 首次进入时拉取历史消息并写入数据库
        ServiceManager.getImService().getSysHistory(6L, 100, 0).map(new ResponseFunction<ListStringEntity>())
                .filter(new Predicate<ListStringEntity>() {
                    @Override
                    public boolean test(ListStringEntity listStringEntity) throws Exception {
                        return listStringEntity != null;
                    }
                }).doOnNext(new Consumer<ListStringEntity>() {
            @Override
            public void accept(final ListStringEntity entity) throws Exception {
                // try-with-resources closes the Realm instance after the transaction.
                // executeTransaction commits all decoded entries together, or cancels and rethrows
                // if handleHistory throws, in which case the error consumer runs and the flag
                // stays unset.
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Iterator<String> iterator = entity.getList().iterator();
                            while (iterator.hasNext()) {
                                String next = iterator.next();
                                if (next != null) {
                                    // Each non-null entry is Base64 text decoded without line
                                    // wrapping; null entries are skipped rather than decoded.
                                    byte[] receiver = Base64.decode(next, Base64.NO_WRAP);
                                    ImMessageReceiver.INSTANCE.handleHistory(receiver, realm);
                                }
                            }
                        }
                    });
                }
                // Posted after the transaction has committed, so listeners see the imported
                // messages when recounting unread items.
                EventBusUtils.post(EventMsg.REALM_UNREAD_COUNT_CHANGED);
            }
        }).compose(RxTransformers.<ListStringEntity>applySchedulers()).subscribe(new Consumer<ListStringEntity>() {
            @Override
            public void accept(ListStringEntity listStringEntity) throws Exception {
                // An empty history triggers getFirstBlood. Its result is discarded and its errors
                // only printed, so it never blocks marking the import done.
                if (listStringEntity.getList().isEmpty()) {
                    ServiceManager.getUserService().getFirstBlood().compose(RxTransformers.applySchedulers())
                            .map(new ResponseFunction<DataEntity>())
                            .subscribe(new Consumer<DataEntity>() {
                                @Override
                                public void accept(DataEntity dataEntity) throws Exception {

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                }
                headerAdapter.notifyDataSetChanged();
                SpUtils.putBoolean(MilalioApp.getApplication(), firstBootKey, true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

}
