/*
 * Lists the current user's case drafts stored on the device and lets them be selected and deleted.
 * loadDrafts reads all drafts through DraftUtils and swaps the adapter content or shows an empty
 * view. It runs on creation, pull-to-refresh, case-upload events and tab refresh. MyDraftsActivity
 * drives edit mode through the EditableTab methods, which show the delete button and put the
 * adapter in selection mode. Deleting removes the selected drafts, reloads, leaves edit mode and
 * posts a sticky REFRESH_DRAFT_COUNT event so the draft counts are recounted.
 */
package net.milalio.milalio.businese.mine.my;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.adapter.UploadCaseAdapter;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DraftUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class MyDraftCaseFragment extends BaseFragment implements MyDraftsActivity.EditableTab {

    @BindView(R.id.refresh_view)
    PullRefreshRecyclerView2 mRefreshView;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    private UploadCaseAdapter adapter;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_draft, null);
        ButterKnife.bind(this, view);

        // Pull-to-refresh re-reads the drafts through DraftUtils.
        mRefreshView.setCallback(new PullRefreshRecyclerView2.Callback() {
            @Override
            public void onRefresh() {
                loadDrafts();
            }
        });

        adapter = new UploadCaseAdapter(R.layout.item_my_cases, new ArrayList<AddUploadEntity>());

        mRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDrafts();
    }

    /**
     * Takes the list straight from the DraftUtils return value, then shows content or the empty
     * state. It stops the refresh spinner on both paths, so a pull gesture does not stay spinning.
     */
    public void loadDrafts() {
        long id = AccountUtil.getCurrentUser2().getId();
        mRefreshView.showLoading();
        ArrayList<AddUploadEntity> entities = DraftUtils.loadDrafts(getContext(), id);
        // A null or empty result shows the empty view on a white background; otherwise the old
        // items are cleared first, so a reload replaces rather than appends, and the background
        // goes grey.
        if (entities != null && entities.size() > 0) {
            mRefreshView.showContent();
            adapter.clear();
            adapter.addItems2(entities);
            adapter.notifyDataSetChanged();
            rl_content.setBackgroundColor(getResources().getColor(R.color.font_color_f5f5f5));
        } else {
            rl_content.setBackgroundColor(getResources().getColor(R.color.white));
            mRefreshView.getLoadingView().showEmpty(R.string.mine_video_no_collect, R.drawable.ic_loadingview_empty_3);
        }

        mRefreshView.getRefreshlayout().setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Both views are null-checked, so a call that arrives before the view or adapter exists does
     * nothing. true shows the delete button and puts the adapter in edit mode; false hides it.
     */
    public void applyEditMode(boolean isEdit) {
        if (adapter != null) {
            adapter.setEditMode(isEdit);
            adapter.notifyDataSetChanged();

        }
        if (tvDelete != null) {
            if (isEdit) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Collects the drafts whose isSelected flag is set; with none selected it only shows a hint
     * toast, and the count event below is posted either way.
     */
    @OnClick(R.id.tv_delete)
    public void onClick() {
        //删除选中的草稿
        ArrayList<AddUploadEntity> drafts = new ArrayList<>();
        ArrayList<AddUploadEntity> entities = (ArrayList<AddUploadEntity>) adapter.getAdapterManager().getItems();
        for (int i = 0, size = entities.size(); i < size; i++) {
            if (entities.get(i).isSelected) {
                drafts.add(entities.get(i));
            }
        }
        if (drafts != null && drafts.size() > 0) {
            mRefreshView.showLoading();
            // After removal the list is reloaded and then edit mode is switched off, so the
            // reloaded list ends up out of edit mode.
            DraftUtils.removeDrafts(getContext(), drafts, AccountUtil.getUserId());
            loadDrafts();
            applyEditMode(false);
        } else {
            ToastUtils.show(getContext(), getString(R.string.delete_casem_draft_tip));
        }

        // Posted as sticky, so the last such event stays on the bus as well as reaching current
        // subscribers; MyDraftsActivity recounts its titles on it.
        EventBus.getDefault().postSticky(new EventMsg<Object>(EventMsg.REFRESH_DRAFT_COUNT, null));

    }

    @Subscribe
    public void onEventMainThread(EventMsg<Object> eventMsg) {
        // Either upload outcome reloads the drafts; the getActivity check skips the reload while
        // the fragment is not attached.
        if (eventMsg.getType() == EventMsg.ADD_CASE_SUCCED || eventMsg.getType() == EventMsg.ADD_CASE_FAIL) {
            //更新草稿列表
            if (getActivity() != null)
                loadDrafts();
        }

    }

    @Override
    public void setEditMode(boolean editMode) {
        applyEditMode(editMode);
    }

    @Override
    public void refresh() {
        loadDrafts();
    }
}
