/*
 * Shows search results in the platform's one-line list item, with each row's text set to the
 * channel name; clear empties the list through clearItems.
 */
package net.milalio.milalio.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.NewsChannelEntity;

/**
 * Channels found by a name search, one name per row.
 */
public class ChannelSearchAdapter extends ListItemAdapter<List<NewsChannelEntity>> {

    public ChannelSearchAdapter(Context context) {
        super(context, new ArrayList<NewsChannelEntity>());
    }

    public void clear() {
        clearItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A row is inflated only when no view is passed in for reuse; a reused row just gets the
        // new name.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, container, false);
        }
        ((TextView) convertView).setText(items.get(position).getName());
        return convertView;
    }
}
