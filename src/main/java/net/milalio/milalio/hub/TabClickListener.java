/*
 * Backs the circle tab's grid with its own list of circles. It replaces the whole list, adds one
 * circle or removes one, matching circles by id, and calls notifyDataSetChanged after each real
 * change. Rows reuse recycled views and are filled by CircleCell.
 */
package net.milalio.milalio.hub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;


import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CircleItemEntity;

/**
 * Grid of the user's circles on the circle tab: logo and name of each. Circles are told apart by
 * id.
 */
class TabClickListener extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter; setCircles copies into it, while getCircles hands out this live list,
     * whose direct changes skip notifyDataSetChanged.
     */
    private final ArrayList<CircleItemEntity> circles = new ArrayList<>();

    TabClickListener(Context context) {
        this.context = context;
    }

    ArrayList<CircleItemEntity> getCircles() {
        return circles;
    }

    /**
     * A null list empties the grid rather than failing.
     */
    void setCircles(List<CircleItemEntity> list) {
        circles.clear();
        if (list != null) {
            circles.addAll(list);
        }
        notifyDataSetChanged();
    }

    void addCircle(CircleItemEntity circle) {
        // A circle whose id is already present is ignored with no redraw; adding id 7 twice keeps
        // one cell.
        if (circle == null || indexOf(circle) >= 0) return;
        circles.add(circle);
        notifyDataSetChanged();
    }

    /**
     * Matches by id, so a different object with the same id still removes the stored entry.
     */
    void removeCircle(CircleItemEntity circle) {
        if (circle == null) return;
        int index = indexOf(circle);
        if (index >= 0) {
            circles.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan comparing ids; returns -1 when no circle has the same id.
     */
    private int indexOf(CircleItemEntity circle) {
        for (int i = 0; i < circles.size(); i++) {
            if (circles.get(i).getId() == circle.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public CircleItemEntity getItem(int position) {
        return circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The circle id serves as the stable row id.
        return circles.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when the list has no recycled view to hand over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_filter_category_item, parent, false);
        }
        CircleCell.bind(convertView, circles.get(position));
        return convertView;
    }
}
