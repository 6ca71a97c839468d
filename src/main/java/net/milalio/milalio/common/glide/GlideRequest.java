/*
 * Narrows Glide's RequestBuilder so the common chain calls return GlideRequest. Shortcuts such as
 * centerCrop, dontAnimate and skipMemoryCache can then follow load or apply in one chain.
 */
package net.milalio.milalio.common.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestBuilder whose chain methods keep this type, with the common options as shortcuts.
 */
public class GlideRequest<T> extends RequestBuilder<T> {

    /**
     * Package-private: instances come from GlideRequestManager.as.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public GlideRequest<T> apply(@NonNull RequestOptions options) {
        // The cast narrows the returned builder back to this type; the load overloads below do the
        // same.
        return (GlideRequest<T>) super.apply(options);
    }

    @NonNull
    @Override
    public GlideRequest<T> load(Object model) {
        return (GlideRequest<T>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequest<T> load(String string) {
        return (GlideRequest<T>) super.load(string);
    }

    public GlideRequest<T> centerCrop() {
        // Each shortcut wraps one static RequestOptions and goes through apply, so it also returns
        // GlideRequest.
        return apply(RequestOptions.centerCropTransform());
    }

    public GlideRequest<T> dontAnimate() {
        return apply(RequestOptions.noAnimation());
    }

    public GlideRequest<T> skipMemoryCache(boolean skip) {
        return apply(RequestOptions.skipMemoryCacheOf(skip));
    }

    /**
     * Ends the option chain; the request itself starts at into or submit.
     */
    public GlideRequest<T> build() {
        return this;
    }
}
