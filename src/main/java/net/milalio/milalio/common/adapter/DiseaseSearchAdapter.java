/*
 * Binds disease search results into a list and draws each name with its matched span in a
 * highlight colour and the rest in a normal colour. The constructor reads both colours once. Each
 * bind builds styled text from the item's match range and sets a root click listener that passes
 * the wrapped item to the subclass's onItemClick.
 */
package net.milalio.milalio.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.Getters;
import com.heaven7.util.extra.StyledText;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.extra.TextProvider;

public abstract class DiseaseSearchAdapter<T extends TextProvider> extends QuickRecycleViewAdapter<HighlightedItem<T>> {

    private final int normalColor;
    private final int highlightColor;

    public DiseaseSearchAdapter(Context context, List<HighlightedItem<T>> datas) {
        super(R.layout.item_caselib_search_disease, datas);
        normalColor = context.getResources().getColor(R.color.c_454554);
        highlightColor = context.getResources().getColor(R.color.common_blue_bg);
    }

    @Override
    protected void onBindData(Context context, int position, HighlightedItem<T> item, int itemLayoutId, ViewHelper helper) {
        bindDisease(context, position, item, itemLayoutId, helper);
    }

    /**
     * Protected and separate from onBindData, so a subclass can change the binding while
     * onBindData still routes every bind here.
     */
    protected void bindDisease(final Context context, final int position, final HighlightedItem<T> item, int itemLayoutId, ViewHelper helper) {
        helper.performViewGetter(R.id.tv_disease_name, new Getters.TextViewGetter() {
            @Override
            public void onGotView(View view, ViewHelper helper) {
                bindHighlightText((TextView) view, helper);
            }

            public void bindHighlightText(TextView textView, ViewHelper helper) {
                final StyledText text = new StyledText();
                String content = item.getItemText();
                // Splits the text into three parts at matchStart and matchEnd, which must satisfy
                // 0 <= matchStart <= matchEnd <= length or substring throws. For example,
                // "migraine" with 3..6 gives "mig" in normal colour, "rai" highlighted and "ne" in
                // normal colour.
                text.appendForeground(content.substring(0, item.matchStart), normalColor)
                        .appendForeground(content.substring(item.matchStart, item.matchEnd), highlightColor);
                text.appendForeground(content.substring(item.matchEnd, content.length()), normalColor);
                textView.setText(text);
            }
        }).setRootOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the unwrapped item rather than the HighlightedItem, and uses the clicked
                // view's context rather than the one given at bind time.
                onItemClick(v.getContext(), position, item.item);
            }
        });
    }

    protected abstract void onItemClick(Context context, int position, T item);
}
