/*
 * Shows the user's published works in a pull-to-refresh list that is paged by
 * SelectablePageDataLoader, with an add button in the bar and a delete button on each row. The
 * adapter and the loader share mRefreshView, and the loader is handed the adapter, so the adapter
 * is built first. Adding opens AddPublishWorkActivity with request code 1, and a RESULT_OK reply
 * makes the loader refresh. Deleting sends a one-id JSON array to the server. On success it
 * removes that row locally, and when none are left it shows the empty view and marks the cached
 * user as having no works.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import net.milalio.milalio.entity.mime.WorkInfoEntity;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.widget.NavigationBar;

public class WorkListActivity extends StatisticActivity {

    private WorkAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreate; this class itself never adds to it.
     */
    private ArrayList<WorkInfoEntity> works;

    @BindView(R.id.rv_work_list)
    PullRefreshRecyclerView2 mRefreshView;

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.publish_works);
        navigationBar.setRightText(R.string.add);
        navigationBar.setRightTextColor(R.color.font_color_007eff);
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match the check in onActivityResult.
                ActivityNavigator.startForResult(mContext, AddPublishWorkActivity.class, 1);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        ButterKnife.bind(this);

        works = new ArrayList<>();
        // The adapter must exist before loadWorks, because the loader is given it.
        adapter = new WorkAdapter(R.layout.item_mime_works, works);
        mRefreshView.setAdapter(adapter);
        loadWorks();
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加作品
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//添加成功
            // pageLoader was created in onCreate via loadWorks, so it is set by the time a result
            // arrives. Any other result, such as a cancel, leaves the list as it is.
            pageLoader.refresh();
        }
    }

    /**
     * Created once in loadWorks and kept so onActivityResult can refresh the same list.
     */
    private SelectablePageDataLoader<WorkInfoEntity> pageLoader;

    private void loadWorks() {
        HashMap params = RequestManager.getInstance().getCommonParams();
        int start = 0;
        int limit = 15;
        // start 0 with limit 15 asks for the first page of up to 15 works.
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));

        pageLoader = new SelectablePageDataLoader<>(this, UserApi.worksListUrl,
                params, WorkInfoEntity.class, adapter, mRefreshView);
        //请求作品集列表，并设置空数据情况下空数据页面
        pageLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_COLLECT_VIDEO_EMPTY);
        // Starts the first page request; the loader feeds the adapter and switches to the empty
        // view set above when nothing comes back.
        pageLoader.load();
    }

    /**
     * Binds each row from a WorkInfoEntity; onBindData casts every item to that type.
     */
    class WorkAdapter extends SelectableListAdapter {


        public WorkAdapter(int layoutRes, List<WorkInfoEntity> datas) {
            super(layoutRes, datas);
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onBindData(Context context, int position, ISelectable item, int itemViewType, final ViewHelper h) {
            //进行绑定数据
            bindWorkItem(context, position, (WorkInfoEntity) item, itemViewType, h);
        }

        @SuppressLint("SetTextI18n")
        protected void bindWorkItem(Context context, final int position, final WorkInfoEntity workInfo, int itemViewType, final ViewHelper helper) {

            //序号
            TextView tvRowItemViewLeft = (TextView) helper.getView(R.id.cv_add_work_sequence).findViewById(R.id.tv_row_item_view_left);
            //删除按钮
            ImageView ivRowItemViewRight = (ImageView) helper.getView(R.id.cv_add_work_sequence).findViewById(R.id.iv_row_item_view_right);
            //作品名称
            TextView tvRowItemViewRight = (TextView) helper.getView(R.id.cv_add_work_name).findViewById(R.id.tv_row_item_view_right);
            //发表年份
            TextView tvRowItemViewRightYear = (TextView) helper.getView(R.id.cv_add_publish_year).findViewById(R.id.tv_row_item_view_right);
            //出版社
            TextView tvRowItemViewRightHouse = (TextView) helper.getView(R.id.cv_add_publish_house).findViewById(R.id.tv_row_item_view_right);
            //设置序号
            tvRowItemViewLeft.setText(getString(R.string.work) + String.valueOf(position + 1));
            //删除按钮
            ivRowItemViewRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bound entity is captured so the success callback removes exactly this
                    // row, whatever its position is by then.
                    deleteWork(Collections.singletonList(workInfo.getId()), workInfo);
                }
            });
            //作品名称
            tvRowItemViewRight.setText(workInfo.getName());
            //发表年份
            tvRowItemViewRightYear.setText(DateUtils.formatYear(workInfo.getPublishTime() * 1000L)
                    + getString(R.string.year));
            //出版社
            tvRowItemViewRightHouse.setText(workInfo.getPress());
        }

        /**
         * The id list is serialised by Gson as a JSON array, for example [42] for one id.
         */
        private void deleteWork(List<Integer> list, final WorkInfoEntity workInfo) {
            showDialogLoading();
            ServiceManager.getDoctorService().deleteWork(new Gson().toJson(list))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseEntity<DataEntity>>() {
                        @Override
                        public void accept(BaseEntity<DataEntity> stringBaseEntity) throws Exception {
                            hideDialogLoading();
                            // The row is removed locally instead of reloading the page.
                            adapter.getAdapterManager().removeItem(workInfo);
                            // Only when the last work is gone is the cached user's works flag set
                            // to 0 and saved.
                            if (adapter.getAdapterManager().getItems().size() == 0) {//删除数据后，若无数据显示空数据
                                mRefreshView.showEmpty();
                                //更新缓存中的作品信息状态
                                UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
                                userDetailEntity.setIsSetWorks(0);
                                AccountUtil.saveUser(mContext, userDetailEntity);
                            }
                            ToastUtils.showToast(mContext, R.string.delete_success);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure only the loading dialog is hidden; the row stays and no
                            // message is shown.
                            hideDialogLoading();
                        }
                    });
        }
    }
}
