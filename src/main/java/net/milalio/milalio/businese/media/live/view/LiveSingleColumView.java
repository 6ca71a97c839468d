/*
 * Shows a two-column grid of icon-and-label items backed by an owned list of SudokuEntity.
 * initView inflates the layout, binds the RecyclerView and sets up the layout manager, equal
 * spacing and the adapter. setData copies a new list in and refreshes the grid. Each item's root
 * view carries its entity as a tag and shares one click listener, so that listener can tell which
 * item was clicked through getTag.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.utils.RichContentUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class LiveSingleColumView extends FrameLayout {
    @BindView(R.id.gv_section)
    RecyclerView mRecycleView;
    /**
     * Read at bind time, so a listener set later reaches only items bound after that.
     */
    public View.OnClickListener onItemClickListener;
    private List<SudokuEntity> entities;
    private GridAdapter gridAdapter;

    public LiveSingleColumView(Context context) {
        super(context);
        initView();
    }


    public LiveSingleColumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Copies into the owned list, so later changes to the caller's list do not show in the grid.
     */
    public void setData(List<SudokuEntity> list) {
        entities.clear();
        entities.addAll(list);
        gridAdapter.notifyDataSetChanged();
    }

    public GridAdapter getGridAdapter() {
        return gridAdapter;
    }

    private void initView() {
        // Removes any existing children so this view holds only the inflated layout.
        removeAllViews();
        View view = View.inflate(getContext(), R.layout.view_single_colum, this);
        ButterKnife.bind(this, view);
        gridAdapter = new GridAdapter();
        entities = new ArrayList<>();
        // The second argument is the column count; the layout manager uses the application context
        // from RichContentUtils.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(RichContentUtils.appContext, 2);
        mRecycleView.setLayoutManager(staggeredGridLayoutManager);
        int value = getResources().getDimensionPixelSize(R.dimen.video_bottom_toolbar_margin);
        mRecycleView.addItemDecoration(new SpacingItemDecoration(value));
        mRecycleView.setAdapter(gridAdapter);
    }

    public void setOnclickItemListener(OnClickListener l) {
        onItemClickListener = l;
    }

    protected class GridAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public void bindItem(ItemViewHolder holder, final int position) {
            SudokuEntity sudokuEntity = entities.get(position);
            holder.description.setText(sudokuEntity.getName());
            // Native entries show a bundled resource id; the others load the avatar URL with a
            // default drawable.
            if (sudokuEntity.isNative) {
                holder.icon.setImageResource(sudokuEntity.resId);
            } else {
                holder.icon.loadImageWithDefault(sudokuEntity.getAvatar(), R.drawable.ic_default_icon_details);
            }
            // The tag lets the shared click listener recover this item's entity from the clicked
            // view.
            holder.itemLayout.setTag(sudokuEntity);
            holder.itemLayout.setOnClickListener(onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return entities != null ? entities.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout_* attributes on the XML root are not
            // applied.
            View view = LayoutInflater.from(RichContentUtils.appContext).inflate(R.layout.view_live_bottom_single, null);
            return new ItemViewHolder(view);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            MilalioImageView icon;
            TextView description;
            LinearLayout itemLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.icon = (MilalioImageView) itemView.findViewById(R.id.miv_icon);
                this.description = (TextView) itemView.findViewById(R.id.tv_desc);
                this.itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            }
        }
    }

    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every side gets the full spacing, so the gap between neighbours is twice the gap at
            // the outer edges.
            outRect.set(spacing, spacing, spacing, spacing);

        }
    }
}
