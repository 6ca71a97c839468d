/*
 * Extends Glide's RequestOptions so options can be chained while keeping the GlideRequestOptions
 * type. Each library option method is overridden to forward to a final with or without variant.
 * That variant calls the parent implementation through super and casts the result back. The
 * overrides keep RequestOptions as their declared return type, so callers who want the subclass
 * for further chaining use the with forms. Because the variants call through super rather than
 * this, a call never loops between an override and its variant.
 */
package net.milalio.milalio.common.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    // Library entry points forward to the typed variants below.

    @Override
    @CheckResult
    public RequestOptions apply(@NonNull RequestOptions other) {
        // Lays the values set on other over these options and returns through withOptions, so the
        // runtime type stays the subclass.
        return withOptions(other);
    }

    @Override
    public RequestOptions autoClone() {
        // Turns on auto-cloning, after which changes are made on a copy instead of failing on a
        // locked instance.
        return autoCloned();
    }

    @Override
    @CheckResult
    public RequestOptions centerCrop() {
        // Scales the image to fill the target in both dimensions and crops what overflows.
        return withCenterCrop();
    }

    @Override
    @CheckResult
    public RequestOptions centerInside() {
        // Scales the image down until it fits inside the target; an image that already fits keeps
        // its size.
        return withCenterInside();
    }

    @Override
    @CheckResult
    public RequestOptions circleCrop() {
        // Crops the image to a circle.
        return withCircleCrop();
    }

    @Override
    @CheckResult
    public RequestOptions clone() {
        // Returns an independent copy through copy(), so changes to the copy leave this instance
        // as it is.
        return copy();
    }

    @Override
    @CheckResult
    public RequestOptions decode(@NonNull Class<?> decodeClass) {
        // Sets the resource class the load must decode to.
        return withDecodeType(decodeClass);
    }

    @Override
    @CheckResult
    public RequestOptions disallowHardwareConfig() {
        // Stops decoded bitmaps from using the hardware config, whose pixels cannot be read or
        // drawn in software.
        return withoutHardwareConfig();
    }

    @Override
    @CheckResult
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses which data, if any, is written to and read from the disk cache.
        return withDiskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public RequestOptions dontAnimate() {
        // Turns off the transition shown when the resource is set on the target.
        return withoutAnimation();
    }

    @Override
    @CheckResult
    public RequestOptions dontTransform() {
        // Clears the transformations set so far, so the resource is shown as decoded.
        return withoutTransform();
    }

    @Override
    @CheckResult
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        // Chooses how the image is sampled down to the requested size while decoding.
        return withDownsample(strategy);
    }

    @Override
    @CheckResult
    public RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // Sets the compression format used when bitmaps are encoded for the disk cache.
        return withEncodeFormat(format);
    }

    @Override
    @CheckResult
    public RequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        // Quality runs from 0 to 100, the same range Bitmap.compress takes.
        return withEncodeQuality(quality);
    }

    @Override
    @CheckResult
    public RequestOptions error(@DrawableRes int resourceId) {
        // Drawable resource shown when the load fails.
        return withError(resourceId);
    }

    @Override
    @CheckResult
    public RequestOptions error(@Nullable Drawable drawable) {
        return withError(drawable);
    }

    @Override
    @CheckResult
    public RequestOptions fallback(@DrawableRes int resourceId) {
        // Shown instead of the error image when the model to load is null.
        return withFallback(resourceId);
    }

    @Override
    @CheckResult
    public RequestOptions fallback(@Nullable Drawable drawable) {
        return withFallback(drawable);
    }

    @Override
    @CheckResult
    public RequestOptions fitCenter() {
        // Scales the image to fit inside the target while keeping its aspect ratio.
        return withFitCenter();
    }

    @Override
    @CheckResult
    public RequestOptions format(@NonNull DecodeFormat format) {
        // Chooses the bitmap format to decode into, which trades colour depth for memory.
        return withFormat(format);
    }

    @Override
    @CheckResult
    public RequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        // Picks the video frame at this time in microseconds; negative values are outside the
        // allowed range.
        return withFrame(frameTimeMicros);
    }

    @Override
    public RequestOptions lock() {
        // Locks the options; after this, changing them throws unless auto-cloning is on.
        return locked();
    }

    @Override
    @CheckResult
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        // With true, a load that is not found in the caches fails instead of fetching from the
        // source.
        return withOnlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    public RequestOptions optionalCenterCrop() {
        // The optional forms skip a transformation that the decoded resource type does not
        // support, where the plain forms would fail.
        return withOptionalCenterCrop();
    }

    @Override
    @CheckResult
    public RequestOptions optionalCenterInside() {
        return withOptionalCenterInside();
    }

    @Override
    @CheckResult
    public RequestOptions optionalCircleCrop() {
        return withOptionalCircleCrop();
    }

    @Override
    @CheckResult
    public RequestOptions optionalFitCenter() {
        return withOptionalFitCenter();
    }

    @Override
    @CheckResult
    public RequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Bitmap-only form; the two-argument form names the decoded class it applies to.
        return withOptionalTransform(transformation);
    }

    @Override
    @CheckResult
    public <T> RequestOptions optionalTransform(@NonNull Class<T> decodeType, @NonNull Transformation<T> transformation) {
        return withOptionalTransform(decodeType, transformation);
    }

    @Override
    @CheckResult
    public RequestOptions override(int size) {
        // Uses the same value for width and height, so override(300) equals override(300, 300).
        return withOverride(size);
    }

    @Override
    @CheckResult
    public RequestOptions override(int width, int height) {
        // Loads at this width and height in pixels instead of the target's measured size.
        return withOverride(width, height);
    }

    @Override
    @CheckResult
    public RequestOptions placeholder(@DrawableRes int resourceId) {
        // Drawable resource shown while the load is in progress.
        return withPlaceholder(resourceId);
    }

    @Override
    @CheckResult
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        return withPlaceholder(drawable);
    }

    @Override
    @CheckResult
    public RequestOptions priority(@NonNull Priority priority) {
        // Orders this load against others waiting to run.
        return withPriority(priority);
    }

    @Override
    @CheckResult
    public <T> RequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        // Stores a typed option that loaders or decoders aware of its key read later.
        return withOption(option, value);
    }

    @Override
    @CheckResult
    public RequestOptions signature(@NonNull Key signature) {
        // Mixed into the cache key, so a new signature makes earlier cached results miss.
        return withSignature(signature);
    }

    @Override
    @CheckResult
    public RequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the requested size; for example, 0.5 on a 200 by 100 target loads 100 by 50.
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    public RequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // With true, the memory cache is neither read nor written for this load.
        return withSkipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    public RequestOptions theme(@Nullable Resources.Theme theme) {
        // Theme used to resolve drawable resources for this load.
        return withTheme(theme);
    }

    @Override
    @CheckResult
    public RequestOptions timeout(@IntRange(from = 0L) int value) {
        // Timeout in milliseconds for the network request; it must not be negative.
        return withTimeout(value);
    }

    @Override
    @CheckResult
    public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Applies this transformation to decoded bitmaps.
        return withTransform(transformation);
    }

    @Override
    @CheckResult
    public <T> RequestOptions transform(@NonNull Class<T> decodeType, @NonNull Transformation<T> transformation) {
        return withTransform(decodeType, transformation);
    }

    @Override
    @CheckResult
    public RequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Applies all given transformations one after another, in array order.
        return withTransforms(transformations);
    }

    @Override
    @CheckResult
    public RequestOptions useAnimationPool(boolean flag) {
        return withUseAnimationPool(flag);
    }

    @Override
    @CheckResult
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return withUseUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Every variant below casts the parent's result, which holds only while the parent returns
     * this object or a copy of the same class. Any other RequestOptions would raise
     * ClassCastException here.
     */
    @CheckResult
    public final GlideRequestOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    public final GlideRequestOptions withUseUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    public final GlideRequestOptions withUseAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @CheckResult
    public final GlideRequestOptions withOnlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    public final GlideRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    public final GlideRequestOptions withPriority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    public final GlideRequestOptions withPlaceholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    public final GlideRequestOptions withPlaceholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    public final GlideRequestOptions withFallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @CheckResult
    public final GlideRequestOptions withFallback(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @CheckResult
    public final GlideRequestOptions withError(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @CheckResult
    public final GlideRequestOptions withError(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @CheckResult
    public final GlideRequestOptions withTheme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @CheckResult
    public final GlideRequestOptions withSkipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    public final GlideRequestOptions withOverride(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    public final GlideRequestOptions withOverride(int size) {
        return (GlideRequestOptions) super.override(size);
    }

    @CheckResult
    public final GlideRequestOptions withSignature(@NonNull Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    /**
     * super.clone is declared to return RequestOptions, so the cast gives copy its subclass type.
     */
    @CheckResult
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    public final <T> GlideRequestOptions withOption(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    public final GlideRequestOptions withDecodeType(@NonNull Class<?> decodeClass) {
        return (GlideRequestOptions) super.decode(decodeClass);
    }

    @CheckResult
    public final GlideRequestOptions withEncodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @CheckResult
    public final GlideRequestOptions withEncodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @CheckResult
    public final GlideRequestOptions withFrame(@IntRange(from = 0L) long frameTimeMicros) {
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @CheckResult
    public final GlideRequestOptions withFormat(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @CheckResult
    public final GlideRequestOptions withoutHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    public final GlideRequestOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    public final GlideRequestOptions withTimeout(@IntRange(from = 0L) int value) {
        return (GlideRequestOptions) super.timeout(value);
    }

    @CheckResult
    public final GlideRequestOptions withOptionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    public final GlideRequestOptions withCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    public final GlideRequestOptions withOptionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    public final GlideRequestOptions withFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    public final GlideRequestOptions withOptionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    public final GlideRequestOptions withCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @CheckResult
    public final GlideRequestOptions withOptionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    public final GlideRequestOptions withCircleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @CheckResult
    public final GlideRequestOptions withTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @SafeVarargs
    public final GlideRequestOptions withTransforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    public final GlideRequestOptions withOptionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    public final <T> GlideRequestOptions withOptionalTransform(@NonNull Class<T> decodeType, @NonNull Transformation<T> transformation) {
        return (GlideRequestOptions) super.optionalTransform(decodeType, transformation);
    }

    @CheckResult
    public final <T> GlideRequestOptions withTransform(@NonNull Class<T> decodeType, @NonNull Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(decodeType, transformation);
    }

    @CheckResult
    public final GlideRequestOptions withoutTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @CheckResult
    public final GlideRequestOptions withoutAnimation() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @CheckResult
    public final GlideRequestOptions withOptions(@NonNull RequestOptions other) {
        return (GlideRequestOptions) super.apply(other);
    }

    public final GlideRequestOptions locked() {
        return (GlideRequestOptions) super.lock();
    }

    public final GlideRequestOptions autoCloned() {
        return (GlideRequestOptions) super.autoClone();
    }
}
