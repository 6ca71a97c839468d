package net.milalio.milalio.visit.adapter;

import android.content.Context;

/**
 * The places found by the area search.
 */
public class AreaListAdapter extends PoiListAdapter {

    public AreaListAdapter(Context context) {
        super(context);
    }
}
