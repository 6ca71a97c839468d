/*
 * Binds the cells of the circle tab's entry grid. A convert view is reused when it already has the
 * category layout; otherwise a new cell is inflated. Each cell takes its entry from the fragment's
 * recommendLayout by position.
 */
package net.milalio.milalio.hub;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.ColumnLayout;

/**
 * Cells of the circle tab's entry grid (sudoku): icon and name; the doctor circle's entry (flag
 * 4) is marked while it has unread messages.
 */
class ColumnViewBinder implements ColumnLayout.ViewBinder {

    private final HubMainFragment fragment;

    ColumnViewBinder(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View bindView(View convertView, int position) {
        // A convert view without category_name does not have this layout, so a new cell is
        // inflated with recommendLayout as parent for its layout params but is not attached to it.
        View cell = convertView.findViewById(R.id.category_name) != null ? convertView
                : LayoutInflater.from(fragment.recommendLayout.getContext()).inflate(R.layout.circle_filter_category_item, fragment.recommendLayout, false);
        SudokuEntity sudoku = (SudokuEntity) fragment.recommendLayout.getItem(position);
        ImageView icon = ViewHolder.get(cell, R.id.category_icon);
        GlideUtil.setUrlImageView(icon, sudoku.getAvatar());
        TextView name = ViewHolder.get(cell, R.id.category_name);
        name.setText(sudoku.getName());
        // The name is selected only when the flag is 4 and the fragment reports unread circle
        // messages; every other cell is set unselected, so a reused cell loses an old mark.
        name.setSelected(sudoku.getFlag() == 4 && fragment.hasUnreadCircleMessage());
        return cell;
    }
}
