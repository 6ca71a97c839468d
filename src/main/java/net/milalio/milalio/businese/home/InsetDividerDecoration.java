package net.milalio.milalio.businese.home;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

/**
 * Divider decoration with left and right insets from an InsetProvider. Position 0's divider always
 * spans the full width.
 */
public class InsetDividerDecoration extends FlexibleDividerDecoration {
    private InsetProvider mInsetProvider;

    protected InsetDividerDecoration(InsetDividerBuilder builder) {
        super(builder);
        this.mInsetProvider = builder.mInsetProvider;
    }

    /**
     * Calculates the bounds of the divider
     *
     * @param position     the position of an item in an adapter
     * @param parent       RecyclerView
     * @param dividedChild drawing target View
     * @return the bounds of the divider
     */
    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View dividedChild) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // Adding the child's translation keeps the divider attached to items that are being
        // animated.
        final int childTranslationX = (int) ViewCompat.getTranslationX(dividedChild);
        final int childTranslationY = (int) ViewCompat.getTranslationY(dividedChild);

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) dividedChild.getLayoutParams();

        // Position 0 ignores the insets; every other position is indented by the provider's
        // values.
        if (position == 0) {
            bounds.left = parent.getPaddingLeft() + childTranslationX;
            bounds.right = parent.getWidth() - parent.getPaddingRight() + childTranslationX;
        } else {
            bounds.left = parent.getPaddingLeft() + mInsetProvider.getLeftInset(position, parent) + childTranslationX;
            bounds.right = parent.getWidth() - parent.getPaddingRight() - mInsetProvider.getRightInset(position, parent) + childTranslationX;
        }
        int size = getDividerSize(position, parent);
        // calculate the top and bottom position of the divider


        final boolean isReverseLayout = isReverseLayout(parent);

        // Drawable dividers occupy a box of the divider size below the child, or above it in a
        // reverse layout.
        if (mDividerType == DividerType.DRAWABLE) {
            if (isReverseLayout) {
                bounds.bottom = dividedChild.getTop() - params.topMargin + childTranslationY;
                bounds.top = bounds.bottom - size;
            } else {
                bounds.top = dividedChild.getBottom() + params.bottomMargin + childTranslationY;
                bounds.bottom = bounds.top + size;
            }
        } else {
            // Average the size if using PaintProvider to draw the divider line
            final int offset = size / 2;
            if (isReverseLayout) {
                bounds.top = dividedChild.getTop() - params.topMargin - offset + childTranslationY;
            } else {
                bounds.top = dividedChild.getBottom() + params.bottomMargin + offset + childTranslationY;
            }
            bounds.bottom = bounds.top;
        }

        // Inside-item placement moves the divider back by its size so it overlaps the item. This
        // matches the zero offsets set in setItemOffsets.
        if (mPositionInsideItem) {
            if (isReverseLayout) {
                bounds.top = bounds.top + size;
                bounds.bottom = bounds.bottom + size;
            } else {
                bounds.top = bounds.top - size;
                bounds.bottom = bounds.bottom - size;
            }
        }
        return bounds;

    }

    /**
     * Sets the offsets of the divider within a RecyclerView
     *
     * @param outRect  Rect to receive the output.
     * @param position the position of an item in an adapter
     * @param parent   RecyclerView
     */
    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Reserves the divider's size below each item, or above it in a reverse layout, unless the
        // divider is drawn inside the item.
        if (mPositionInsideItem) {
            outRect.set(0, 0, 0, 0);
        } else if (isReverseLayout(parent)) {
            outRect.set(0, getDividerSize(position, parent), 0, 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize(position, parent));
        }
    }

    private int getDividerSize(int position, RecyclerView parent) {
        int size;
        // Size comes from the first provider set, checked in order: paint, size, drawable. A
        // stroke width is truncated, so 1.5f becomes 1.
        if (mPaintProvider != null) {
            size = (int) mPaintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (mSizeProvider != null) {
            size = mSizeProvider.dividerSize(position, parent);
        } else if (mDrawableProvider != null) {
            Drawable divider = mDrawableProvider.drawableProvider(position, parent);
            size = divider.getIntrinsicHeight();
        } else {
            // Throws when no paint, size or drawable provider is configured.
            throw new RuntimeException("failed to get size");
        }
        return size;
    }

    /**
     * The Builder class takes a Java Builder pattern that builds InsetDividerDecoration
     */
    public static class InsetDividerBuilder extends Builder<InsetDividerBuilder> {

        private InsetProvider mInsetProvider;

        public InsetDividerBuilder(Context context) {
            super(context);

            // The default zero insets make the divider full width at every position.
            mInsetProvider = new InsetProvider() {
                @Override
                public int getLeftInset(int position, RecyclerView parent) {
                    return 0;
                }

                @Override
                public int getRightInset(int position, RecyclerView parent) {
                    return 0;
                }
            };
        }

        /**
         *
         * @param left Left margin of the divider (px)
         * @param right Right margin of the divider (px)
         * @return builder
         */
        public InsetDividerBuilder setInsets(final int left, final int right) {
            return setInsetProvider(new InsetProvider() {
                @Override
                public int getLeftInset(int position, RecyclerView parent) {
                    return left;
                }

                @Override
                public int getRightInset(int position, RecyclerView parent) {
                    return right;
                }
            });
        }

        /**
         *
         * @param leftId Resource id of left margin (dimension)
         * @param rightId Resource id of right margin (dimension)
         * @return builder
         */
        public InsetDividerBuilder setInsetsRes(@DimenRes int leftId, @DimenRes int rightId) {
            // Dimension resources are turned into pixels once, here, and then apply to every
            // position.
            return setInsets(mResources.getDimensionPixelSize(leftId), mResources.getDimensionPixelSize(rightId));
        }

        /**
         *
         * @param provider provider of the left and right insets
         * @return builder
         */
        public InsetDividerBuilder setInsetProvider(InsetProvider provider) {
            mInsetProvider = provider;
            return this;
        }

        public InsetDividerDecoration build() {
            checkBuilderParams();
            return new InsetDividerDecoration(this);
        }

    }

    public interface InsetProvider {
        /**
         *
         * @param position The position of an item in an adapter
         * @param parent RecyclerView
         * @return left inset
         */
        int getLeftInset(int position, RecyclerView parent);

        /**
         *
         * @param position The position of an item in an adapter
         * @param parent RecyclerView
         * @return right inset
         */
        int getRightInset(int position, RecyclerView parent);
    }
}
