// Stand-in for heaven7 android-common-util ViewHelper (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util.viewhelper.action;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.heaven7.core.util.ViewHelper;

/**
 * Getters for common view kinds: override either the typed onGotView or the View one
 * (the View one hands on to the typed one).
 */
public final class Getters {

    private Getters() {
    }

    public abstract static class ImageViewGetter implements IViewGetter<View> {
        @Override
        public void onGotView(View view, ViewHelper helper) {
            onGotView((ImageView) view, helper);
        }

        public void onGotView(ImageView view, ViewHelper helper) {
        }
    }

    public abstract static class TextViewGetter implements IViewGetter<View> {
        @Override
        public void onGotView(View view, ViewHelper helper) {
            onGotView((TextView) view, helper);
        }

        public void onGotView(TextView view, ViewHelper helper) {
        }
    }

    public abstract static class RecyclerViewGetter implements IViewGetter<View> {
        @Override
        public void onGotView(View view, ViewHelper helper) {
            onGotView((RecyclerView) view, helper);
        }

        public void onGotView(RecyclerView view, ViewHelper helper) {
        }
    }

    /** Hands on the view's background drawable. */
    public abstract static class GradientDrawableGetter implements IViewGetter<View> {
        @Override
        public void onGotView(View view, ViewHelper helper) {
            onGotBackground(view.getBackground(), view, helper);
        }

        public abstract void onGotBackground(Drawable background, View view, ViewHelper helper);
    }
}
