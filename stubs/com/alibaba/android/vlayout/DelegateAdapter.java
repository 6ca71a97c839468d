// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout), which no registry here serves.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows several sub-adapters one after another in one RecyclerView, each laid out by the
 * {@link LayoutHelper} it creates.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter with its own layout helper. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    private final List<Adapter<RecyclerView.ViewHolder>> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    /** (adapter index, its view type) to our view type, and back. */
    private final Map<Long, Integer> typeIds = new HashMap<>();
    private final List<long[]> typeOwners = new ArrayList<>();

    private final RecyclerView.ItemDecoration margins = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || position >= getItemCount()) {
                return;
            }
            int index = adapterIndex(position);
            LayoutHelper helper = helpers.get(index);
            int local = position - offsetOf(index);
            int columns = helper.getColumns();
            int lastRow = (adapters.get(index).getItemCount() - 1) / columns;
            outRect.set(local % columns == 0 ? helper.marginLeft : 0,
                    local / columns == 0 ? helper.marginTop : 0,
                    local % columns == columns - 1 ? helper.marginRight : 0,
                    local / columns == lastRow ? helper.marginBottom : 0);
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // Unlike vlayout, where each helper lays out its own block, this stub puts every item on
        // one GridLayoutManager grid. The span count is the lcm of all helpers' column counts, and
        // each item spans that count divided by its helper's columns: helpers of 3 and 4 columns
        // give 12 spans, with items 4 and 3 wide. A short last row of one sub-adapter can
        // therefore share its row with the next sub-adapter's items when they fit.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return DelegateAdapter.this.layoutManager.getSpanCount() / helpers.get(adapterIndex(position)).getColumns();
            }
        });
    }

    /** Appends a sub-adapter after those added before. */
    @SuppressWarnings("unchecked")
    public void addAdapter(Adapter adapter) {
        adapters.add(adapter);
        helpers.add(adapter.onCreateLayoutHelper());
        adapter.registerAdapterDataObserver(new Forwarder(adapter));
        int span = 1;
        for (LayoutHelper helper : helpers) {
            span = lcm(span, helper.getColumns());
        }
        layoutManager.setSpanCount(span);
        notifyDataSetChanged();
    }

    /** The sub-adapter at index, in the order added. */
    public Adapter findAdapterByIndex(int index) {
        return adapters.get(index);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter<?> adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = adapterIndex(position);
        int subType = adapters.get(index).getItemViewType(position - offsetOf(index));
        long key = ((long) index << 32) | (subType & 0xffffffffL);
        Integer type = typeIds.get(key);
        if (type == null) {
            type = typeOwners.size();
            typeIds.put(key, type);
            typeOwners.add(new long[]{index, subType});
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        long[] owner = typeOwners.get(viewType);
        return adapters.get((int) owner[0]).onCreateViewHolder(parent, (int) owner[1]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = adapterIndex(position);
        adapters.get(index).onBindViewHolder(holder, position - offsetOf(index));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(margins);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(margins);
    }

    private int adapterIndex(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            position -= adapters.get(i).getItemCount();
            if (position < 0) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + " past the last sub-adapter");
    }

    private int offsetOf(int index) {
        int offset = 0;
        for (int i = 0; i < index; i++) {
            offset += adapters.get(i).getItemCount();
        }
        return offset;
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    /** Passes a sub-adapter's change notices on, at its place in the whole list. */
    private final class Forwarder extends RecyclerView.AdapterDataObserver {
        private final Adapter<?> adapter;

        Forwarder(Adapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(offsetOf(adapters.indexOf(adapter)) + positionStart, itemCount);
        }

        /**
         * This stub passes inserts, removals and moves on as a full data-set change. vlayout
         * instead sends range notices shifted by the sub-adapter's start position.
         */
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    }
}
