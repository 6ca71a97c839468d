/*
 * Shows the list of images in an inner ViewPager and turns the page every INTERVAL ms. start
 * installs an adapter that builds one ImageView per page through the image loader and reports taps
 * with the page index. The autoPlay runnable moves to the next page and reposts itself.
 * pauseScroll, startScroll and detaching from the window cancel or restart that loop.
 */
package net.milalio.milalio.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.milalio.milalio.widget.banner.listener.OnBannerClickListener;
import net.milalio.milalio.widget.banner.loader.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of images that turns to the next page every few seconds while shown. Set it up with
 * setImages(...).setImageLoader(...).setOnBannerClickListener(...).start().
 */
public class Banner extends FrameLayout {

    /**
     * This is the time in milliseconds between page turns, and also the delay before the first
     * turn after start or startScroll.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private BannerImageLoader imageLoader;
    private OnBannerClickListener clickListener;
    /**
     * Pages wrap around: with 3 images they go 0, 1, 2, 0. The runnable reposts only when there is
     * more than one image, so one image or none ends the loop until start or startScroll runs
     * again.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> list) {
        // The items are copied into this view's own list. A null list leaves the banner empty.
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        return this;
    }

    public Banner setImageLoader(BannerImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    public Banner setBannerHeight(int height) {
        // This has an effect only once the view has layout params; before that the height is not
        // changed.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
        return this;
    }

    /**
     * Shows the images from the first page and starts turning them.
     */
    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Without a loader the pages stay blank.
                if (imageLoader != null) {
                    imageLoader.displayImage(container.getContext(), images.get(position), imageView);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onBannerClick(position);
                        }
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed here and rebuilt later by instantiateItem.
                container.removeView((View) object);
            }
        });
        // Any pending turn is removed first, so calling start again does not stack runnables and
        // make pages turn faster.
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, INTERVAL);
        return this;
    }

    /**
     * Turns pages again after pauseScroll.
     */
    public void startScroll() {
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, INTERVAL);
    }

    public void pauseScroll() {
        removeCallbacks(autoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while the view is off screen. startScroll is needed to resume it after
        // the view is reattached.
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
