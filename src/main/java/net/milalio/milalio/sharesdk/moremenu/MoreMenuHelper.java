/*
 * Owns one MenuItemListAdapter and one dialog fragment whose layout holds a RecyclerView and a
 * cancel button. When the dialog sets up its views, the RecyclerView gets a vertical list layout
 * and this adapter. Callers shape the list with setMenuItem, addMenuItem, updateMenuItem and
 * removeMenuItem, which edit the adapter's list in place, and then call showMoreMenu. addMenuItem
 * never adds a type that is already present; it only updates that entry's text.
 */
package net.milalio.milalio.sharesdk.moremenu;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.sharesdk.DialogFragmentHelper;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.DensityUtils;

public class MoreMenuHelper {

    private MenuItemListAdapter mMenuItemListAdapter;
    private DialogFragment mDialogFragment;

    public MoreMenuHelper(Context context) {
        mMenuItemListAdapter = new MenuItemListAdapter(context);
        // The dialog fragment is created once and kept in a field, so the same instance and the
        // same adapter data serve every showMoreMenu call.
        mDialogFragment = DialogFragmentHelper.newInstance(R.layout.view_menu_more_layout).setListener(new DialogFragmentHelper.InitViewListener() {
            @Override
            public void setupView(ViewHelper viewHelper, DialogFragmentHelper fragmentHelper) {

                viewHelper.performViewGetter(R.id.recycler_item_list, new IViewGetter<RecyclerView>() {
                    @Override
                    public void onGotView(RecyclerView view, ViewHelper viewHelper) {
                        // Attaches the helper's own adapter, so list edits made before or after
                        // showing appear in this RecyclerView.
                        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
                        view.setAdapter(mMenuItemListAdapter);
                    }
                }).setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragmentHelper.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 设置MenuItem
     *
     * @param menuItemType
     */
    public void updateMenuItem(MenuItemType menuItemType, int resId) {
        // Resolves the string resource first, then behaves exactly as the String overload.
        updateMenuItem(menuItemType, AppResources.getString(resId));
    }

    /**
     * 设置SeekBar初始进度
     *
     * @param size 13 14 : 0, 15 16 : 100, 其他 : 200
     */
    public void setSeekbarProgress(int size) {
        // The size is converted from pixels to dp before matching; a value that converts to 15 dp
        // gives 100, and 12 or 18 dp gives 200. No notify call is made, so only rows bound after
        // this call pick up the new value.
        int progress;
        switch (DensityUtils.pxToDp(size)) {
            case 13:
            case 14:
                progress = 0;
                break;
            case 15:
            case 16:
                progress = 100;
                break;
            default:
                progress = 200;
                break;

        }
        mMenuItemListAdapter.setSeekbarProgress(progress);
    }

    /**
     * 设置MenuItem
     *
     * @param menuItemType
     */
    public void updateMenuItem(MenuItemType menuItemType, String text) {
        List<MenuItemEntity> dataList = mMenuItemListAdapter.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            for (MenuItemEntity menuItemEntity : dataList) {
                // Identity comparison works because enum constants are singletons. Only the first
                // match is changed, and nothing happens if the type is absent. A null text clears
                // the custom label, so the row falls back to the enum's resource.
                if (menuItemType == menuItemEntity.getItemType()) {
                    menuItemEntity.setText(text);
                    // Passes the same list back only to trigger notifyDataSetChanged.
                    mMenuItemListAdapter.setDataList(dataList);
                    break;
                }
            }
        }
    }

    /**
     * 判定是否已经设定了MenuItem
     *
     * @param menuItemType
     * @return true为
     */
    public boolean hasMenuItem(MenuItemType menuItemType) {
        List<MenuItemEntity> dataList = mMenuItemListAdapter.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            for (MenuItemEntity menuItemEntity : dataList) {
                if (menuItemType == menuItemEntity.getItemType()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加MenuItem 添加至列表最后
     *
     * @param menuItemType
     */
    public void addMenuItem(MenuItemType menuItemType) {
        addMenuItem(menuItemType, null);
    }

    /**
     * 添加MenuItem 添加至列表指定位置
     *
     * @param menuItemType
     */
    public void addMenuItem(int index, MenuItemType menuItemType) {
        addMenuItem(index, menuItemType, null);
    }

    /**
     * 添加MenuItem 添加至列表最后
     *
     * @param menuItemType
     */
    public void addMenuItem(MenuItemType menuItemType, String text) {
        addMenuItem(-1, menuItemType, text);
    }

    public void addMenuItem(int index, MenuItemType menuItemType, String text) {
        List<MenuItemEntity> dataList = mMenuItemListAdapter.getDataList();
        // Creates a list when the adapter holds none, so the add below has somewhere to go.
        if (dataList == null) {
            dataList = new ArrayList<>();
            mMenuItemListAdapter.setDataList(dataList);
        }

        // A type already present is not added again; its text is replaced, so null text resets it
        // to the default label, and index is ignored.
        if (hasMenuItem(menuItemType)) {
            updateMenuItem(menuItemType, text);
            return;
        }
        MenuItemEntity itemEntity = new MenuItemEntity();
        itemEntity.setItemType(menuItemType);
        if (!TextUtils.isEmpty(text)) {
            itemEntity.setText(text);
        }
        // -1 appends. Any other index goes to List.add, which throws IndexOutOfBoundsException
        // when it is negative or larger than the current size, such as index 5 on a three-item
        // list.
        if (index == -1) {
            dataList.add(itemEntity);
        } else {
            dataList.add(index, itemEntity);
        }
        mMenuItemListAdapter.notifyDataSetChanged();
    }


    /**
     * 设置默认的列表
     *
     * @param menuItemTypes
     */
    public void setMenuItem(MenuItemType... menuItemTypes) {
        // A null or empty argument leaves the current list as it is rather than clearing it.
        if (menuItemTypes == null || menuItemTypes.length == 0) {
            return;
        }

        // Builds a fresh list, so earlier custom texts are dropped; repeated types in the
        // arguments are kept, unlike with addMenuItem.
        List<MenuItemEntity> dataList = new ArrayList<>(menuItemTypes.length);
        for (MenuItemType menuItemType : menuItemTypes) {
            MenuItemEntity itemEntity = new MenuItemEntity();
            itemEntity.setItemType(menuItemType);
            dataList.add(itemEntity);
        }
        mMenuItemListAdapter.setDataList(dataList);
    }

    public void removeMenuItem(MenuItemType menuItemType) {
        List<MenuItemEntity> dataList = mMenuItemListAdapter.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            // The iterator's own remove lets the list shrink during the scan; only the first
            // matching entry is removed.
            for (Iterator<MenuItemEntity> iterator = dataList.iterator(); iterator.hasNext(); ) {
                MenuItemEntity menuItemEntity = iterator.next();
                if (menuItemType == menuItemEntity.getItemType()) {
                    iterator.remove();
                    mMenuItemListAdapter.setDataList(dataList);
                    return;
                }
            }
        }
    }

    public void setOnMenuItemClickListener(MenuItemListAdapter.OnMenuItemClickListener onMenuItemClickListener) {
        mMenuItemListAdapter.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    public void showMoreMenu(FragmentManager fragmentManager) {
        mDialogFragment.show(fragmentManager, "more");
    }

    /**
     * Gives callers the adapter directly, for example to set the SeekBar listener, which this
     * helper does not wrap.
     */
    public MenuItemListAdapter getListAdapter() {
        return mMenuItemListAdapter;
    }

    /**
     * Only closes the dialog; the menu data stays in the adapter for the next showMoreMenu.
     */
    public void dismiss() {
        mDialogFragment.dismiss();
    }
}
