package net.milalio.milalio.businese.feed.homepage.type;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.utils.CountFormatter;

/**
 * Shared base for feed binders, holding the highlight color and the count formatting.
 */
public abstract class BaseFeedTypeViewBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    /**
     * Color passed to HighLightSpans for the highlighted parts of titles.
     */
    protected static final int linkColor = Color.parseColor("#007EFF");

    /**
     * Resources are taken from the application, not from the item view's context.
     */
    protected Resources getResources2() {
        return MilalioApp.getApplication().getResources();
    }

    protected void setNumberText(TextView textview, int value) {
        textview.setText(CountFormatter.formatCount(value));
    }

}
