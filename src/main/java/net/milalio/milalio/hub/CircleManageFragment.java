/*
 * Lets the user reorder and remove the circles they follow in a drag-sortable list. The list is
 * filled from a BUNDLE_DATA argument when one is given. Otherwise a ListRequest is started with
 * LoadCirclesCallback. showCircles wraps each entity in a Pair whose first value is its starting
 * position, and that value serves as the stable row id. EventBus events reload the list, drop an
 * unfollowed circle, or close the loading dialog. When sortChanged is true, onPause sends the
 * current id order to the server in one sort request.
 */
package net.milalio.milalio.hub;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.LoadingDialog;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.draglistview.BaseDragAdapter;
import net.milalio.milalio.widget.draglistview.BaseDragItem;
import net.milalio.milalio.widget.draglistview.DragListView;

/**
 * 类名称：CircleManageFragment
 * 类描述：关注的圈子的排序和管理
 */
public class CircleManageFragment extends BaseStatisticFragment {
    /**
     * Created lazily in showLoading and then reused, so this fragment holds at most one loading
     * dialog instance.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Inflated once in onCreateView and kept when the view is recreated; onCreateView detaches it
     * from any old parent before returning it.
     */
    private View rootView;
    private DragListView mDragListView;
    LoadingView loadingView;

    CircleManageAdapter adapter;

    /**
     * Read only in onPause: when true the current order is sent to the server, and when false
     * pausing sends nothing.
     */
    boolean sortChanged = false; //是否已经移动过顺序

    /**
     * Requests the followed-circle list with the shared base parameters; LoadCirclesCallback,
     * which is given this fragment, handles the result.
     */
    void loadCircles() {
        new ListRequest(ApiUrls.FOLLOWED_CIRCLE_LIST, CommonParams.getInstance().getBaseParams(),
                CircleItemEntity.class, new LoadCirclesCallback(this)).loadMore();
    }

    void showCircles(List<CircleItemEntity> list) {
        if (list == null) {
            // A null list leaves the current rows and the empty view untouched.
            return;
        }

        // Clears and refills the adapter's own mItemList rather than building a new list, so
        // notifyDataSetChanged alone is enough for the adapter to show the new rows.
        List<Pair<Long, CircleItemEntity>> data = adapter.getItems();
        data.clear();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            CircleItemEntity entity = list.get(i);
            if (entity == null) {
                continue;
            }
            // The id is the entity's index in the incoming list, so skipped nulls leave gaps: for
            // [A, null, B] the pairs are (0, A) and (2, B). Because the id travels inside the
            // Pair, it stays with its entity after rows are dragged into a new order.
            data.add(new Pair<Long, CircleItemEntity>((long) i, entity));
        }

        // The empty state with a retry button appears only when the list was empty or every entry
        // was null.
        if (data.isEmpty()) {
            loadingView.showEmptyWithRetryBtn(R.string.circle_add_label, R.string.circle_no_data_tips, R.drawable.loadingview_empty_circle);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the floating view shown while a row is dragged: it copies the row's circle name into
     * that view, hides its divider and gives it the drag background.
     */
    private static class ManageDragItem extends BaseDragItem {
        public ManageDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void copyToDragView(View fromHolderView, View contentView) {
            CharSequence favor_content = ((TextView) fromHolderView.findViewById(R.id.topic_name)).getText();
            ((TextView) contentView.findViewById(R.id.topic_name)).setText(favor_content);
            contentView.findViewById(R.id.line_view).setVisibility(View.GONE);
            contentView.setBackgroundResource(R.drawable.circle_manage_dragitem_bg);
        }
    }

    /**
     * Adapter over (stable id, circle) pairs; the fragment reads and changes its mItemList
     * directly through getItems.
     */
    class CircleManageAdapter extends BaseDragAdapter<Pair<Long, CircleItemEntity>, CircleManageAdapter.CircleViewHolder> {
        private int itemLayoutRes;
        private int contentViewId;

        public CircleManageAdapter(List<Pair<Long, CircleItemEntity>> data, int itemLayoutRes,
                                   int contentViewId, boolean sortable) {
            super(sortable);
            this.itemLayoutRes = itemLayoutRes;
            this.contentViewId = contentViewId;
            // Row ids come from getItemId, which returns each Pair's first value, so the
            // RecyclerView can track a row across reorders.
            setHasStableIds(true);
            this.setItemList(data);
        }

        public List<Pair<Long,CircleItemEntity>> getItems() {
            return this.mItemList;
        }

        @Override
        public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes,
                    parent, false);
            // Every inflated row gets a white background; ManageDragItem gives the floating copy
            // its own drag background instead.
            view.setBackgroundColor(getResources().getColor(R.color.white));
            return new CircleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CircleViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            String name = ((CircleItemEntity)mItemList.get(position).second).getName();
            holder.nameView.setText(name);
            // The delete icon's tag is reset on every bind, so a recycled holder carries the
            // entity of the row it currently shows.
            holder.deleteView.setTag(mItemList.get(position).second);
        }

        /**
         * Removes only the first row whose circle id equals circleId. With no match the list is
         * unchanged, but the empty check and the refresh still run.
         */
        public void removeItemById(int circleId) {
            Iterator<Pair<Long, CircleItemEntity>> itr = mItemList.iterator();
            while (itr.hasNext()) {
                Pair<Long, CircleItemEntity> pair = itr.next();
                if (pair.second.getId() == circleId) {
                    itr.remove();
                    break;
                }
            }

            // Shows the empty state once the last followed circle has been removed.
            if (getItemCount() <= 0) {
                loadingView.showEmptyWithRetryBtn(R.string.circle_add_label, R.string.circle_no_data_tips, R.drawable.loadingview_empty_circle);
            }
            //因为直接使用的集合的引用，所以直接刷新即可
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return mItemList.get(position).first;
        }

