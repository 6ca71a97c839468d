package net.milalio.milalio.common;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.view.LoadingView;

/**
 * Handles the clicks on a header's buttons (share, manage, followers) and follows the load of the
 * list under the header: started, loaded, failed or empty.
 */
public interface ButtonClickListener extends View.OnClickListener {

    void onLoadStart();

    void onLoadSuccess();

    void onLoadError(VolleyError error);

    void onLoadEmpty(LoadingView.EmptyViewType type);
}
