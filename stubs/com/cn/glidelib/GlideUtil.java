// Stand-in for com.cn.glidelib (a private wrapper around Glide), which no registry here serves; it runs on Glide 4.8.0.
package com.cn.glidelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/** Image loading helpers on Glide: sized urls, circle and rounded-corner images. */
public final class GlideUtil {

    /** Display sizes, in dp, that a url is asked for. */
    public enum ImageSize {
        SMALL(60), MIDDLE(120), BIG(240), MAX(360);

        private final int value;

        ImageSize(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private GlideUtil() {
    }

    /**
     * The url of a remote image scaled on the server to fit width x height pixels (Qiniu imageView2
     * parameters); local paths, urls that already carry a query, and empty urls come back unchanged.
     */
    public static String checkUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("?") || width <= 0 || height <= 0) {
            return url;
        }
        return url + "?imageView2/2/w/" + width + "/h/" + height;
    }

    public static RequestBuilder<Drawable> load(Context context, Object model) {
        return Glide.with(context).load(model);
    }

    /** Loads the url sized for the given display size. */
    public static RequestBuilder<Drawable> load(Context context, String url, ImageSize size) {
        int px = Math.round(size.getValue() * context.getResources().getDisplayMetrics().density);
        return Glide.with(context).load(checkUrl(url, px, px));
    }

    /** Center crop with corners rounded by radius pixels. */
    public static RequestOptions getRoundedCornersOptions(int radius) {
        return new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(1, radius)));
    }

    public static void setUrlImageView(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void setUrlImageView(ImageView view, int resId) {
        Glide.with(view).load(resId).into(view);
    }

    /** Center crop with corners rounded by radiusDp. */
    public static void setRoundImageView(ImageView view, String url, int radiusDp) {
        int px = Math.round(radiusDp * view.getResources().getDisplayMetrics().density);
        Glide.with(view).load(url).apply(getRoundedCornersOptions(px)).into(view);
    }

    public static void setCircleImageView(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void setCircleImageView(ImageView view, int resId) {
        Glide.with(view).load(resId).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** A circle image, showing placeholderResId while loading and when the load fails. */
    public static void setCircleImageView(ImageView view, String url, int placeholderResId) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()
                .placeholder(placeholderResId).error(placeholderResId)).into(view);
    }

    /** A user's head icon, in a circle. */
    public static void setHeaderCircleImageView(ImageView view, String url) {
        setCircleImageView(view, url);
    }

    /** A user's head icon, in a circle, showing placeholderResId while loading and when the load fails. */
    public static void setHeaderCircleImageView(ImageView view, String url, int placeholderResId) {
        setCircleImageView(view, url, placeholderResId);
    }

    /** A circle image (url, or encoded image bytes) ringed by a border of borderWidth pixels. */
    public static void setCircleImageViewWithBorder(ImageView view, Object model, int placeholderResId, int borderWidth, int borderColor) {
        Glide.with(view).load(model).apply(new RequestOptions().transform(new CircleBorder(borderWidth, borderColor))
                .placeholder(placeholderResId).error(placeholderResId)).into(view);
    }

    /** Circle crop with a ring of the given width and colour drawn inside the edge. */
    private static final class CircleBorder extends BitmapTransformation {
        private final int width;
        private final int color;

        CircleBorder(int width, int color) {
            this.width = width;
            this.color = color;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            if (width > 0) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(width);
                paint.setColor(color);
                float cx = circle.getWidth() / 2f, cy = circle.getHeight() / 2f;
                new Canvas(circle).drawCircle(cx, cy, Math.min(cx, cy) - width / 2f, paint);
            }
            return circle;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(("com.cn.glidelib.CircleBorder" + width + "," + color).getBytes(Key.CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CircleBorder && ((CircleBorder) o).width == width && ((CircleBorder) o).color == color;
        }

        @Override
        public int hashCode() {
            return 31 * width + color;
        }
    }
}
