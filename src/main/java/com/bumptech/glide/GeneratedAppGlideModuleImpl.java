/*
 * Configures Glide for the whole app. Component registration is forwarded to the OkHttp
 * integration module, so images are fetched through OkHttp. No other module is excluded. A custom
 * factory makes every RequestManager that Glide creates a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import net.milalio.milalio.common.glide.GlideRequestManager;

/**
 * The app module Glide's annotation processor would generate (Glide finds it by this name): Glide
 * hands out GlideRequestManagers, and the OkHttp library module's loaders are registered.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Without this call the OkHttp loaders are never registered, and Glide keeps its built-in
        // URL loader.
        new OkHttpLibraryGlideModule().registerComponents(context, glide, registry);
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module class is excluded from Glide's setup.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Each manager is built from the same glide, lifecycle, tree node and context that
                // Glide passes in.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
