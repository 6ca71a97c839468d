/*
 * Shows help requests as one DocSingleView per row. The adapter passes its type to each bind call,
 * so one class serves several lists that differ only in that value.
 */
package net.milalio.milalio.visit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.view.DocSingleView;

/**
 * Help requests offered to doctors, one DocSingleView per row. Type 1 shows each help's distance.
 */
public class HelpListAdapter2 extends ListItemAdapter<List<HelpEntity>> {

    /**
     * Passed unchanged to DocSingleView.bind; the two-argument constructor sets it to 0.
     */
    private final int type;

    public HelpListAdapter2(Context context, List<HelpEntity> items) {
        this(context, items, 0);
    }

    public HelpListAdapter2(Context context, List<HelpEntity> items, int type) {
        super(context, items);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Recycles the row when it is already a DocSingleView, so only bind work is repeated.
        DocSingleView view = convertView instanceof DocSingleView ? (DocSingleView) convertView
                : new DocSingleView(context);
        view.bind(items.get(position), position, type);
        return view;
    }
}
