package net.milalio.milalio.view.refreshlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-down-to-refresh around one scrolling child, on the support SwipeRefreshLayout.
 */
public class ISwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    /**
     * Decides whether the child can still scroll up, i.e. whether a pull is a scroll and not a
     * refresh.
     */
    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(ISwipeRefreshLayout parent, @Nullable View child);
    }

    public ISwipeRefreshLayout(Context context) {
        super(context);
    }

    public ISwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildScrollUpCallback(@Nullable final OnChildScrollUpCallback callback) {
        super.setOnChildScrollUpCallback(callback == null ? null : new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return callback.canChildScrollUp(ISwipeRefreshLayout.this, child);
            }
        });
    }
}
