/*
 * Loads URLs into the view with Glide. Most public methods are aliases that end in load with
 * RequestOptions built for their case: plain, with a placeholder and error image, resized, or
 * circle-cropped for avatars. load first checks canLoad, then for an empty URL cancels any pending
 * request and sets the error image or nothing. setImageUrl with a listener goes to Glide directly
 * and reports the outcome; setImageLocale shows a local resource.
 */
package net.milalio.milalio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserBaseEntity;

/**
 * An ImageView that loads pictures and avatars from URLs with Glide. Avatars are round and fall
 * back to the default head of the user's sex; an empty URL shows the fallback straight away.
 */
public class MilalioImageView extends AppCompatImageView {

    public MilalioImageView(Context context) {
        super(context);
    }

    public MilalioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MilalioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean canLoad() {
        Context context = getContext();
        // Glide refuses to start a load for a destroyed Activity, so such views are skipped; any
        // other kind of context is allowed.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    private void load(String url, RequestOptions options) {
        if (!canLoad()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels a request still in flight for this view, so an earlier URL cannot
            // arrive later and replace the fallback.
            Glide.with(getContext()).clear(this);
            // getErrorId is 0 when no error resource was set, as with loadImage(url); the view is
            // then emptied.
            if (options.getErrorId() != 0) {
                setImageResource(options.getErrorId());
            } else {
                setImageDrawable(null);
            }
            return;
        }
        Glide.with(getContext()).load(url).apply(options).into(this);
    }

    public void loadImage(String url) {
        load(url, new RequestOptions());
    }

    /**
     * Shows defaultRes while loading and when the URL is empty or fails.
     */
    public void loadImage(String url, int defaultRes) {
        load(url, new RequestOptions().placeholder(defaultRes).error(defaultRes));
    }

    /**
     * Loads a picture decoded at width x height pixels.
     */
    public void loadImage(String url, int width, int height) {
        // centerCrop fills the width x height box and cuts off what sticks out.
        load(url, new RequestOptions().override(width, height).centerCrop());
    }

    public void loadImageWithDefault(String url, int defaultRes) {
        loadImage(url, defaultRes);
    }

    public void setImage(String url, int defaultRes) {
        loadImage(url, defaultRes);
    }

    public void setImageUrl(String url) {
        loadImage(url);
    }

    /**
     * Told whether the picture at id (its URL) failed or was set; no image info is known here.
     */
    public interface ImageLoadListener {
        void onFailure(String id, Throwable throwable);

        void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable);
    }

    /**
     * The listener must be non-null, as both callbacks call it without a check; this path does not
     * go through load's empty-URL handling.
     */
    public void setImageUrl(final String url, final ImageLoadListener listener) {
        if (!canLoad()) {
            return;
        }
        Glide.with(getContext()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onFailure(url, e);
                // Returning false leaves Glide to finish the request itself; the listener only
                // observes.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // ImageInfo is always null here; an animated drawable such as a GIF is passed as
                // the Animatable.
                listener.onFinalImageSet(url, null, resource instanceof Animatable ? (Animatable) resource : null);
                return false;
            }
        }).into(this);
    }

    /**
     * Decoded at width x height, with defaultRes while loading and on failure; CENTER_CROP crops,
     * any other scale type fits inside.
     */
    public void setImageUrl(String url, int width, int height, int defaultRes, ScalingUtils.ScaleType scaleType) {
        RequestOptions options = new RequestOptions().override(width, height).placeholder(defaultRes).error(defaultRes);
        load(url, scaleType == ScalingUtils.ScaleType.CENTER_CROP ? options.centerCrop() : options.fitCenter());
    }

    public void setImageUrl(int resId) {
        setImageLocale(resId);
    }

    public void setImageUrl(String url, int width, int height) {
        loadImage(url, width, height);
    }

    public void setImageUrl(String url, UserBaseEntity user) {
        setAvatar(url, user);
    }

    public void setImageLocale(int resId) {
        if (canLoad()) {
            // Clearing first stops a pending URL load from replacing the local picture; without
            // canLoad the resource is still set directly.
            Glide.with(getContext()).clear(this);
        }
        setImageResource(resId);
    }

    public void setSmallImageUrl(String url) {
        loadImage(url);
    }

    public void setMiddleImageUrl(String url) {
        loadImage(url);
    }

    public void load(String url, int width, int height) {
        loadImage(url, width, height);
    }

    /**
     * A round head picture; sex 2 falls back to the female default, any other to the male one.
     */
    public void setUserInfo(String url, int userType, int sex) {
        // Example: sex 2 uses default_female_user_head; 0, 1 or any other value uses
        // defaut_male_user_head.
        int fallback = sex == 2 ? R.mipmap.default_female_user_head : R.mipmap.defaut_male_user_head;
        load(url, RequestOptions.circleCropTransform().placeholder(fallback).error(fallback));
    }

    public void setHeadImageUrl(String url) {
        setUserInfo(url, 0, 0);
    }

    public void setAvatar(String url, UserBaseEntity user) {
        // A null user counts as sex 0, which gives the male fallback.
        setUserInfo(url, user != null ? user.getType() : 0, user != null ? user.getSex() : 0);
    }

    public void loadAvatar(String url, UserBaseEntity user) {
        setAvatar(url, user);
    }

    public void setUser(String url, UserBaseEntity user) {
        setAvatar(url, user);
    }

    public void setUserAvatar(String url, UserBaseEntity user) {
        setAvatar(url, user);
    }
}
