package net.milalio.milalio.adapter;

import android.support.v7.widget.RecyclerView;

import net.milalio.milalio.widget.pullrefreshview.HeaderAdapter;

/**
 * Header rows above a wrapped adapter's rows. No footer rows are added after them, so the footer
 * count is always 0.
 */
public class HeaderFooterAdapter extends HeaderAdapter {

    public HeaderFooterAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> inner) {
        super(inner);
    }

    public int getFooterCount() {
        return 0;
    }
}
