/*
 * Lists the post drafts saved on the device for the signed-in user and lets the user select and
 * delete them. Drafts come from PostDraftUtils, not the server, and loadDrafts replaces the
 * adapter contents on every call. It runs when the view is created, on pull-to-refresh, when the
 * hosting drafts screen calls refresh, and on EventBus messages about adding a post. Edit mode,
 * switched through the EditableTab interface, shows the delete button; deleting removes the
 * selected drafts, reloads, leaves edit mode and posts a sticky REFRESH_DRAFT_COUNT event.
 */
package net.milalio.milalio.businese.mine.my;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.adapter.DraftAdapter;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.PostDraftUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class MyPostDraftFragment extends BaseFragment implements MyDraftsActivity.EditableTab {

    private PullRefreshRecyclerView2 refreshView;
    private DraftAdapter adapter;
    private RelativeLayout contentLayout;
    private TextView deleteButton;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned view becomes the fragment's root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_draft, null);
        // Registered here and unregistered in onDestroy, so draft-related events reach this
        // fragment while it exists.
        EventBusUtils.register(this);
        adapter = new DraftAdapter(R.layout.item_my_draft_post, new ArrayList<AddUploadEntity>());
        refreshView = (PullRefreshRecyclerView2) view.findViewById(R.id.refresh_view);
        deleteButton = (TextView) view.findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(deleteClickListener);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);

        refreshView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDrafts();
        refreshView.setCallback(new PullRefreshRecyclerView2.Callback() {
            @Override
            public void onRefresh() {
                loadDrafts();
            }
        });
    }

    public void loadDrafts() {
        BaseActivity activity = (BaseActivity) getActivity();
        // Skips everything when the fragment has no activity or the activity is destroyed, since
        // loading drafts needs the activity.
        if (activity != null && !activity.hasDestroyed()) {
            refreshView.showLoading();
            ArrayList<AddUploadEntity> list = PostDraftUtils.loadDrafts(activity, AccountUtil.getUserId());
            // A null or empty result shows the empty state on a white background; otherwise the
            // list is shown on a grey background.
            if (list != null && list.size() > 0) {
                refreshView.showContent();
                // Clearing first keeps a reload from appending duplicates of drafts already shown.
                adapter.clear();
                adapter.addItems2(list);
                adapter.notifyDataSetChanged();
                contentLayout.setBackgroundColor(getResources().getColor(R.color.font_color_f5f5f5));
            } else {
                refreshView.getLoadingView().
                        showEmpty(R.string.mine_video_no_collect, R.drawable.ic_loadingview_empty_3);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Stops the pull-to-refresh spinner in both branches.
            refreshView.getRefreshlayout().setRefreshing(false);
        }
    }

    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<AddUploadEntity> list = new ArrayList<>();
            // Collects the drafts whose isSelected flag is set; only those are deleted.
            ArrayList<AddUploadEntity> items = (ArrayList<AddUploadEntity>) adapter
                    .getAdapterManager().getItems();
            int len = items.size();
            for (int i = 0; i < len; i++) {
                if (items.get(i).isSelected) {
                    list.add(items.get(i));
                }
            }
            // With nothing selected, a toast asks the user to tap the posts to delete instead of
            // touching storage.
            if (list.size() > 0) {
                refreshView.showLoading();
                PostDraftUtils.removeDrafts(getContext(), list, AccountUtil.getUserId());
                // Reloading after removal redraws the list from storage, then edit mode is turned
                // off, which hides the delete button.
                loadDrafts();
                setEditMode2(false);
            } else {
                ToastUtils.show(getContext(), "请点击选择需要删除的帖子");
            }
            // Posted on every click, even with no selection; being sticky, the count update also
            // reaches subscribers that register later.
            EventBus.getDefault().postSticky(new EventMsg<AddUploadEntity>(EventMsg.REFRESH_DRAFT_COUNT, null));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusUtils.unregister(this);
    }

    /**
     * notifyDataSetChanged redraws every row so each picks up the new editable flag, and the
     * delete button is shown only while editing.
     */
    public void setEditMode2(boolean isEditing) {
        adapter.setEditable(isEditing);
        adapter.notifyDataSetChanged();
        if (isEditing) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Either outcome of adding a post triggers a reload, skipped once the hosting activity is
        // destroyed.
        if ((msg.getType() == EventMsg.ADD_POST_FAIL || msg.getType() == EventMsg.ADD_POST_SUCCED) && !isActDestroyed()) {
            loadDrafts();
        }
    }

    @Override
    public void setEditMode(boolean isEditing) {
        setEditMode2(isEditing);
    }

    @Override
    public void refresh() {
        loadDrafts();
    }
}
