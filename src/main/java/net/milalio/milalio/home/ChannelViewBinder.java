/*
 * Builds the view for one cell of the news channel row. It reuses the recycled view when that is a
 * TextView, centres the text on one line, and shows either the channel name or the add-channel
 * string.
 */
package net.milalio.milalio.home;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.NewsChannelEntity;

/**
 * One cell of the news channel row: the channel name, or "add channel" for the default entry.
 */
class ChannelViewBinder implements net.milalio.milalio.widget.ColumnLayout.ViewBinder {

    private final HomeNewsFragment fragment;

    ChannelViewBinder(HomeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View bindView(View convertView, int position) {
        NewsChannelEntity channel = (NewsChannelEntity) fragment.channelLayout.getItem(position);
        // A recycled TextView is reused. Any other view type is replaced by a new TextView made
        // from its context.
        TextView nameView = convertView instanceof TextView ? (TextView) convertView : new TextView(convertView.getContext());
        nameView.setGravity(Gravity.CENTER);
        // Keeps long channel names to a single line, so every cell has the same height.
        nameView.setSingleLine();
        // Id -1 marks the entry that opens the channel editor. It shows the localized add-channel
        // label instead of a name.
        nameView.setText(channel.getId() == -1 ? nameView.getContext().getString(R.string.add_news_channel) : channel.getName());
        return nameView;
    }
}
