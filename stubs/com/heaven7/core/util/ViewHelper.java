// Stand-in for heaven7 android-common-util ViewHelper (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.heaven7.core.util.viewhelper.action.IViewGetter;

/** Finds the views of one root view by id (cached) and sets them with chainable calls. */
public class ViewHelper {

    /** Loads an image url into an ImageView. */
    public interface IImageLoader {
        void load(String url, ImageView iv);
    }

    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHelper(View root) {
        this.root = root;
    }

    public Context getContext() {
        return root.getContext();
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(root.getContext());
    }

    public View getRootView() {
        return root;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (V) view;
    }

    public ViewHelper setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHelper setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHelper setVisibility(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Like {@link #setVisibility(int, boolean)}, but a hidden view keeps its space. */
    public ViewHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHelper setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public ViewHelper setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHelper setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHelper setImageUrl(int viewId, String url, IImageLoader loader) {
        loader.load(url, (ImageView) getView(viewId));
        return this;
    }

    public ViewHelper setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHelper setRootOnClickListener(View.OnClickListener listener) {
        root.setOnClickListener(listener);
        return this;
    }

    /** Hands the view with the given id to the getter, for work the setters here don't cover. */
    @SuppressWarnings("unchecked")
    public <V extends View> ViewHelper performViewGetter(int viewId, IViewGetter<V> getter) {
        getter.onGotView((V) getView(viewId), this);
        return this;
    }

    /** Chainable calls on the single view with the given id; {@link ViewOps#reverse} goes back. */
    public ViewOps view(int viewId) {
        return new ViewOps(getView(viewId));
    }

    /** Chainable setters of one view. */
    public static class ViewOps {
        private final View view;

        ViewOps(View view) {
            this.view = view;
        }

        public ViewOps setText(CharSequence text) {
            ((TextView) view).setText(text);
            return this;
        }

        public ViewOps setTextColorRes(int colorResId) {
            ((TextView) view).setTextColor(view.getResources().getColor(colorResId));
            return this;
        }

        public ViewOps setVisibility(boolean visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        /** Back to the helper that the chain goes on with. */
        public ViewHelper reverse(ViewHelper helper) {
            return helper;
        }
    }
}
