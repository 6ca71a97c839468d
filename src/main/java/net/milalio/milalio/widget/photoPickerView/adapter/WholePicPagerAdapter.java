/*
 * Pages through files with one WholePicView each, keyed by position in a SparseArray. A view is
 * made for a position the first time it is needed and set from that file's entity. It is dropped
 * from the array when the pager destroys the page.
 */
package net.milalio.milalio.widget.photoPickerView.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.view.WholePicView;

public class WholePicPagerAdapter extends PagerAdapter {

    private List<FileEntity> files;
    private SparseArray<WholePicView> views;

    public static boolean enabled = true;

    public WholePicPagerAdapter(List<FileEntity> files) {
        this.files = files;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        if (files == null) {
            this.files = new ArrayList<>();
        }
        views = new SparseArray<>(this.files.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FileEntity entity = files.get(position);
        WholePicView picView = views.get(position);
        if (picView == null) {
            picView = new WholePicView(container.getContext());
            views.put(position, picView);
        }
        // The entity is applied on every instantiation, even to a view found in the array.
        picView.setWholePic(entity);
        picView.setPlaceHolder(entity);
        container.addView(picView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return picView;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        WholePicView view = views.get(position);
        container.removeView(view);
        views.delete(position);
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager recreate every page on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }
}
