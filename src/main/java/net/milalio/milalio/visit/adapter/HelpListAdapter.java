/*
 * Builds each row of the user's help list once as a vertical pair of views: the help card, then
 * its status panel. Recycled rows are only rebound. The panel is shown only for statuses that
 * VisitStatus recognises.
 */
package net.milalio.milalio.visit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.view.DocSingleView;
import net.milalio.milalio.view.HelpStatusView;
import net.milalio.milalio.visit.VisitStatus;

/**
 * The user's own help requests: each row is the help (DocSingleView) above its status panel.
 */
public class HelpListAdapter extends ListItemAdapter<List<HelpEntity>> {

    public HelpListAdapter(Context context, List<HelpEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // The cast assumes any recycled view is a row built below.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Children are added in this order so getChildAt(0) and getChildAt(1) below find the
            // card and the panel.
            row.addView(new DocSingleView(context));
            row.addView(new HelpStatusView(context));
        }
        HelpEntity help = items.get(position);
        ((DocSingleView) row.getChildAt(0)).bind(help, position, 0);
        HelpStatusView statusView = (HelpStatusView) row.getChildAt(1);
        // A status code the app does not know shows no status panel.
        if (VisitStatus.of(help.getStatus()) != null) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setData(help);
        } else {
            // GONE rather than INVISIBLE, so an unknown status takes no space in the row.
            statusView.setVisibility(View.GONE);
        }
        return row;
    }
}
