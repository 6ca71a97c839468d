/*
 * Shows the user's cases one per row by handing each FeedItemEntity and its position to a
 * MyCaseItemView inside the item layout. The adapter only inflates and binds; drawing a case is
 * left to that view.
 */
package net.milalio.milalio.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.MyCaseItemView;
import net.milalio.milalio.entity.FeedItemEntity;

/**
 * Rows of MyCasesActivity: each of the user's cases in a MyCaseItemView.
 */
public class CaseListAdapter extends ListDataAdapter<FeedItemEntity> {

    public CaseListAdapter(Context context, ArrayList<FeedItemEntity> cases) {
        super(context, cases);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_cases, parent, false);
        }
        MyCaseItemView itemView = (MyCaseItemView) convertView.findViewById(R.id.mv_case_item);
        // The row position is passed on every bind because recycled views move between positions.
        itemView.setIndex(position);
        itemView.setCaseData(getItem(position));
        return convertView;
    }
}
