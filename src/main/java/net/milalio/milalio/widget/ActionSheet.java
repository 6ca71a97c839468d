/*
 * Builds a bottom menu of text rows and shows it in a BottomDialogFragment. The Builder gathers
 * the items and an optional last button. build hands its own item list to the sheet, not a copy,
 * so items added to the Builder later still appear. show creates a new fragment each time, and its
 * view callback fills the layout with rows. Each row closes the sheet before running its own
 * listener.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.dialog.DialogItem;

/**
 * A menu sliding up from the bottom: its items, then a cancel button. The rows are made when it is
 * shown, so item text and enabled state may change until then. Any tap closes it.
 */
public class ActionSheet {

    private final FragmentManager fragmentManager;
    private final Context context;
    private final List<DialogItem> items;
    private final String buttonText;
    private final View.OnClickListener buttonListener;
    /**
     * The fragment from the latest show; dismiss acts on it.
     */
    private BottomDialogFragment dialog;

    protected ActionSheet(FragmentManager fragmentManager, Context context, List<DialogItem> items, String buttonText,
                          View.OnClickListener buttonListener) {
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.items = items;
        this.buttonText = buttonText;
        this.buttonListener = buttonListener;
    }

    public void show() {
        // A new fragment on each call; an earlier one is no longer tracked.
        dialog = BottomDialogFragment.newInstance(R.layout.view_linearlayout);
        dialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View view) {
                // Clears what the layout brought, so the sheet holds only the rows added here.
                LinearLayout root = (LinearLayout) view;
                root.removeAllViews();
                root.setBackgroundColor(Color.WHITE);
                for (DialogItem item : items) {
                    addRow(root, item.text, item.listener, item.enabled);
                }
                // With no addButton call there is no button row.
                if (buttonText != null) {
                    addRow(root, buttonText, buttonListener, true);
                }
            }
        });
        // Shown under the tag "action_sheet".
        dialog.show(fragmentManager, "action_sheet");
    }

    /**
     * Does nothing before the first show; dismissAllowingStateLoss works even after the host's
     * state was saved.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private void addRow(LinearLayout root, String text, final View.OnClickListener listener, boolean enabled) {
        TextView row = new TextView(context);
        int padding = DensityUtils.dpToPx(14);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        // A disabled TextView gets no clicks, so its listener never runs; grey marks it.
        row.setEnabled(enabled);
        row.setTextColor(enabled ? Color.BLACK : Color.GRAY);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes first, so a listener that opens another dialog does so after this
                // one is going.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Context context;
        private final List<DialogItem> items = new ArrayList<>();
        private String buttonText;
        private View.OnClickListener buttonListener;

        public Builder(FragmentManager fragmentManager, Context context) {
            this.fragmentManager = fragmentManager;
            this.context = context;
        }

        /**
         * Items show in the order added.
         */
        public Builder addItem(DialogItem item) {
            items.add(item);
            return this;
        }

        /**
         * The button under the items (cancel).
         */
        public Builder addButton(String text, View.OnClickListener listener) {
            // A later call replaces the earlier button.
            buttonText = text;
            buttonListener = listener;
            return this;
        }

        public ActionSheet build() {
            return new ActionSheet(fragmentManager, context, items, buttonText, buttonListener);
        }
    }
}
