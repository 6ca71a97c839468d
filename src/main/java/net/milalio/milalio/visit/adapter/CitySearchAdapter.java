/*
 * Lists searched cities and colours the search text where it first occurs in each name. setData
 * replaces the adapter's own copy of the results and the query together, then redraws. The
 * listener is optional and can be set later.
 */
package net.milalio.milalio.visit.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.DistrictEntity;

/**
 * The cities found by a search, the searched text highlighted; a tap hands the city to the
 * listener.
 */
public class CitySearchAdapter extends BaseAdapter {

    public interface CitySearchListener {
        void onCityClick(DistrictEntity city);
    }

    private final Context context;
    /**
     * The adapter's own list, which setData refills. The caller's list can change afterwards
     * without affecting the results shown.
     */
    private final List<DistrictEntity> cities = new ArrayList<>();
    private String query = "";
    private CitySearchListener listener;

    public CitySearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DistrictEntity> data, String query) {
        cities.clear();
        // data must be non-null, and an empty list clears the results.
        cities.addAll(data);
        // A null query is stored as empty, so getView can test it without a null check.
        this.query = query == null ? "" : query;
        notifyDataSetChanged();
    }

    public void setListener(CitySearchListener listener) {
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
        return cities.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp converted to pixels.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        final DistrictEntity city = cities.get(position);
        SpannableString text = new SpannableString(city.getName());
        // An empty query skips highlighting, because indexOf of an empty string would return 0.
        // The match is case-sensitive and only the first occurrence is coloured: for the name
        // "Shijiazhuang" and query "zh", start is 6 and the span covers 6 to 8.
        int start = query.isEmpty() ? -1 : city.getName().indexOf(query);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_color_red_1)),
                    start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener is called do nothing.
                if (listener != null) {
                    listener.onCityClick(city);
                }
            }
        });
        return view;
    }
}
