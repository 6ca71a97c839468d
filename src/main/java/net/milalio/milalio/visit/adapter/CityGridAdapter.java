/*
 * Backs a grid of city names with plain TextViews built in code. The adapter reads the caller's
 * list directly. Each bound cell gets a click listener that passes its city to the single listener
 * given at construction.
 */
package net.milalio.milalio.visit.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.entity.DistrictEntity;

/**
 * A grid of city names; a tap hands the city to the listener.
 */
public class CityGridAdapter extends BaseAdapter {

    public interface CityItemListener {
        void onCityClick(DistrictEntity city);
    }

    private final Context context;
    /**
     * The list is held as passed, so changes to the caller's list show after notifyDataSetChanged.
     */
    private final List<DistrictEntity> cities;
    private final CityItemListener listener;

    public CityGridAdapter(Context context, List<DistrictEntity> cities, CityItemListener listener) {
        this.context = context;
        this.cities = cities;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public DistrictEntity getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the cities, not from their positions.
        return cities.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 8 dp converted to pixels; at density 2.0 this is 16.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        final DistrictEntity city = cities.get(position);
        view.setText(city.getName());
        // The listener is set on every bind, so a reused cell reports the city it now shows, not
        // the one it first held.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCityClick(city);
            }
        });
        return view;
    }
}
