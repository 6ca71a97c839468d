/*
 * Lists every news channel as a multiple-choice row, with the checked flag on each entity as the
 * only selection state. subscribedIds keeps the ids from setSubscribed, so pages added later also
 * come up checked. Row taps flip the flag, addChannel checks or inserts a searched channel, and
 * getChannels collects the checked entities.
 */
package net.milalio.milalio.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.NewsChannelEntity;

/**
 * All news channels, each with a check mark for "subscribed"; a tap toggles it. getChannels gives
 * the checked ones, the set to save.
 */
public class ChannelAdapter extends ListItemAdapter<List<NewsChannelEntity>> {

    /**
     * Ids from the last setSubscribed call; addItems checks against them for pages that arrive
     * afterwards.
     */
    private final Set<Integer> subscribedIds = new HashSet<>();

    public ChannelAdapter(Context context) {
        super(context, new ArrayList<NewsChannelEntity>());
    }

    /**
     * The channels the user has subscribed: they are shown checked.
     */
    public void setSubscribed(List<NewsChannelEntity> channels) {
        // Clearing first makes a new subscribed set replace the old one; listed channels not in it
        // become unchecked.
        subscribedIds.clear();
        for (NewsChannelEntity channel : channels) {
            subscribedIds.add(channel.getId());
        }
        for (NewsChannelEntity channel : items) {
            channel.setIsChecked(subscribedIds.contains(channel.getId()));
        }
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List<NewsChannelEntity> list) {
        if (list != null) {
            for (NewsChannelEntity channel : list) {
                // A channel is checked if its isSub is 1 or its id is in subscribedIds. For
                // example, with subscribedIds {3}, channel 3 and any channel with isSub 1 are
                // checked, and all others are unchecked.
                channel.setIsChecked(channel.getIsSub() == 1 || subscribedIds.contains(channel.getId()));
            }
        }
        super.addItems(list);
    }

    /**
     * A channel picked in the search: checked, and added on top when it is not listed yet.
     */
    public void addChannel(NewsChannelEntity entity) {
        if (entity == null) {
            return;
        }
        for (NewsChannelEntity channel : items) {
            // Matching by id means an already listed channel is checked in place and no duplicate
            // row is added.
            if (channel.getId() == entity.getId()) {
                channel.setIsChecked(true);
                notifyDataSetChanged();
                return;
            }
        }
        entity.setIsChecked(true);
        items.add(0, entity);
        notifyDataSetChanged();
    }

    public ArrayList<NewsChannelEntity> getChannels() {
        ArrayList<NewsChannelEntity> checked = new ArrayList<>();
        for (NewsChannelEntity channel : items) {
            if (channel.isChecked()) {
                checked.add(channel);
            }
        }
        return checked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, container, false);
        }
        final NewsChannelEntity channel = items.get(position);
        final CheckedTextView nameView = (CheckedTextView) convertView;
        nameView.setText(channel.getName());
        nameView.setChecked(channel.isChecked());
        // The listener is set again on each bind because rows are reused. It flips the entity flag
        // and the view together, so getChannels sees the tap without a data refresh.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel.setIsChecked(!channel.isChecked());
                nameView.setChecked(channel.isChecked());
            }
        });
        return convertView;
    }
}
