/*
 * Lists doctor-circle posts, one DoctorCircleView each, laid out by the post's type. New views are
 * inflated for their type, recycled ones are only refilled. Tapping a post opens
 * DoctorCircleDetailsActivity with the post's id. setData and addData both copy into the adapter's
 * own list and redraw.
 */
package net.milalio.milalio.hub.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.DoctorCircleItemEntity;
import net.milalio.milalio.hub.DoctorCircleDetailsActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.view.DoctorCircleView;

/**
 * Posts of the doctor circle, one DoctorCircleView each (its layout fixed by the post's type:
 * plain, reprint or pictures); a post opens its details.
 */
public class DoctorCircleAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list; getDataList returns it live, so direct changes skip the redraw.
     */
    private final List<DoctorCircleItemEntity> data = new ArrayList<>();

    public DoctorCircleAdapter(Context context) {
        this.context = context;
    }

    public List<DoctorCircleItemEntity> getDataList() {
        return data;
    }

    /**
     * Clears, then adds through addData, so only one redraw is triggered.
     */
    public void setData(List<DoctorCircleItemEntity> list) {
        data.clear();
        addData(list);
    }

    /**
     * A null list adds nothing but still triggers a redraw.
     */
    public void addData(List<DoctorCircleItemEntity> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DoctorCircleItemEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps separate recycled views for each of three layouts.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The post's type is the view type, so it must be 0, 1 or 2 to stay within the view type
        // count.
        return data.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DoctorCircleItemEntity entity = data.get(position);
        DoctorCircleView view;
        // The list hands back only views of the same type, so a recycled view already has the
        // right layout.
        if (convertView instanceof DoctorCircleView) {
            view = (DoctorCircleView) convertView;
        } else {
            view = new DoctorCircleView(context);
            // Inflation is done once, when the view is created.
            view.inflate(entity.getType());
        }
        view.setData(entity);
        // A new listener is set on every bind so a recycled view opens the post it shows now, not
        // an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The details page reads the post id under this key.
                bundle.putInt("doctor_circle_feed_id", entity.getId());
                ActivityNavigator.startActivity(context, DoctorCircleDetailsActivity.class, bundle);
            }
        });
        return view;
    }
}
