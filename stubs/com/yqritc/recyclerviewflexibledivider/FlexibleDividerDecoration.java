// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), which no registry serves.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider below every item but the last; subclasses say where (getDividerBound) and how much
 * room it takes (setItemOffsets). The builder sets a colour and a size in pixels.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected enum DividerType {
        DRAWABLE, COLOR
    }

    /**
     * The constructor always sets this to COLOR, and onDraw draws only coloured lines, unlike the
     * library, which can also draw a drawable.
     */
    protected DividerType mDividerType;
    /**
     * No builder option sets this, so it stays false here, unlike the library, whose builder can
     * place the divider inside the item.
     */
    protected boolean mPositionInsideItem;
    /**
     * The constructor never sets the paint and drawable providers, so they stay null here, unlike
     * the library, which takes them from its builder.
     */
    protected PaintProvider mPaintProvider;
    protected ColorProvider mColorProvider;
    protected DrawableProvider mDrawableProvider;
    protected SizeProvider mSizeProvider;
    private final Paint mPaint = new Paint();

    protected FlexibleDividerDecoration(Builder builder) {
        mColorProvider = builder.mColorProvider;
        mSizeProvider = builder.mSizeProvider;
        mDividerType = DividerType.COLOR;
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    protected boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getReverseLayout();
    }

    /**
     * The last adapter item never gets a divider here, unlike the library, which can show one and
     * can hide chosen dividers through a visibility provider.
     */
    private boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            mPaint.setColor(mColorProvider.dividerColor(position, parent));
            mPaint.setStrokeWidth(mSizeProvider.dividerSize(position, parent));
            c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent)) {
            setItemOffsets(outRect, position, parent);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public static class Builder<T extends Builder> {
        protected Resources mResources;
        private ColorProvider mColorProvider;
        private SizeProvider mSizeProvider;

        public Builder(Context context) {
            mResources = context.getResources();
        }

        @SuppressWarnings("unchecked")
        public T color(final int color) {
            mColorProvider = new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            };
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T size(final int size) {
            mSizeProvider = new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            };
            return (T) this;
        }

        /**
         * With no colour or no size this throws, unlike the library, which falls back to the
         * theme's list divider and a default size.
         */
        protected void checkBuilderParams() {
            if (mColorProvider == null || mSizeProvider == null) {
                throw new IllegalArgumentException("a divider needs a color and a size");
            }
        }
    }
}
