/*
 * Shows the current user's job entries as a paged list fetched from the duties list endpoint, with
 * a navigation-bar action to add a job and a delete button on each row. onCreate creates the
 * adapter over an empty list, sets it on the refresh view and then builds the page loader that
 * fills that adapter. The loader is kept so a successful return from the add screen refreshes it.
 * Each row shows a 1-based label, the name, a start year and either an end year or an up-to-date
 * text. Deleting the last row resets the cached account's duties flag and saves it.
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
import net.milalio.milalio.entity.mime.JobInfoEntity;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.widget.NavigationBar;

public class JobListActivity extends StatisticActivity {

    /**
     * List view from the layout; it stays null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.rv_job_list)
    PullRefreshRecyclerView2 mRefreshView;
    private JobListAdapter adapter;

    /**
     * Backing list given to the adapter; it starts empty and the loader fills it through the
     * adapter.
     */
    private ArrayList<JobInfoEntity> jobs;
    /**
     * Set in loadJobs during onCreate, so it exists by the time onActivityResult can run.
     */
    private SelectablePageDataLoader<JobInfoEntity> dataLoader;

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.jobs);
        navigationBar.setRightText(R.string.add);
        navigationBar.setRightTextColor(R.color.font_color_007eff);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0x01 must match the check in onActivityResult for the list to
                // reload after an add.
                ActivityNavigator.startActivityForResult(mContext, AddJobActivity.class, 0x01);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);
        // Binding must come after setContentView and before mRefreshView is used below.
        ButterKnife.bind(this);
        jobs = new ArrayList<>();
        adapter = new JobListAdapter(R.layout.item_mime_jobs, jobs);
        // The adapter must exist before loadJobs, because the loader is handed the adapter as the
        // place to put loaded items.
        mRefreshView.setAdapter(adapter);
        loadJobs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen returns RESULT_OK for request 0x01; cancelling leaves
        // the current rows in place.
        if (requestCode == 0x01 && resultCode == RESULT_OK) {
            dataLoader.refresh();
        }
    }

    private void loadJobs() {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("start", String.valueOf(0));
        // The first request starts at offset 0 with a limit of 15 items.
        params.put("limit", String.valueOf(15));
        dataLoader = new SelectablePageDataLoader<>(this, UserApi.dutiesListUrl, params, JobInfoEntity.class, adapter, mRefreshView);
        dataLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_POST_EMPTY);
        dataLoader.load();
    }


    /**
     * Adapter for job rows; rows are bound by bindItem, which also wires the delete button of each
     * row to its own entry.
     */
    class JobListAdapter extends SelectableListAdapter {

        public JobListAdapter(int layoutResId, List<JobInfoEntity> data) {
            super(layoutResId, data);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onBindData(Context context, int position, ISelectable item, int headerFooterViewType, ViewHelper helper) {
            bindItem(context, position, (JobInfoEntity) item, headerFooterViewType, helper);
        }


        @SuppressLint("SetTextI18n")
        protected void bindItem(Context context, final int position, final JobInfoEntity job, int selfViewType, ViewHelper helper) {
            TextView sequenceText = ((TextView) helper.getView(R.id.cv_job_sequence).findViewById(R.id.tv_row_item_view_left));
            ImageView jobDeleteBtn = ((ImageView) helper.getView(R.id.cv_job_sequence).findViewById(R.id.iv_row_item_view_right));
            TextView jobsNameText = ((TextView) helper.getView(R.id.cv_job_name).findViewById(R.id.tv_row_item_view_right));
            TextView jobsStartDateText = ((TextView) helper.getView(R.id.cv_job_start_time).findViewById(R.id.tv_row_item_view_right));
            TextView jobsEndDateText = ((TextView) helper.getView(R.id.cv_job_end_time).findViewById(R.id.tv_row_item_view_right));


            // Row label is the jobs string followed by position + 1, so position 0 is labelled
            // with 1.
            sequenceText.setText(JobListActivity.this.getString(R.string.jobs) + String.valueOf(position + 1));
            jobDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteJob(Collections.singletonList(job.getId()), job);
                }
            });
            jobsNameText.setText(job.getName());
            // Long.valueOf makes the multiply long arithmetic, so a start time of 1500000000
            // becomes 1500000000000 without int overflow.
            jobsStartDateText.setText(DateUtils.formatYear(Long.valueOf(job.getStartTime()) * 1000) +JobListActivity.this.getString(R.string.year));
            // An end time of 0 is shown as the up-to-date text instead of a year; any other value
            // is scaled and formatted like the start time.
            if (job.getEndTime() == 0) {
                jobsEndDateText.setText(R.string.up_to_date);
            } else {
                jobsEndDateText.setText(DateUtils.formatYear(Long.valueOf(job.getEndTime()) * 1000) + JobListActivity.this.getString(R.string.year));
            }

        }

        /**
         * The ids go out as a JSON array, so one id 7 becomes [7]. The row is removed only once
         * the service reports success.
         */
        private void deleteJob(List<Integer> ids, final JobInfoEntity job) {
            JobListActivity.this.showDialogLoading();
            ServiceManager.getDoctorService().deleteDuty(new Gson().toJson(ids))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseEntity<DataEntity>>() {
                        @Override
                        public void accept(BaseEntity<DataEntity> baseEntity) throws Exception {
                            hideDialogLoading();
                            ToastUtils.show(mContext, R.string.delete_success);
                            adapter.getAdapterManager().removeItem(job);
                            // After the last row is removed, the empty view is shown and the
                            // cached account's duties flag is set to 0 and saved.
                            if (adapter.getAdapterManager().getItems().size() == 0) {
                                mRefreshView.showEmpty();
                                UserDetailEntity account = AccountUtil.getCurrentUser2();
                                account.setIsSetDuties(0);
                                AccountUtil.saveUser(mContext, account);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error only the loading dialog is closed; the row remains and no
                            // message is shown.
                            hideDialogLoading();
                        }
                    });
        }
    }
}
