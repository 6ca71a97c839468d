package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RefreshView without pull-to-refresh: a list with the load-more footer and the loading cover.
 */
public class NoRefreshView extends RefreshView {

    public NoRefreshView(Context context) {
        this(context, null);
    }

    public NoRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((View) getRefreshlayout()).setEnabled(false);
    }
}
