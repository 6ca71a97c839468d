/*
 * Inflates the menu layout into itself and owns the parts that MoreMenuPopup drives: a grid
 * RecyclerView of share platforms backed by SharePlatListAdapter, a vertical RecyclerView of menu
 * rows backed by MenuItemAdapter, and a cancel button. Each method either hides a part, reshapes
 * the platform grid, or passes the popup's rows and listeners through to the adapters.
 */
package net.milalio.milalio.widget.moremenu;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.sharesdk.SharePlatListAdapter;
import net.milalio.milalio.sharesdk.ShareSdkHelper;

public class MoreMenuView extends FrameLayout {
    private RecyclerView platformList;
    private SharePlatListAdapter shareAdapter;
    private MenuItemAdapter menuItemAdapter;
    private TextView cancelButton;

    public MoreMenuView(Context context) {
        this(context, null);
    }

    public MoreMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this view as root attaches the layout directly, so the ids are found under
     * this view. The platform grid starts with six columns.
     */
    private void initView() {
        //提前初始化 ShareSdkHelper
        ShareSdkHelper.getInstance(getContext());
        View contentView = View.inflate(getContext(), R.layout.view_menu_more_layout, this);
        platformList = (RecyclerView) contentView.findViewById(R.id.recycler_platform_list);
        RecyclerView menuItemRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_item_list);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        platformList.setLayoutManager(new GridLayoutManager(getContext(), 6));
        platformList.setHasFixedSize(true);
        menuItemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        shareAdapter = new SharePlatListAdapter();
        platformList.setAdapter(shareAdapter);
        menuItemAdapter = new MenuItemAdapter(getContext());
        menuItemRecyclerView.setAdapter(menuItemAdapter);
    }

    public void hidePlatformList() {
        platformList.setVisibility(GONE);
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCancelButton() {
        cancelButton.setVisibility(GONE);
    }

    /**
     * 不显示医生圈
     */
    public void showWithoutDoctorCircle() {
        // Narrows the grid from six to five columns, then fully refreshes the adapter.
        shareAdapter.removeDoctorsCircle();
        platformList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * 只显示私信
     */
    public void showOnlyMedSixin() {
        // Shrinks the grid to a single column before the full refresh.
        shareAdapter.onlyShowMedSixin();
        platformList.setLayoutManager(new GridLayoutManager(getContext(), 1));
        shareAdapter.notifyDataSetChanged();
    }

    public MenuItemAdapter getMenuItemAdapter() {
        return menuItemAdapter;
    }

    /**
     * MoreMenuPopup edits the list returned here and hands it back through setMenuItemList.
     */
    public List<MenuItem> getMenuItemList() {
        return menuItemAdapter.getItems();
    }

    public SharePlatListAdapter getShareAdapter() {
        return shareAdapter;
    }

    /**
     * Each change triggers a full notifyDataSetChanged, so every row is rebound and none is
     * animated on its own.
     */
    public void setMenuItemList(List<MenuItem> menuItemList) {
        menuItemAdapter.setItems(menuItemList);
        menuItemAdapter.notifyDataSetChanged();
    }

    /**
     * The popup passes its dismiss listener here, so the cancel button closes it.
     */
    public void setOnCancelClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
