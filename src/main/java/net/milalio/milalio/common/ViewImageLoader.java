package net.milalio.milalio.common;

import android.view.View;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the views a screen loads images into, so their loads can be cancelled together when the
 * screen goes away.
 */
public class ViewImageLoader {
    private final List<View> views = new ArrayList<>();

    /**
     * Clears the pending image load of every tracked view.
     */
    public void cancelAll() {
        for (View view : views) {
            Glide.with(view).clear(view);
        }
        views.clear();
    }
}
