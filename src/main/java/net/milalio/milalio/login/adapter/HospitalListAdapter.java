package net.milalio.milalio.login.adapter;

import android.content.Context;

import java.util.List;

import net.milalio.milalio.businese.login.a.HospitalAdapter;
import net.milalio.milalio.entity.HospitalEntity;

/**
 * The hospitals found for a search, as the live {@link HospitalAdapter} shows them, under the
 * older names of its calls.
 */
public class HospitalListAdapter extends HospitalAdapter {

    public HospitalListAdapter(Context context) {
        super(context);
    }

    /** Empties the list and redraws it. */
    public void clearData() {
        clearAndRefresh();
    }

    /** Appends a page of hospitals. */
    public void addData(List<HospitalEntity> hospitals) {
        setHospitals(hospitals, "");
    }

    /** Empties the list without redrawing it. */
    public void clear() {
        clearItems();
    }
}
