/*
 * A TextView that holds a span click listener for other code to read, and lets a FavorAdapter bind
 * itself to it. setAdapter does nothing but call adapter.bind(this), so what the view shows is set
 * by the adapter. The listener is only stored and returned here.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.milalio.milalio.hub.adapter.FavorAdapter;
import net.milalio.milalio.hub.span.SpanClickListener;

public class FavorTextView extends TextView {
    private SpanClickListener mSpanClickListener;

    public FavorTextView(Context context) {
        super(context);
    }

    public FavorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpanClickListener getSpanClickListener() {
        return this.mSpanClickListener;
    }

    /**
     * The adapter must be non-null, since bind is called on it directly.
     */
    public void setAdapter(FavorAdapter adapter) {
        adapter.bind(this);
    }

    public void setSpanClickListener(SpanClickListener spanClickListener) {
        this.mSpanClickListener = spanClickListener;
    }
}
