package net.milalio.milalio.widget.photoPickerView.listener;

import android.view.View;

/**
 * A photo tile was tapped. position counts the camera tile when showCamera is true.
 */
public interface PhotoClickListener {
    void onClick(View view, int position, boolean showCamera);
}
