/*
 * Lays out a list of image entities either as one large image whose height follows a ratio, or as
 * a horizontal row of up to mMaxSize square thumbnails. setData clears the previous content and
 * picks the path. Both paths reuse cached child views, add them to mContainer and load the URL
 * through GlideUtil with a centre crop and 4dp rounded corners. In the row, the last slot is
 * wrapped in mFrameLayout so a count label can sit over it when the list is longer than the row.
 * When clicks are enabled, each child's key_id tag gives the index passed to PhotoViewerActivity
 * along with the whole list.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ImageUrlUtil;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.photoviewer.PhotoViewerActivity;

public class ImageGroupView extends FrameLayout {

    private LinearLayout mContainer;
    private FrameLayout mFrameLayout;
    /**
     * Row thumbnails keyed by slot index. Each keeps the width computed when it was first created,
     * so later changes to mMaxSize do not resize slots that are already cached.
     */
    private SparseArray<MilalioImageView> mCacheView;
    /**
     * Usable width in pixels, fixed at construction from the screen width minus padding and the
     * igvExtraMargin attribute. When it is zero, the row path draws nothing.
     */
    private int mWidth;
    private float mRatio;
    private int mItemSpace;
    private int mMaxSize;
    private MilalioImageView mOneChild;
    private TextView labelView;
    /**
     * The list last passed to setData with content. The click handler opens the viewer on this
     * whole list, not only on the visible slots.
     */
    private List<FileEntity> mImages;
    private boolean isSingleModel;
    /**
     * Extra right-side gap subtracted from the width in both layouts.
     */
    private final int mRightSpace = DensityUtils.dpToPx(7.0);
    /**
     * 是否能被点击， 默认false
     * 设置为true时，点击动作会导致页面跳找
     */
    private boolean mImageViewCanClicked = false;

    private String statisticPre;

    /**
     * 可点击时，点击图片打开大图浏览
     */
    private View.OnClickListener mImageViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mImages == null || mImages.isEmpty()) return;
            // The flag is checked here too because listeners attached while clicks were enabled
            // stay attached after setImageViewCanClicked(false).
            if (!mImageViewCanClicked) {
                return;
            }
            // The index stored under key_id by setMult or setOne is the position in mImages, so
            // the viewer opens on the tapped image.
            int i = (int) v.getTag(R.id.key_id);
            Context context = ImageGroupView.this.getContext();
            // The statistics event is sent only when the host is a BaseActivity and a prefix is
            // set; e.g. prefix "home" and the second image give "home/photo:1".
            if (context instanceof BaseActivity && !TextUtils.isEmpty(statisticPre)) {
                ((BaseActivity) context).onEvent(statisticPre + "/photo:" + i);
            }
            PhotoViewerActivity.startFromEntities(context, mImages, i);

        }
    };

    public ImageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ImageGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ImageGroupView);
        // Defaults: 10dp gap, 3 slots, a 0.73 height ratio for a single image, and single mode on.
        mItemSpace = a.getDimensionPixelSize(R.styleable.ImageGroupView_igvItemSpace, DensityUtils.dpToPx(10.0));
        mMaxSize = a.getInt(R.styleable.ImageGroupView_igvMaxSize, 3);
        mRatio = a.getFloat(R.styleable.ImageGroupView_igvRatio, 0.73f);
        isSingleModel = a.getBoolean(R.styleable.ImageGroupView_igvSingleModel, true);
        // E.g. screen 1080, paddings of 30 each and no extra margin give 1020; only the padding
        // present at construction is counted.
        mWidth = ScreenUtils.getScreenWidth() - getPaddingLeft() - getPaddingRight() -
                a.getDimensionPixelSize(R.styleable.ImageGroupView_igvExtraMargin, 0);
        a.recycle();

        mContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(params);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mCacheView = new SparseArray<>(3);
    }

    public void setData(List<FileEntity> images) {
        // Both clears run before the check, so a null or empty list leaves the view blank while
        // mImages keeps the previous list.
        mContainer.removeAllViews();
        removeAllViews();
        if (images == null || images.isEmpty()) return;
        mImages = images;
        int length = images.size();
        Context context = getContext();
        // With single mode off, one image goes through the row path as a single square thumbnail.
        if (isSingleModel && length == 1) {
            setOne(context, images.get(0));
        } else {
            setMult(context, images);
        }
    }

    private void setMult(Context context, List<FileEntity> images) {
        if (mWidth == 0) return;
        int length = images.size();
        // The visible slot count is min(size, mMaxSize); e.g. 5 images with mMaxSize 3 show 3.
        int size = length > mMaxSize ? mMaxSize : length;
        for (int i = 0; i < size; i++) {
            MilalioImageView item = mCacheView.get(i);
            if (item == null) {
                int space = mItemSpace * (mMaxSize - 1);
                // Slot width divides what is left after the right gap and the (mMaxSize - 1) inner
                // gaps; e.g. mWidth 1020, mRightSpace 21, mItemSpace 30, mMaxSize 3 give (1020 -
                // 21 - 60) / 3 = 313.
                int width = (mWidth - mRightSpace - space) / mMaxSize;
                item = createItem(context, i, width);
            } else {
                // A cached view may still sit inside mFrameLayout, which mContainer.removeAllViews
                // does not empty, and a view that has a parent cannot be added again.
                ViewGroup parent = (ViewGroup) item.getParent();
                if (parent != null) {
                    parent.removeView(item);
                }
            }
            if (mImageViewCanClicked) {
                item.setOnClickListener(mImageViewClickListener);
            }
            item.setTag(R.id.key_id, i);
            // The last slot goes inside mFrameLayout, which carries the slot's size and margin, so
            // the count label can overlay the image.
            if (i == mMaxSize - 1) {
                mFrameLayout.addView(item);
                mContainer.addView(mFrameLayout);
            } else {
                mContainer.addView(item);
            }

            FileEntity fileEntity = images.get(i);
            // Stores a small-size URL on the caller's entity; the same entities are what the click
            // handler hands to the viewer.
            fileEntity.setSmallFileUrl(GlideUtil.checkUrl(fileEntity.getFileUrl(), ImageUrlUtil.SMALL_SIZE, ImageUrlUtil.SMALL_SIZE));
            GlideUtil.load(getContext(), fileEntity.getFileUrl(), GlideUtil.ImageSize.MIDDLE).apply(
                    new RequestOptions()
                            .transforms(new CenterCrop(),
                                    new RoundedCorners(DensityUtils.dpToPx(4.0)))).into(item);
        }
        addView(mContainer);
        // The label is detached on every call, so it appears only in calls where the list outruns
        // the row.
        ViewGroup labelParent = labelView != null ? (ViewGroup) labelView.getParent() : null;
        if (labelParent != null) {
            labelParent.removeView(labelView);
        }
        if (length > mMaxSize && mFrameLayout != null) {
            // E.g. 7 images in 3 slots show "7P".
            labelView.setText(length + "P");
            mFrameLayout.addView(labelView);
        }
    }

    /**
     * Creates and caches the view for slot i, and every slot after the first gets a left margin of
     * mItemSpace. For the last slot, the square LinearLayout params go on mFrameLayout instead,
     * which is created only once. The image fills that frame, and the count label is inflated
     * once.
     */
    private MilalioImageView createItem(Context context, int i, int width) {
        MilalioImageView item = new MilalioImageView(context);
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        if (i != 0) {
            params.setMargins(mItemSpace, 0, 0, 0);
        }
        if (i == mMaxSize - 1) {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM | Gravity.RIGHT);
            item.setLayoutParams(frameParams);
            if (labelView == null) {
                labelView = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.image_label, this, false);
            }
            if (mFrameLayout == null) {
                mFrameLayout = new FrameLayout(getContext());
                mFrameLayout.setLayoutParams(params);
            }
        } else {
            item.setLayoutParams(params);
        }
        mCacheView.put(i, item);
        return item;
    }

    /**
     * 当数据只有为1的情况，需要显减单独处理，为减少每次都重新创建的开销
     */
    private void setOne(Context context, FileEntity fileEntity) {
        if (mOneChild == null) {
            mOneChild = new MilalioImageView(context);
            mOneChild.setTag(R.id.key_id, 0);
        }
        if (mImageViewCanClicked) {
            mOneChild.setOnClickListener(mImageViewClickListener);
        }
        mOneChild.setScaleType(ImageView.ScaleType.FIT_XY);
        // Width is mWidth minus the right gap and one item gap, and height is width * mRatio
        // truncated; e.g. 1020 - 21 - 30 = 969 wide and 969 * 0.73 = 707 high.
        int width = mWidth - mRightSpace - mItemSpace;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (width * mRatio));
        mOneChild.setLayoutParams(params);
        mContainer.addView(mOneChild);
        GlideUtil.load(getContext(), fileEntity.getFileUrl(), GlideUtil.ImageSize.MIDDLE).apply(
                new RequestOptions()
                        .transforms(new CenterCrop(),
                                new RoundedCorners(DensityUtils.dpToPx(4.0)))).into(mOneChild);

        // Unlike the row, the URL stored here is built with BIG_SIZE through
        // ImageUrlUtil.formatUrl.
        fileEntity.setSmallFileUrl(ImageUrlUtil.formatUrl(fileEntity.getFileUrl(), ImageUrlUtil.BIG_SIZE, ImageUrlUtil.BIG_SIZE));
        addView(mContainer);
    }

    /**
     * Takes effect on the next setData, but slots that are already cached keep their old width.
     */
    public void setmMaxSize(int mMaxSize) {
        this.mMaxSize = mMaxSize;
    }

    /**
     * Must be set before setData so that listeners are attached to the children it builds.
     */
    public void setImageViewCanClicked(boolean imageViewCanClicked) {
        mImageViewCanClicked = imageViewCanClicked;
    }

    /**
     * 视图点击，需要统计时，设置此字符串
     */
    public void setPreString(String preStatisticString) {
        statisticPre = preStatisticString;
    }
}
