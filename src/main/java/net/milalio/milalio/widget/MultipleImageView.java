/*
 * Lays out a list of photos in a vertical LinearLayout, either as one scaled image or as a grid of
 * squares. Sizes come from the static parentWidth, which every instance shares and which is set
 * from the first positive width measured. Until that width is known, refreshImages adds only an
 * empty placeholder. setDataList and that first measure both call refreshImages, which reuses
 * cached row layouts and image views. Clicks report the image's index through ItemClickListener.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.DensityUtils;

public class MultipleImageView extends LinearLayout {

    private static final String TAG = MultipleImageView.class.getSimpleName();
    private List<FileEntity> fileList;
    /**
     * 一个图片时默认的宽,高
     */
    private int bigWidth = DensityUtils.dpToPx(115);
    /**
     * computeLayoutParams overwrites both values with half and two thirds of parentWidth, so these
     * dp defaults matter only before it runs.
     */
    private int bigHeight = DensityUtils.dpToPx(150);

    /**
     * The side of one grid square: a third of parentWidth minus spacing, so three squares and
     * their right margins fit the width.
     */
    private int gridSize = 0;
    private int spacing = DensityUtils.dpToPx(3);
    private SparseArray<LinearLayout> rowLayouts;
    private SparseArray<MilalioImageView> imageViews;
    /**
     * Static, so it is measured once and then applies to every MultipleImageView, including ones
     * created later.
     */
    public static int parentWidth = 0;
    private LinearLayout.LayoutParams singleImageParams;
    private LinearLayout.LayoutParams gridImageParams;
    private LinearLayout.LayoutParams rowParams;

    private int imageWidth;
    private int imageHeight;
    private MilalioImageView singleImageView;

    /**
     * Returns the exact size for an EXACTLY spec and 0 for UNSPECIFIED. onMeasure treats 0 as
     * "width not known yet".
     */
    private int measureSize(int measureSpec) {

        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                result = 0;
            }
            break;
            case MeasureSpec.AT_MOST: {
                result = Math.min(0, size);
            }
            break;
            case MeasureSpec.EXACTLY: {
                result = size;
            }
            break;
        }
        return result;
    }

    public MultipleImageView(Context context) {
        super(context);
        init();
    }

    public MultipleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Sized for three rows and nine images. SparseArray grows if more are stored.
        rowLayouts = new SparseArray<LinearLayout>(3);
        imageViews = new SparseArray<MilalioImageView>(9);
    }

    /**
     * Scales the single image down in steps chosen by its width relative to bigWidth, keeping the
     * aspect ratio. With bigWidth 540, a 1200x900 photo falls under bigWidth*4 and is shown at
     * 600x450, while a 300x400 photo stays 300x400. A zero or negative dimension falls back to
     * bigWidth x bigHeight.
     */
    private void computeSingleSize(FileEntity photo) {

        int width = photo.getWidth();
        int height = photo.getHeight();
        if (width > 0 && height > 0) {

            if (width < bigWidth) {
                imageWidth = width;
                imageHeight = height;
            } else if (width < bigWidth * 2) {
                imageWidth = width * 2 / 3;
                imageHeight = height * 2 / 3;
            } else if (width < bigWidth * 4) {
                imageWidth = width / 2;
                imageHeight = height / 2;
            } else if (width < bigWidth * 6) {
                imageWidth = width / 3;
                imageHeight = height / 3;
            } else if (width < bigWidth * 8) {
                imageWidth = width / 4;
                imageHeight = height / 4;
            } else {
                imageWidth = width / 5;
                imageHeight = height / 5;
            }
        } else {
            imageWidth = bigWidth;
            imageHeight = bigHeight;
        }
        singleImageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
    }


    /**
     * Builds the shared params only while any of them is null. With parentWidth 1080 and spacing
     * s, this gives bigWidth 540, bigHeight 720 and gridSize 360 - s.
     */
    private void computeLayoutParams() {
        if (singleImageParams == null || gridImageParams == null || rowParams == null) {
            bigWidth = parentWidth / 2;
            bigHeight = parentWidth * 2 / 3;
            gridSize = parentWidth / 3 - spacing;
            singleImageParams = new LinearLayout.LayoutParams(bigWidth, bigHeight);
            rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row gets spacing below it and each square gets spacing to its right. Row 0 also
            // gets top padding.
            rowParams.setMargins(0, 0, 0, spacing);
            gridImageParams = new LinearLayout.LayoutParams(gridSize, gridSize);
            gridImageParams.setMargins(0, 0, spacing, 0);
        }
    }

    private void refreshImages() {
        if (parentWidth > 0) {
            computeLayoutParams();
            // All children are removed first because the cached rows and images are added again
            // below.
            removeAllViews();
            // fileList must not be null here. An empty list takes the grid branch and adds no
            // rows.
            if (fileList.size() == 1) {
                final FileEntity entity = fileList.get(0);
                computeSingleSize(entity);
                if (singleImageView == null) {
                    singleImageView = new MilalioImageView(getContext());
                    singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    singleImageView.setTag(0);

                    // The minimum width is set only when the view is first created.
                    singleImageView.setMinimumWidth(gridSize);
                }
                singleImageView.setLayoutParams(singleImageParams);
                singleImageView.setId(entity.getFileId());
                singleImageView.loadImage(entity.getFileUrl(), imageWidth, imageHeight);
                singleImageView.setOnClickListener(imageClickListener);
                addView(singleImageView);
            } else {
                // Four images use a 2x2 grid and any other count uses three columns. rowCount is
                // the ceiling of count / columns, so 5 images give 3 columns and 2 rows.
                int columnCount = (fileList.size() == 4 ? 2 : 3);
                // 行数
                int rowCount = (fileList.size() / columnCount) + (fileList.size() % columnCount > 0 ? 1 : 0);
                LinearLayout layout;
                MilalioImageView imageView;
                int rowItemCount;
                int column;
                for (int row = 0; row < rowCount; row++) {
                    // Rows are cached by index. A reused row is emptied and detached from its old
                    // parent before it is added again, since a view may have only one parent.
                    layout = rowLayouts.get(row);
                    if (layout == null) {
                        layout = new LinearLayout(getContext());
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setLayoutParams(rowParams);
                        rowLayouts.put(row, layout);
                    } else {
                        layout.removeAllViews();
                        ViewGroup vp = (ViewGroup) layout.getParent();
                        if (vp != null) {
                            vp.removeView(layout);
                        }
                    }
                    if (row == 0) {
                        layout.setPadding(0, spacing, 0, 0);
                    }
                    addView(layout);
                    // The number of items in the last row: 5 images in 3 columns give 2, and 6
                    // images give a full row of 3.
                    rowItemCount = fileList.size() % columnCount == 0 ? columnCount : fileList.size() % columnCount;
                    column = row == rowCount - 1 ? rowItemCount : columnCount;

                    for (int j = 0; j < column; j++) {
                        // Images fill the rows left to right, so index = row * columnCount + j.
                        // The index also becomes the tag reported on click.
                        int index = row * columnCount + j;
                        final int id = fileList.get(index).getFileId();
                        String url = fileList.get(index).getFileUrl();
                        // An image without a URL is skipped, and the rest of its row closes up.
                        if (TextUtils.isEmpty(url))
                            continue;
                        imageView = imageViews.get(index);
                        if (imageView == null) {
                            imageView = new MilalioImageView(getContext());
                            imageView.setLayoutParams(gridImageParams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setTag(index);
                            imageViews.put(index, imageView);
                        } else {
                            ViewGroup viewParent = (ViewGroup) imageView.getParent();
                            if (viewParent != null) {
                                viewParent.removeView(imageView);
                            }
                        }
                        imageView.setId(id);
                        imageView.loadImage(url, gridSize, gridSize);
                        imageView.setOnClickListener(imageClickListener);
                        layout.addView(imageView);
                    }
                }
            }
        } else {
            // Nothing can be sized without a width, so an empty placeholder is shown until
            // onMeasure finds the width.
            addView(new View(getContext()));
        }
    }

    ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The tag holds the image's index in fileList (0 for the single image), and that index is
     * passed to the listener.
     */
    private OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // parentWidth is set only while it is still 0, so only the first positive width counts,
        // for every instance.
        if (parentWidth == 0) {
            int width = measureSize(widthMeasureSpec);
            if (width > 0) {
                parentWidth = width;
                if (fileList != null) {
                    refreshImages();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Rebuilds at once. If the width is not known yet, the placeholder shows until the first
     * measure.
     */
    public void setDataList(List<FileEntity> photos) {
        this.fileList = photos;
        refreshImages();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
