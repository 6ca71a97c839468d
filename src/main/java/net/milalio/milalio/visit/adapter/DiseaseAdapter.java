/*
 * Feeds a list of disease tags to a list view as padded text rows. setData swaps in a new result
 * list together with the search keyword, and each row colours the keyword where it first appears
 * in the tag's name.
 */
package net.milalio.milalio.visit.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;

/**
 * Disease tags found by a search, the searched text highlighted in each name.
 */
public class DiseaseAdapter extends BaseAdapter {

    /**
     * Used to build rows and read the padding density and highlight colour.
     */
    private final Context context;
    /**
     * The adapter's own list: setData and clear change it, never the caller's list.
     */
    private final List<DBDiseasetag> tags = new ArrayList<>();
    /**
     * The search text used by getView; null or empty turns highlighting off.
     */
    private String keyword;

    public DiseaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the keyword before notifying, so rows redrawn by the notify already use it; a null
     * list leaves the adapter empty.
     */
    public void setData(List<DBDiseasetag> data, String keyword) {
        this.keyword = keyword;
        tags.clear();
        if (data != null) {
            tags.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        tags.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView, or builds one when there is none.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // A tag with no name shows as an empty row and never matches.
        String name = tags.get(position).getName() == null ? "" : tags.get(position).getName();
        SpannableString text = new SpannableString(name);
        // indexOf is case-sensitive and finds only the first match: for the name "acute gastritis"
        // and the keyword "gast", start is 6 and characters 6 to 10 are coloured.
        int start = TextUtils.isEmpty(keyword) ? -1 : name.indexOf(keyword);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_color_red_1)),
                    start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        return view;
    }
}
