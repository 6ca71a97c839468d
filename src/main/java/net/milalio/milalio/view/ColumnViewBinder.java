/*
 * Builds a grid cell in code for the item at the given position: a vertical, horizontally centred
 * layout with dpToPx(8) padding top and bottom, a square icon of dpToPx(40) loaded from the item's
 * avatar, and the item's name below it.
 */
package net.milalio.milalio.view;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.ColumnLayout;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * A cell of the grid on the home page: the entry's icon over its name.
 */
class ColumnViewBinder implements ColumnLayout.ViewBinder {

    private final HomeDynamicView dynamicView;

    ColumnViewBinder(HomeDynamicView dynamicView) {
        this.dynamicView = dynamicView;
    }

    @Override
    public View bindView(View convertView, int position) {
        // The item comes from the grid layout itself and is cast to SudokuEntity; any other type
        // there throws ClassCastException.
        SudokuEntity item = (SudokuEntity) dynamicView.column_layout.getItem(position);
        LinearLayout cell = new LinearLayout(dynamicView.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes are given in dp and converted to pixels so they match across screen densities.
        int padding = DensityUtils.dpToPx(8);
        cell.setPadding(0, padding, 0, padding);
        MilalioImageView icon = new MilalioImageView(dynamicView.getContext());
        int size = DensityUtils.dpToPx(40);
        icon.loadImage(item.getAvatar());
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(dynamicView.getContext());
        name.setText(item.getName());
        cell.addView(name);
        return cell;
    }
}
