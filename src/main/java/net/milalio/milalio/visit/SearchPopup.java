/*
 * Builds a full-screen popup in code, with a single-line clearable search box stacked over a list
 * that fills the rest. Callers reach both views through the getters to attach watchers and
 * adapters.
 */
package net.milalio.milalio.visit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import net.milalio.milalio.widget.ClearableEditText;

/**
 * A search box over its result list, dropped below the title bar.
 */
class SearchPopup extends PopupWindow {

    private final ClearableEditText searchInput;
    private final ListView listView;

    SearchPopup(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Opaque white, so the screen below does not show through the list.
        content.setBackgroundColor(0xFFFFFFFF);
        searchInput = new ClearableEditText(context);
        searchInput.setSingleLine(true);
        listView = new ListView(context);
        content.addView(searchInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the search box take keyboard input. Outside touches dismiss the popup,
        // which on older Android needs a background drawable; this one is transparent.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // The window resizes above the soft keyboard, so the last rows of the list stay reachable.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    ListView getListView() {
        return listView;
    }

    ClearableEditText getSearchInput() {
        return searchInput;
    }
}
