/*
 * Abstract base for the home feed's item binders in the multitype adapter. onCreateViewHolder and
 * onBindViewHolder forward to createViewHolder and bindViewHolder, whose defaults throw, so a
 * subclass must override one method of each pair. Subclasses also get the application's resources,
 * a link color and a helper that writes formatted counts into text views.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.utils.CountFormatter;

public abstract class BaseFeedTypeViewBinder<T> extends ItemViewBinder<T, RecyclerView.ViewHolder> {

    /**
     * Parsed once when the class loads; subclasses pass it as the color for highlighted title
     * terms.
     */
    protected static final int linkColor = Color.parseColor("#007EFF");

    protected Resources getResources() {
        // Resources come from the application object rather than from a view's context.
        return MilalioApp.getApplication().getResources();
    }

    /**
     * Binders typed by their item override createViewHolder and bindViewHolder; the others
     * override onCreateViewHolder and onBindViewHolder themselves.
     */
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull T item) {
        bindViewHolder(holder, item);
    }

    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Reached only through the default onCreateViewHolder, so this throws on the first row
        // created for such a subclass.
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither createViewHolder nor onCreateViewHolder");
    }

    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull T item) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither bindViewHolder nor onBindViewHolder");
    }

    protected void setNumberText(TextView textview, int value) {
        // The int count is turned into display text by CountFormatter before it is set.
        textview.setText(CountFormatter.formatCount(value));
    }

}
