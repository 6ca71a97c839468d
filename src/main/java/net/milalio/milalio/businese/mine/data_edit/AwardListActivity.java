/*
 * Shows the current user's awards as a paged list fetched from the awards list endpoint, with a
 * navigation-bar action to add an award and a delete button on each row. onCreate builds the
 * adapter over an empty list, attaches it to the refresh view, then creates the page loader that
 * fills that adapter. The loader is kept so that a successful return from the add screen can
 * refresh it. Deleting calls the service off the main thread and removes the row on success. When
 * the list becomes empty, the cached account is marked as having no awards and saved.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.ViewHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.common.SelectablePageDataLoader;
import net.milalio.milalio.common.StatisticActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.mime.AwardInfoEntity;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 获奖页面
 */
@SuppressLint("SetTextI18n")
public class AwardListActivity extends StatisticActivity {

    /**
     * Pull-to-refresh list taken from the layout; it stays null until ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(R.id.rv_award_list)
    PullRefreshRecyclerView2 mRefreshView;
    private AwardListAdapter adapter;

    /**
     * Backing list handed to the adapter; it starts empty and the data loader fills it through the
     * adapter.
     */
    private ArrayList<AwardInfoEntity> awards;
    /**
     * Created in loadAwards during onCreate, so it already exists when a result reaches
     * onActivityResult.
     */
    private SelectablePageDataLoader<AwardInfoEntity> dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_list);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and mRefreshView is used on the next lines.
        ButterKnife.bind(this);
        awards = new ArrayList<>();
        adapter = new AwardListAdapter(R.layout.item_mime_award, awards);
        // The adapter is created before loadAwards because the loader takes it as the target for
        // the items it loads.
        mRefreshView.setAdapter(adapter);
        loadAwards();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.award);
        navigationBar.setRightText(R.string.add);
        navigationBar.setRightTextColor(R.color.font_color_007eff);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0x01 is the one onActivityResult checks to decide whether to
                // reload.
                ActivityNavigator.startActivityForResult(mContext, AddAwardActivity.class, 0x01);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add screen reloads; a cancelled add or any other
        // request code leaves the list unchanged.
        if (requestCode == 0x01 && resultCode == RESULT_OK) {
            dataLoader.refresh();
        }
    }

    private void loadAwards() {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("start", String.valueOf(0));
        // The request starts at offset 0 and asks for at most 15 items.
        params.put("limit", String.valueOf(15));
        dataLoader = new SelectablePageDataLoader<>(this, UserApi.awardsListUrl, params, AwardInfoEntity.class, adapter, mRefreshView);
        dataLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_COLLECT_VIDEO_EMPTY);
        dataLoader.load();
    }

    /**
     * Adapter for award rows; each row shows a 1-based label, the award name, its year and a
     * delete button.
     */
    class AwardListAdapter extends SelectableListAdapter {


        public AwardListAdapter(int layoutResId, List<AwardInfoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void onBindData(Context context, int position, ISelectable item, int headerFooterViewType, ViewHelper helper) {
            bindItem(context, position, (AwardInfoEntity) item, headerFooterViewType, helper);
        }

        protected void bindItem(Context context, final int position, final AwardInfoEntity award, int selfViewType, ViewHelper helper) {
            TextView sequenceText = ((TextView) helper.getView(R.id.cv_add_award_sequence).findViewById(R.id.tv_row_item_view_left));
            ImageView awardDeleteBtn = ((ImageView) helper.getView(R.id.cv_add_award_sequence).findViewById(R.id.iv_row_item_view_right));
            TextView awardNameText = ((TextView) helper.getView(R.id.cv_add_award_name).findViewById(R.id.tv_row_item_view_right));
            TextView award_time = ((TextView) helper.getView(R.id.cv_add_award_time).findViewById(R.id.tv_row_item_view_right));

            // The label is the award string followed by position + 1, so the first row ends in 1
            // and the third row ends in 3.
            sequenceText.setText(AwardListActivity.this.getString(R.string.award) + String.valueOf(position + 1));
            awardDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAward(Collections.singletonList(award.getId()), award);
                }
            });
            awardNameText.setText(award.getName());
            // Long.valueOf makes the multiply long arithmetic, so a time of 1500000000 scales to
            // 1500000000000 without int overflow before formatYear.
            award_time.setText(DateUtils.formatYear(Long.valueOf(award.getPublishTime()) * 1000) + AwardListActivity.this.getString(R.string.year));
        }

        /**
         * Sends the ids as a JSON array, so a single id 42 goes out as [42]. The row is removed
         * only after the server call succeeds.
         */
        private void deleteAward(List<Integer> ids, final AwardInfoEntity award) {
            AwardListActivity.this.showDialogLoading();
            ServiceManager.getDoctorService().deleteAward(new Gson().toJson(ids))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseEntity<DataEntity>>() {
                        @Override
                        public void accept(BaseEntity<DataEntity> baseEntity) throws Exception {
                            hideDialogLoading();
                            ToastUtils.show(mContext, R.string.delete_success);
                            adapter.getAdapterManager().removeItem(award);
                            // When the last row is removed, the empty view is shown and the cached
                            // account's award flag is reset to 0 and persisted.
                            if (adapter.getAdapterManager().getItems().size() == 0) {
                                mRefreshView.showEmpty();
                                UserDetailEntity account = AccountUtil.getCurrentUser2();
                                account.setIsSetAwards(0);
                                AccountUtil.saveUser(mContext, account);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the loading dialog is closed and nothing else changes:
                            // the row stays and no message is shown.
                            hideDialogLoading();
                        }
                    });
        }
    }

}
