/*
 * Lists doctor-circle messages, one DoctorCircleMessageItemView each. Messages are appended in
 * pages or cleared, and each change redraws the list. Recycled message views are refilled rather
 * than made again.
 */
package net.milalio.milalio.hub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.DoctorCircleMessageEntity;
import net.milalio.milalio.view.DoctorCircleMessageItemView;

/**
 * Doctor-circle messages, one DoctorCircleMessageItemView each.
 */
public class MessageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list; getDataList returns it live.
     */
    private final List<DoctorCircleMessageEntity> data = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public List<DoctorCircleMessageEntity> getDataList() {
        return data;
    }

    /**
     * A null page is ignored with no redraw; other pages are appended after the messages already
     * shown.
     */
    public void add(List<DoctorCircleMessageEntity> messages) {
        if (messages != null) {
            data.addAll(messages);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and redraws.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DoctorCircleMessageEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The message id serves as the row id.
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a message view.
        DoctorCircleMessageItemView view = convertView instanceof DoctorCircleMessageItemView
                ? (DoctorCircleMessageItemView) convertView : new DoctorCircleMessageItemView(context);
        view.setData(data.get(position));
        return view;
    }
}
