/*
 * Lists the signed-in account's medical cases in a pull-to-refresh list; tapping a case sends it
 * as a message to the user passed in the intent and then closes the screen. onCreate binds the
 * view, sets up the refresh, load-more and retry listeners, then builds a ListRequest and starts
 * it. Every response path first calls onPreResponse to stop the spinners before it touches the
 * list. The mReset flag links the refresh listener to setAdapter and decides whether the next page
 * replaces the current items or is added after them.
 */
package net.milalio.milalio.msg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.heaven7.adapter.QuickAdapter;
import com.heaven7.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 我的病例
 */
public class MyMedicalCaseActivity extends BaseActivity2 {

    /**
     * Filled in by the injector in onCreate and null before that, so initRefreshView can only run
     * after injection.
     */
    RefreshView mRefreshView;

    private QuickAdapter<FeedItemEntity> mAdapter;
    UserDetailEntity mUser;
    /**
     * Created in requestData; the refresh, load-more and retry listeners all call it, so they rely
     * on requestData having run in onCreate.
     */
    ListRequest mLoader;
    /**
     * Set to true by a pull-to-refresh so that the next non-empty page replaces the list instead
     * of being appended. It is cleared whenever a response is handled without using it.
     */
    boolean mReset;

    @Override
    protected void initActionBar(NavigationBar actionBar) {
        actionBar.setDefaultStyle();
        actionBar.setTitle(R.string.msg_my_medical_case);
        actionBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_medical_case);
        // Injection has to come before initRefreshView, which dereferences mRefreshView.
        new MyMedicalCaseActivity$$ViewInjector<MyMedicalCaseActivity>().inject(this, getWindow().getDecorView());
        // The user that a tapped case is sent to; it is handed to the message call unchanged.
        mUser = getIntent().getParcelableExtra("user");
        initRefreshView();
        requestData();
    }

    private void initRefreshView() {
        mRefreshView.getListView().setBackgroundResource(R.color.bg_color_settings);
        mRefreshView.showLoading();
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the coming page as a replacement for the items already shown.
                mReset = true;
                mLoader.refresh();
            }
        });
        mRefreshView.setOnLoadMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mLoader.loadMore();
            }
        });
        mRefreshView.getLoadingView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshView.showLoading();
                mLoader.refresh();
            }
        });
    }

    final void onPreResponse() {
        mRefreshView.hideLoading();
        // The swipe spinner only starts on a pull-to-refresh, so it is only stopped while the
        // loader reports that it is refreshing.
        if (mLoader.isRefreshing()) {
            mRefreshView.getRefreshlayout().setRefreshing(false);
        }
        mRefreshView.getListView().stopLoadMore();
    }

    final void onResponseSuccess(BaseListEntity<FeedWrapperItemEntity> response) {
        onPreResponse();
        ArrayList<FeedWrapperItemEntity> list = response.getData().getList();
        // An empty or missing page shows the empty state and drops any pending reset; the adapter
        // itself is left unchanged.
        if (list == null || list.size() == 0) {
            mReset = false;
            mRefreshView.showEmpty();
        } else {
            ArrayList<FeedItemEntity> datas = new ArrayList<>();
            for (int i = 0, size = list.size(); i < size; i++) {
                // Wrappers with no case are skipped, so a page of three wrappers with one null
                // case gives two items.
                FeedItemEntity e = list.get(i).getCasem();
                if (e != null) {
                    datas.add(e);
                }
            }
            setAdapter(datas);
            // The load-more footer is only enabled while the loader reports that more pages exist.
            if (mLoader.hasMore()) {
                mRefreshView.getListView().enableLoadMore();
            } else {
                mRefreshView.getListView().disableLoadMore();
            }
        }
    }

    private void requestData() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        // The listed cases belong to the current account, not to mUser.
        params.put("targetUserId", String.valueOf(AccountUtil.getUserId()));
        params.put("start", String.valueOf(0));
        // Request parameters for a first page of 20 items, passed to ListRequest together with the
        // entity class it uses for parsing.
        params.put("limit", String.valueOf(20));
        mLoader = new ListRequest(ApiUrls.USER_CASE_LIST, params, FeedWrapperItemEntity.class,
                new ResponseListener<BaseListEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onPreResponse();
                        mReset = false;
                        // Only a missing network gets its own loading state; any other error just
                        // stops the spinners.
                        if (!NetworkUtils.isNetworkAvailable(MilalioApp.getAppContext())) {
                            mRefreshView.showLoadingState(LoadingView.LoadingType.NETWORK_NO_NETWORK);
                        }
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(BaseListEntity response) {
                        // Skips all view updates once the activity is finishing, for example after
                        // a tapped case has already closed it.
                        if (!isFinishing()) {
                            if (response.isSuccess()) {
                                onResponseSuccess((BaseListEntity<FeedWrapperItemEntity>) response);
                            } else {
                                // A response that the server marks as failed stops the spinners
                                // and is reported through its code.
                                onPreResponse();
                                mReset = false;
                                ErrorHandler.showErrorByCode(response.getCode());
                            }
                        }
                    }
                });
        mLoader.refresh();
    }

    private void setAdapter(ArrayList<FeedItemEntity> data) {
        if (mAdapter == null) {
            // The first page always builds a new adapter from its own data, so a pending reset has
            // nothing to replace.
            mReset = false;
            mAdapter = new QuickAdapter<FeedItemEntity>(R.layout.item_search_casem_kind, data) {
                @Override
                protected void onBindData(Context context, int position, final FeedItemEntity entity, int viewType, ViewHelper helper) {
                    helper.setText(R.id.tv_name, entity.getTitle())
                            .setRootOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    List<FileEntity> files = entity.getFiles();
                                    String url = null;
                                    // Only the URL of the first attached file is sent; if there
                                    // are no files the URL stays null.
                                    if (files != null && files.size() > 0) {
                                        url = files.get(0).getFileUrl();
                                    }
                                    // Sends the case id, URL and title to mUser, then closes this
                                    // picker.
                                    MsgManager.getInstance().sendMedCaseMessage(mUser, entity.getId(), url, entity.getTitle());
                                    finish();
                                }
                            });
                }
            };
            mRefreshView.getListView().setAdapter(mAdapter);
        } else {
            // After a pull-to-refresh the page replaces every item; otherwise a load-more page is
            // added to the end.
            if (mReset) {
                mReset = false;
                mAdapter.getAdapterManager().replaceAllItems(data);
            } else {
                mAdapter.getAdapterManager().addItems(data);
            }
        }
    }
}
