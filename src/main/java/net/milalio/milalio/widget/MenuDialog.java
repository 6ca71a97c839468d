/*
 * An ActionSheet made only through its Builder: the Builder gathers items in the order they are
 * added plus an optional cancel button, and create hands them to the ActionSheet constructor.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.widget.dialog.DialogItem;

/**
 * A bottom menu of items with a cancel button (an ActionSheet).
 */
public class MenuDialog extends ActionSheet {

    private MenuDialog(FragmentManager fragmentManager, Context context, List<DialogItem> items, String cancelText,
                       View.OnClickListener cancelListener) {
        super(fragmentManager, context, items, cancelText, cancelListener);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Context context;
        private final List<DialogItem> items = new ArrayList<>();
        /**
         * Stay null unless setCancelButton is called; create passes them on as they are.
         */
        private String cancelText;
        private View.OnClickListener cancelListener;

        public Builder(FragmentManager fragmentManager, Context context) {
            this.fragmentManager = fragmentManager;
            this.context = context;
        }

        public Builder addItem(DialogItem item) {
            items.add(item);
            return this;
        }

        public Builder setCancelButton(String text, View.OnClickListener listener) {
            cancelText = text;
            cancelListener = listener;
            return this;
        }

        /**
         * Each call builds a new MenuDialog and passes it the Builder's own items list.
         */
        public MenuDialog create() {
            return new MenuDialog(fragmentManager, context, items, cancelText, cancelListener);
        }
    }
}
