/*
 * Pairs a list position with a tracking exposure item and a weakly held view, and rejects a null
 * view or tracking item when constructed.
 */
package net.milalio.milalio.businese.media.video;

import android.view.View;

import java.lang.ref.WeakReference;

public class ExposureItem{

    /**
     * Held weakly so that this record alone does not stop the view from being garbage collected.
     */
    private final WeakReference<View> viewRef;
    private final net.milalio.milalio.common.track.exposure.ExposureItem track;
    private final int position;

    public ExposureItem(View view, net.milalio.milalio.common.track.exposure.ExposureItem track, int postion) {
        if(view == null || track == null)
            throw new NullPointerException();
        this.viewRef = new WeakReference<>(view);
        this.track = track;
        this.position = postion;
    }

    @Override
    public String toString() {
        return "ExposureItem{" +
                ", position=" + position +
                '}';
    }
}
