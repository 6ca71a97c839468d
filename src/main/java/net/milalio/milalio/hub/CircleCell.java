/*
 * Fills one cell of the category layout with a circle's rounded logo and its name; the class holds
 * only this static helper and cannot be instantiated.
 */
package net.milalio.milalio.hub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.view.ViewHolder;

/**
 * Logo and name of a circle in a circle_filter_category_item cell.
 */
final class CircleCell {

    private CircleCell() {
    }

    static void bind(View cell, CircleItemEntity circle) {
        ImageView icon = ViewHolder.get(cell, R.id.category_icon);
        // The icon is made visible whatever state the cell had before.
        icon.setVisibility(View.VISIBLE);
        GlideUtil.setRoundImageView(icon, circle.getLogo(), 4);
        TextView name = ViewHolder.get(cell, R.id.category_name);
        name.setText(circle.getName());
    }
}
