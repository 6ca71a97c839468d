/*
 * Binds a list of MenuItemEntity to a RecyclerView and picks one of three row layouts by item
 * type. SETTING_FONT rows carry a SeekBar that gets a listener and a progress value set from
 * outside. REPORT rows use their own layout, and every other type shares a default one. Each row
 * view keeps its entity as a tag, so one shared click handler can pass the row's text view and
 * entity to the registered OnMenuItemClickListener. Callers swap the list through setDataList,
 * which redraws every row.
 */
package net.milalio.milalio.sharesdk.moremenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;

public class MenuItemListAdapter extends RecyclerView.Adapter<MenuItemListAdapter.ViewHolder> implements View.OnClickListener {

    private List<MenuItemEntity> mMenuItemEntityList;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private Context mContext;
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
    /**
     * The start position given to font rows on bind; MoreMenuHelper maps a text size to 0, 100 or
     * 200 before setting it.
     */
    private int seekbarProgress = 100;

    public MenuItemListAdapter(Context context) {
        // Starts with an empty, mutable list rather than null, so rows can be appended to it at
        // once.
        this(context, new ArrayList<MenuItemEntity>());
    }

    public MenuItemListAdapter(Context context, List<MenuItemEntity> menuItemEntityList) {
        mContext = context;
        mMenuItemEntityList = menuItemEntityList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int itemViewLayout;
        // viewType comes from getItemViewType, which returns the enum's own number only for these
        // two kinds and -1 for every other kind.
        if (viewType == MenuItemType.SETTING_FONT.getType()) {
            itemViewLayout = R.layout.view_menu_item_2;
        } else if (viewType == MenuItemType.REPORT.getType()) {
            itemViewLayout = R.layout.view_menu_item_1;
        } else {
            itemViewLayout = R.layout.view_menu_item;
        }
        View view = LayoutInflater.from(mContext).inflate(itemViewLayout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // A layout may lack either view, so both fields can be null; the text view is null-checked
        // on bind, and the SeekBar is used only for SETTING_FONT rows.
        holder.tv_menu_item = view.findViewById(R.id.tv_menu_item);
        holder.sb_menu_seek = view.findViewById(R.id.sb_menu_item);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItemEntity menuItem = mMenuItemEntityList.get(position);

        if (holder.tv_menu_item != null) {
            // With no custom text, the label falls back to the enum's string resource; for example
            // DELETE shows more_item_delete.
            if (TextUtils.isEmpty(menuItem.getText())) {
                holder.tv_menu_item.setText(menuItem.getItemType().getValueId());
            } else {
                holder.tv_menu_item.setText(menuItem.getText());
            }

            if (TextUtils.isEmpty(menuItem.getText())) {
                holder.tv_menu_item.setText(menuItem.getItemType().getValueId());
            } else {
                holder.tv_menu_item.setText(menuItem.getText());
            }

        }

        if (menuItem.getItemType().equals(MenuItemType.SETTING_FONT)) {
            // Without a listener the SeekBar is left as it was, and seekbarProgress is not applied
            // either.
            if (mOnSeekBarChangeListener != null) {
                holder.sb_menu_seek.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                holder.sb_menu_seek.setProgress(seekbarProgress);
            }

        }

        // onClick reads this tag back, so it must be set again on every bind because holders are
        // recycled between positions.
        holder.itemView.setTag(menuItem);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setSeekbarProgress(int progress) {
        seekbarProgress = progress;
    }


    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return mMenuItemEntityList != null ? mMenuItemEntityList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        MenuItemEntity menuItemEntity = mMenuItemEntityList.get(position);
        int type = menuItemEntity.getItemType().getType();
        if (MenuItemType.SETTING_FONT.getType() == type || MenuItemType.REPORT.getType() == type) {
            return type;
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (mOnMenuItemClickListener != null) {
            // textView is null if the row layout has no tv_menu_item view.
            TextView textView = v.findViewById(R.id.tv_menu_item);
            MenuItemEntity menuItem = (MenuItemEntity) v.getTag();
            mOnMenuItemClickListener.onItemClick(textView, menuItem);
        }
    }

    /**
     * Stores the reference, not a copy; any later in-place edit needs another notify call before
     * it shows.
     */
    public void setDataList(List<MenuItemEntity> menuItemEntityList) {
        mMenuItemEntityList = menuItemEntityList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; MoreMenuHelper edits it in place.
     */
    public List<MenuItemEntity> getDataList() {
        return mMenuItemEntityList;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_menu_item;
        private SeekBar sb_menu_seek;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(TextView textView, MenuItemEntity menuItem);
    }
}
