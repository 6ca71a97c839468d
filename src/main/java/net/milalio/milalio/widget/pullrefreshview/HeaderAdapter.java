/*
 * Merges a list of header views and a wrapped RecyclerView adapter into one adapter. Positions 0
 * to headers.size()-1 are headers, and every later position maps to the inner adapter at that
 * position minus the header count. The observer registered in the constructor forwards the inner
 * adapter's change notices with positions shifted by the header count, so callers keep notifying
 * the inner adapter only. Negative view types mark headers and carry their index.
 */
package net.milalio.milalio.widget.pullrefreshview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows header views above its rows. Header view types are
 * negative so they never meet the wrapped adapter's own types.
 */
public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The raw type lets the inner adapter be called with the wrapper's plain ViewHolder. The casts
     * below rely on the inner adapter creating every non-header holder.
     */
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    public HeaderAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with two headers, inner rows 3 and 4 changing become positions 5 and 6
                // here.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is re-announced as a full change instead of being shifted like the other
                // notices.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // The new header sits at the end of the header block, just ahead of the inner rows, so
        // that is the position announced.
        notifyItemInserted(headers.size() - 1);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The header at position i gets type -1-i, so position 0 is -1 and position 2 is -3. Inner
        // types pass through unchanged, so they must be zero or more to stay apart.
        return position < headers.size() ? -1 - position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Decodes the index back from the type (-3 gives 2). A negative type outside the header
        // list falls through to the inner adapter.
        if (viewType < 0 && -1 - viewType < headers.size()) {
            View header = headers.get(-1 - viewType);
            // A view can have only one parent, so the header is detached from any earlier one
            // before it is reused.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            // Full width and its own height, in the RecyclerView's own params type.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return (RecyclerView.ViewHolder) inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders wrap fixed views and need no binding.
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    /** The inner adapter may bind only through this form (MultiTypeAdapter refuses the other). */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, java.util.List<Object> payloads) {
        // The same header offset applies here, and payloads pass through unchanged.
        if (position >= headers.size()) {
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) inner).onBindViewHolder(holder, position - headers.size(), payloads);
        }
    }
}
