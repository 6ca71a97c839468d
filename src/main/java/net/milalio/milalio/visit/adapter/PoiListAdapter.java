/*
 * Lists Baidu map search results (PoiInfo) as padded text rows. setData copies the results into
 * the adapter's own list, and each row shows the name alone, or the name above the address when
 * there is an address.
 */
package net.milalio.milalio.visit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Places, each shown as its name over its address.
 */
public class PoiListAdapter extends BaseAdapter {

    /**
     * Protected so subclasses can build their own rows.
     */
    protected final Context context;
    private final List<PoiInfo> pois = new ArrayList<>();

    public PoiListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list; null leaves it empty.
     */
    public void setData(List<PoiInfo> data) {
        pois.clear();
        if (data != null) {
            pois.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when the results change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        PoiInfo poi = pois.get(position);
        // A null address gives a single line, so the row has no empty second line.
        view.setText(poi.address == null ? poi.name : poi.name + "\n" + poi.address);
        return view;
    }
}
