/*
 * Feeds the feather grid from a store list and one header entity. Position 0 is always the header
 * and every later position is a store, so the item count is the store count plus one and a store's
 * list index is its position minus one. Both view kinds receive the presenter, and setData swaps
 * the data and rebinds every row.
 */
package net.milalio.milalio.businese.feather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.milalio.milalio.businese.feather.presenter.FeatherPresenter;
import net.milalio.milalio.businese.feather.view.FeatherHeaderView;
import net.milalio.milalio.businese.feather.view.StoreItemView;
import net.milalio.milalio.entity.fentity.FeStoreEntity;
import net.milalio.milalio.entity.fentity.FeatherEntity;

public class FeatherStoreAdapter extends RecyclerView.Adapter {
    /**
     * Must not be null, since getItemCount reads its size.
     */
    private List<FeStoreEntity> stores;
    private FeatherEntity headerEntity;
    private FeatherPresenter presenter;

    public FeatherStoreAdapter(List<FeStoreEntity> stores, FeatherEntity headerEntity, FeatherPresenter presenter) {
        this.stores = stores;
        this.headerEntity = headerEntity;
        this.presenter = presenter;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, header included, since both fields may
     * change.
     */
    public void setData(List<FeStoreEntity> stores, FeatherEntity headerEntity) {
        this.stores = stores;
        this.headerEntity = headerEntity;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is the header and any other type is a store item, matching getItemViewType.
        if (viewType == 0) {
            FeatherHeaderView featherHeaderView = new FeatherHeaderView(parent.getContext(), this.presenter);
            holder = new HeaderViewHolder(featherHeaderView);
        } else {
            StoreItemView itemView = new StoreItemView(parent.getContext(), this.presenter);
            holder = new StoreViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.getHeaderView().setData(headerEntity);
        } else {
            StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
            // Position 3 binds stores.get(2) and also passes index 2 to the item view.
            storeViewHolder.getStoreItemView().bind(stores.get(position - 1), position - 1);
        }
    }


    @Override
    public int getItemCount() {
        // An empty store list still yields one item, the header.
        return stores.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 0 : 1;
    }

    /**
     * The activity's span lookup also calls this, so moving the header changes both the bound
     * views and the column layout.
     */
    public boolean isHeaderPosition(int position) {
        return position == 0 ;
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private FeatherHeaderView headerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerView = (FeatherHeaderView) itemView;
        }

        public FeatherHeaderView getHeaderView() {
            return headerView;
        }
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {

        private StoreItemView storeItemView;

        public StoreViewHolder(View itemView) {
            super(itemView);
            storeItemView = (StoreItemView) itemView;
        }

        public StoreItemView getStoreItemView() {
            return storeItemView;
        }
    }
}
