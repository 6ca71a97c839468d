/*
 * Builds or reuses one cell of the recommended-circles column layout and fills it through
 * CircleCell.bind.
 */
package net.milalio.milalio.hub;

import android.view.LayoutInflater;
import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.widget.ColumnLayout;

/**
 * Cells of the recommended circles on the circle tab: logo and name.
 */
class PositiveClickListener implements ColumnLayout.ViewBinder {

    private final HubMainFragment fragment;

    PositiveClickListener(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View bindView(View convertView, int position) {
        // A convertView that already holds category_name is reused. Otherwise a new cell is
        // inflated with recommendCircles as parent for its layout params, but it is not attached.
        View cell = convertView.findViewById(R.id.category_name) != null ? convertView
                : LayoutInflater.from(fragment.recommendCircles.getContext()).inflate(R.layout.circle_filter_category_item, fragment.recommendCircles, false);
        CircleCell.bind(cell, (CircleItemEntity) fragment.recommendCircles.getItem(position));
        return cell;
    }
}