        /**
         * The dialog message includes the circle's name. Only the positive button has a listener,
         * DeleteConfirmListener, which is given this adapter and the entity; the cancel button
         * just closes the dialog.
         */
        void showDeleteDialog(final CircleItemEntity typeEntity) {
            MLAlertDialogFragment df = new MLAlertDialogFragment();
            df.setMessage(getString(R.string.circle_delete_dialog_tips,
                    typeEntity.getName()));
            df.setPositiveButton(getString(R.string.confirm), new DeleteConfirmListener(this, typeEntity));
            df.setNegativeButton(getString(R.string.cancel), null);
            df.show(getFragmentManager(), "dialog");
        }

        public class CircleViewHolder extends BaseDragViewHolder {

            public TextView nameView;
            public ImageView deleteView;

            public CircleViewHolder(View itemView) {
                super(itemView, contentViewId);
                nameView = (TextView) itemView.findViewById(R.id.topic_name);
                deleteView = (ImageView) itemView.findViewById(R.id.delete);
                // Each holder gets its own DeleteClickListener, built with both the holder and the
                // adapter.
                deleteView.setOnClickListener(new DeleteClickListener(this, CircleManageAdapter.this));
            }
        }
    }

    /**
     * Shows the dialog only when it is not already visible, so repeated REFRESH_CIRCLE events do
     * not stack dialogs.
     */
    final void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance(true);
        }
        if (!mLoadingDialog.isVisible()) {
            mLoadingDialog.show(getFragmentManager());
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isVisible()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView in the fragment lifecycle, so mDragListView and loadingView are
        // already set.
        super.onActivityCreated(savedInstanceState);

        // The adapter starts on this empty list, and showCircles later fills this same list
        // object.
        ArrayList<Pair<Long, CircleItemEntity>> list = new ArrayList<>();
        adapter = new CircleManageAdapter(list, R.layout.hub_item_manage_circle, R.id
                .drag_view, false);
        mDragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDragListView.setCanDragHorizontally(false);
        mDragListView.setAdapter(adapter, false);
        mDragListView.setCustomDragItem(new ManageDragItem(getActivity(), R.layout.hub_item_manage_circle));

        // Arguments must be set on this fragment. A list passed under BUNDLE_DATA is shown at
        // once; a missing or empty one falls back to a network load while the loading view stays
        // up.
        List<CircleItemEntity> data = getArguments().getParcelableArrayList("BUNDLE_DATA");
        if (data == null || data.isEmpty()) {
            loadCircles();
        } else {
            loadingView.dismiss();
            showCircles(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events keep arriving for the whole
        // fragment lifetime, including while its view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view hierarchy, its listeners and the loading state are built only once per fragment
        // instance; later calls reuse the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.widget_drag_listview, null);
            loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
            loadingView.showLoading();
            loadingView.setRetryListener(new RetryListener(this));
            mDragListView = (DragListView) rootView.findViewById(R.id.draglistview);
            mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
            mDragListView.setDragListListener(new CircleDragListener(this));
        }

        // A View can have only one parent, so the cached rootView is removed from its previous
        // container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // REFRESH_CIRCLE shows the dialog and reloads. UNFOLLOW_CIRCLE expects a CircleItemEntity
        // or null as payload, drops the matching row and closes the dialog. FOLLOW_CIRCLE_FAILED
        // only closes the dialog.
        switch (msg.getType()) {
            case EventMsg.REFRESH_CIRCLE: //刷新圈子列表
                showLoading();
                loadCircles();
                break;
            case EventMsg.UNFOLLOW_CIRCLE: //从列表中移除对应的圈子
                CircleItemEntity entity = (CircleItemEntity) msg.getMessage();
                if (entity != null) {
                    adapter.removeItemById(entity.getId());
                }
                dismissLoading();
                break;
            case EventMsg.FOLLOW_CIRCLE_FAILED:
                dismissLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is sent unless sortChanged is true; without a network the order is not sent and
        // a toast reports the failure.
        if (sortChanged) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                List<Pair<Long, CircleItemEntity>> data = adapter.getItems();
                int size = data.size();
                List<Integer> ids = new ArrayList<>(size);
                List<CircleItemEntity> entities = new ArrayList<>(size);
                for (Pair<Long, CircleItemEntity> pair : data) {
                    ids.add(pair.second.getId());
                    entities.add(pair.second);
                }
                // ids.toString() uses the standard List format, so ids 7, 3, 9 in display order
                // are sent as "[7, 3, 9]"; the entities go to the callback in that same order.
                sortCircles(ids.toString(), entities);
            } else {
                ToastUtils.show(getContext(), R.string.network_error_sort_failed);
            }
        }
    }

    /**
     * Posts the ordered id string under the "sort" key to the sort endpoint, and
     * SortCirclesCallback receives the entities in the order that was sent.
     */
    private void sortCircles(String sort, List<CircleItemEntity> data) {
        HashMap<String,String> params = CommonParams.getInstance().getBaseParams();
        params.put("sort", sort);
        new ApiRequest<>(ApiUrls.SORT_FOLLOWED_CIRCLES, params, DataEntity.class, new SortCirclesCallback(this, data)).execute();
    }
}
