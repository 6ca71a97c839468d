package net.milalio.milalio.widget;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Told when the user pulls a RefreshView to refresh.
 */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
