/*
 * Stacks one image per entity vertically, each as wide as the usable screen width minus an
 * optional dp amount. By default every image gets a box whose height is 0.618 of its width. With
 * ignoreHeight(true), entities with known dimensions keep their own aspect ratio. Each image
 * stores its URL as a tag, and a tap looks that URL up in mAllDatas, or in the shown list when no
 * full list is set, to open PhotoViewerActivity at that position.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.photoviewer.PhotoViewerActivity;

public class LinearImageGroup extends LinearLayout {
    private List<FileEntity> mData;
    private static final int NORMAL_WIDTH = 0;
    /**
     * Key under which each image view stores its entity's file URL for the click handler.
     */
    private final int TAG_DATA = 0x4000000;
    /**
     * Screen width minus padding and the ligItemWidth attribute; it stays 0 when the one-argument
     * constructor is used, because that constructor skips init.
     */
    private int mWidth;
    private boolean ignore;
    private int mWidthDis;

    /**
     * 按图片地址在全部图片中定位，找不到时从第一张开始浏览
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag(TAG_DATA);
            // mAllDatas is used when setAllDatas has set it; otherwise the current mData.
            List<FileEntity> allDatas = mAllDatas != null ? mAllDatas : mData;
            // Linear search for the first entity with the same URL. With duplicate URLs the first
            // match wins, and a URL that is not found opens the viewer at index 0.
            int i = 0;
            for (; i < allDatas.size(); i++) {
                if (url.equals(allDatas.get(i).getFileUrl())) {
                    break;
                }
            }
            if (i >= allDatas.size()) i = 0;
            PhotoViewerActivity.startFromEntities(getContext(), allDatas, i);

        }
    };
    private List<FileEntity> mAllDatas;

    /**
     * Skips init, so the orientation stays the LinearLayout default and mWidth stays 0, which
     * makes setData draw nothing.
     */
    public LinearImageGroup(Context context) {
        super(context);
    }

    public LinearImageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LinearImageGroup(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LinearImageGroup);
        mWidth = ScreenUtils.getScreenWidth() - getPaddingLeft() - getPaddingRight() -
                a.getDimensionPixelSize(R.styleable.LinearImageGroup_ligItemWidth, NORMAL_WIDTH);
        a.recycle();
    }

    public void setData(List<FileEntity> data) {
        setData(data, NORMAL_WIDTH);
    }

    /**
     * Read during setData, so it must be set before the list is passed in.
     */
    public void ignoreHeight(boolean ignore) {
        this.ignore = ignore;
    }

    /**
     * otherSize is in dp and is subtracted from mWidth. The list is stored even when nothing can
     * be drawn.
     */
    public void setData(List<FileEntity> data, int otherSize) {
        removeAllViews();
        mData = data;
        mWidthDis = otherSize;
        if (mWidth == 0 || data == null || data.isEmpty()) return;
        int len = data.size();
        int width = mWidth - DensityUtils.dpToPx(mWidthDis);
        // E.g. a width of 1000 gives a height of 618.
        int height = (int) (width * 0.618f);
        for (int i = 0; i < len; i++) {
            final FileEntity entity = data.get(i);
            MilalioImageView image = new MilalioImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setTag(TAG_DATA, entity.getFileUrl());
            image.setOnClickListener(clickListener);
            if (ignore && entity.getHeight() > 0 && entity.getWidth() > 0) {
                // Keeps the entity's aspect ratio; e.g. width 1000 for an 800x600 entity gives
                // 1000 * 600 / 800 = 750.
                int realHeight = (int) ((float) (width * entity.getHeight()) / entity.getWidth());
                image.setLayoutParams(new LayoutParams(width, realHeight));
                // The request URL is sized with the 0.618 height, not with realHeight.
                GlideUtil.load(getContext(), GlideUtil.checkUrl(entity.getFileUrl(), width, height)).apply(
                                new RequestOptions()
                                        .transforms(new CenterCrop(),
                                                new RoundedCorners(DensityUtils.dpToPx(4.0)))
                                        .placeholder(R.drawable.ic_default_icon_details))
                        .into(image);
            } else {
                image.setLayoutParams(new LayoutParams(width, height));
                GlideUtil.load(getContext(), entity.getFileUrl(), GlideUtil.ImageSize.BIG).apply(
                        new RequestOptions()
                                .transforms(new CenterCrop(),
                                        new RoundedCorners(DensityUtils.dpToPx(4.0)))).into(image);
                // The small URL on the entity is sized to the BIG image size converted from dp to
                // pixels; only this branch sets it.
                int smallSize = DensityUtils.dpToPx(GlideUtil.ImageSize.BIG.getValue());
                entity.setSmallFileUrl(GlideUtil.checkUrl(entity.getFileUrl(), smallSize, smallSize));
            }
            addView(image);
        }
    }

    /**
     * Optional full list for the viewer; the click handler reads it at tap time, so it can be set
     * before or after setData.
     */
    public void setAllDatas(List<FileEntity> allDatas) {
        mAllDatas = allDatas;
    }
}
