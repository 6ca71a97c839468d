/*
 * Feeds a list view with hospital entries and colors the first match of a search keyword in each
 * name. setHospitals appends results and records the keyword used for highlighting. clearItems and
 * clearAndRefresh empty the list. getView reads both the list and the keyword for every row.
 */
package net.milalio.milalio.businese.login.a;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.HospitalEntity;

public  class HospitalAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: setHospitals copies entries into it with addAll rather than keeping
     * the caller's list.
     */
    private ArrayList<HospitalEntity> hospitals;
    private Context context;
    private String keyword;

    @Override
    public Object getItem(int position) {
        return getHospital(position);
    }

    public HospitalAdapter(Context context) {
        this.context = context;
        this.hospitals = new ArrayList<HospitalEntity>();
    }

    /**
     * Unlike clearAndRefresh, this does not notify the view, so the old rows stay on screen until
     * the next notify.
     */
    public void clearItems() {
        hospitals.clear();
    }

    /**
     * Appends rather than replaces, so callers clear first for a fresh search. A null or empty
     * list leaves the items, the previous keyword and the view untouched.
     */
    public void setHospitals(List<HospitalEntity> hospitals, String keyword) {
        if (hospitals != null && !hospitals.isEmpty()) {
            this.keyword = keyword;
            this.hospitals.addAll(hospitals);
            notifyDataSetChanged();
        }
    }

    public void clearAndRefresh() {
        hospitals.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hospitals.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public HospitalEntity getHospital(int position) {
        return hospitals.get(position);
    }

    /**
     * Inflates a new row on every call instead of reusing the recycled view. Only the first
     * occurrence is colored: for the name "City Hospital" and the keyword "Hos", indexOf gives 5
     * and end is 8, so characters 5 to 7 turn blue.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        HospitalEntity hospital = hospitals.get(i);
        view = inflater.inflate(R.layout.item_hospital_list, null);
        ViewHolder2 viewHolder2 = new ViewHolder2();
        viewHolder2.nameView = (TextView) view.findViewById(R.id.tv_hospital_name);
        SpannableString nameText = new SpannableString(hospital.getHospitalName() + " ");
        if (hospital.getHospitalName().contains(keyword)) {
            int start = hospital.getHospitalName().indexOf(keyword);
            int end = start + keyword.length();
            nameText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_blue_bg)), start, end, 0);
        }
        viewHolder2.nameView.setText(nameText);
        return view;
    }

    static class  ViewHolder2 {
        TextView nameView;

    }
}
