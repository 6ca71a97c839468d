/*
 * Makes every request builder a GlideRequest by overriding as, the factory that the other builder
 * methods go through. The overrides of asFile, load and newRequest only narrow the return type.
 */
package net.milalio.milalio.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * The app's RequestManager: Glide makes one of these for every with(...) (see
 * com.bumptech.glide.GeneratedAppGlideModuleImpl), and its requests are GlideRequests.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <R> GlideRequest<R> as(@NonNull Class<R> resourceClass) {
        // Each call makes a new builder for this manager and the given resourceClass.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public GlideRequest<File> asFile() {
        // The base asFile builds through as, so its result is a GlideRequest and the cast holds.
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * A fresh Drawable request without a model yet.
     */
    public GlideRequest<Drawable> newRequest() {
        // asDrawable also builds through as, which is why the cast holds.
        return (GlideRequest<Drawable>) asDrawable();
    }
}
