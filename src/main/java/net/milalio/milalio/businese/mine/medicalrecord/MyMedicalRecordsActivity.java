/*
 * Shows the current user's medical records as a paged pull-to-refresh list. onCreate binds views,
 * then setupList builds an empty MedicalRecordAdapter and a SelectablePageDataLoader for the
 * medical-records endpoint, hands it that adapter and refresh view, and starts the first load.
 * onRestart asks the same loader to refresh.
 */
package net.milalio.milalio.businese.mine.medicalrecord;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.common.SelectablePageDataLoader;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 我的病历列表
 */
public class MyMedicalRecordsActivity extends NavigationActivity {

    @BindView(R.id.refresh_view)
    PullRefreshRecyclerView2 refreshView;

    MedicalRecordAdapter adapter;
    SelectablePageDataLoader<FeedItemEntity> listLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pk_record);
        ButterKnife.bind(this);
        setupList();
        onJump();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navBar) {
        super.setupNavigationBar(navBar);
        navBar.setTitle(R.string.mine_my_medical_record);
    }

    private void setupList() {
        adapter = new MedicalRecordAdapter(R.layout.item_my_question, new ArrayList<FeedItemEntity>());
        // Common request parameters plus paging: the first request starts at offset 0 and asks for
        // 15 items.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        String roomUrl = ApiConfig.apiBaseUrl + "/users/medicalrecords/list";
        refreshView.setAdapter(adapter);
        listLoader = new SelectablePageDataLoader<>(this, roomUrl, params, FeedItemEntity.class, adapter, refreshView);
        // The loader is given the entity class, the adapter and the refresh view, and is set to
        // show the default empty view when no records come back.
        listLoader.setEmptyViewType(LoadingView.EmptyViewType.DEFAULT_EMPTY);
        listLoader.load();
    }

    @Override
    public String getPageName() {
        // Page name reported to tracking, built from a fixed key.
        return TrackUtils.buildPageName("angel-my-casem");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list each time the activity comes back from the stopped state, so records
        // changed on another screen show up; the null check skips this if setupList has not
        // assigned the loader.
        if(listLoader!=null) {
            listLoader.refresh();
        }
    }
}
