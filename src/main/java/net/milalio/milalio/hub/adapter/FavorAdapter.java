package net.milalio.milalio.hub.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.FavorItemEntity;
import net.milalio.milalio.hub.span.CircleMovementMethod;
import net.milalio.milalio.hub.span.ClickableUserSpan;
import net.milalio.milalio.view.FavorTextView;

/**
 * The names of those who favored a doctor-circle post, as one text: "A, B, C", each name a span
 * that hands its index in the list to the text view's span listener.
 */
public class FavorAdapter {

    private List<FavorItemEntity> data = new ArrayList<>();
    private FavorTextView boundView;

    public List<FavorItemEntity> getData() {
        return data;
    }

    public void setData(List<FavorItemEntity> data) {
        this.data = data == null ? new ArrayList<FavorItemEntity>() : data;
    }

    /** Draws the names again into the view bound last. */
    public void notifyDataChanged() {
        if (boundView != null) {
            bind(boundView);
        }
    }

    public void bind(FavorTextView view) {
        boundView = view;
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < data.size(); i++) {
            if (i > 0) {
                text.append(", ");
            }
            String name = data.get(i).getName() == null ? "" : data.get(i).getName();
            SpannableString span = new SpannableString(name);
            span.setSpan(new ClickableUserSpan(view.getSpanClickListener(), i), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(span);
        }
        view.setText(text);
        view.setMovementMethod(new CircleMovementMethod());
    }
}
