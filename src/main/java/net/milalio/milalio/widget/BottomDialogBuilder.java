/*
 * Builds a bottom sheet of text rows inside a BottomDialogFragment and wires each row to a click
 * listener. Builder collects ActionSheetItem entries, and build() creates the outer object with
 * those items and a fragment made from R.layout.view_linearlayout. Construction first removes any
 * earlier fragment stored under the "rich_bottom_dialog" tag. show() registers a view-created
 * callback before showing the fragment, and that callback fills the root LinearLayout with one
 * inflated row per item. Clicking a row passes its index to the item's listener and then dismisses
 * the dialog; getChildView and getItem use the same index.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.actionsheet.ActionSheetClickListener;
import net.milalio.milalio.widget.actionsheet.ActionSheetItem;

/**
 * 实现底部dialog
 *
 */
public class BottomDialogBuilder {

    private Context context;
    private BottomDialogFragment dialog;
    private FragmentManager fragmentManager;
    /**
     * Items in insertion order; null when the Builder received no entries, in which case populate
     * adds no rows.
     */
    private List<ActionSheetItem> items;
    /**
     * Set only inside the view-created callback, so it is null until the fragment has built its
     * view.
     */
    private LinearLayout rootLayout;


    /**
     * 释放上一次创建的fragment
     *
     * @param fragmentManager
     * @param context
     */
    public BottomDialogBuilder(FragmentManager fragmentManager, Context context) {
        // The removal is committed in its own transaction before the new dialog is shown under the
        // same tag.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("rich_bottom_dialog");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    /**
     * Expects dialog to have been set by Builder.build().
     */
    public void show() {
        // The callback is registered before show, so the rows are added once the fragment creates
        // its view.
        dialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View view) {
                rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
                populate(rootLayout);
            }
        });
        dialog.show(fragmentManager, "rich_bottom_dialog");
    }

    /**
     * Returns null before the dialog view exists. Row position equals item index because populate
     * adds exactly one row per item, hidden ones included.
     */
    public View getChildView(int position){
        View view = null;
        if(rootLayout != null){
            view = rootLayout.getChildAt(position);
        }
        return view;
    }

    public ActionSheetItem getItem(int position) {
        // A position at or past the list size throws; with 3 items, position 3 throws
        // ArrayIndexOutOfBoundsException.
        if (items.size() > position) {
            return items.get(position);
        } else {
            throw new ArrayIndexOutOfBoundsException("positon = " + position);
        }

    }

    private void setDialog(BottomDialogFragment dialog) {
        this.dialog = dialog;
    }

    private void setItems(List<ActionSheetItem> items) {
        this.items = items;
    }

    /**
     * 渲染item
     *
     * @param actionSheetRoot
     */
    public void populate(LinearLayout actionSheetRoot) {
        if (items != null && items.size() > 0) {
            // Clearing first keeps a repeated view creation from duplicating rows.
            actionSheetRoot.removeAllViews();
            int len = items.size();
            for (int i = 0; i < len; i++) {
                final ActionSheetItem item = items.get(i);
                // Copied into a final local so each click listener reports its own row; the third
                // row reports 2.
                final int index = i;
                String text = item.text;
                boolean visible = item.visible;
                final ActionSheetClickListener listener = item.listener;
                View v = LayoutInflater.from(context).inflate(R.layout.view_bottom_textview, null);
                LinearLayout ll  =  (LinearLayout) v.findViewById(R.id.ll_root);
                TextView tv = (TextView) v.findViewById(R.id.text);
                tv.setText(text);
                // A hidden item takes no space but still holds its child index.
                ll.setVisibility(visible ? View.VISIBLE : View.GONE);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != listener) {
                            listener.onClick(index);
                        }
                        // The dialog is dismissed after the listener runs, and also when the item
                        // has no listener.
                        dialog.dismiss();

                    }
                });
                actionSheetRoot.addView(v);
            }
        }
    }



    /**
     * 创建
     *
     *
     */
    public static class Builder {

        private Context context;
        private FragmentManager fragmentManager;
        private List<ActionSheetItem> items;

        public Builder(FragmentManager fragmentManager, Context context) {
            this.fragmentManager = fragmentManager;
            this.context = context;
        }

        /**
         * 添加item
         *
         * @param text     item名称
         * @param listener 点击事件
         * @return this
         */
        public Builder addItem(String text, ActionSheetClickListener listener) {
            addEntry(new ActionSheetItem(text, listener));
            return this;
        }

        /**
         * 添加item
         *
         * @param item item 对象
         * @return this
         */
        public Builder addEntry(ActionSheetItem item) {
            // The list is created on the first add, so a Builder with no entries passes null items
            // to the built object.
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.add(item);
            return this;
        }

        /**
         * 添加底部dialog
         * @return actionSheetBuilder
         */
        public BottomDialogBuilder build() {
            BottomDialogBuilder actionSheetBuilder = new BottomDialogBuilder(this.fragmentManager,
                    this.context);
            actionSheetBuilder.setItems(this.items);
            // Each build creates a fresh fragment instance for the dialog.
            actionSheetBuilder.setDialog(BottomDialogFragment.newInstance(R.layout.view_linearlayout));
            return actionSheetBuilder;
        }

    }

}
