/*
 * Wraps an Android Bundle so values can be added in one chained expression. Every put method
 * writes into the wrapped Bundle and returns the same builder, and getBundle hands back that
 * Bundle itself rather than a copy.
 */
package net.milalio.milalio.utils;

import android.os.Bundle;
import android.os.Parcelable;

public class BundleBuilder {

    private final Bundle bundle;

    public BundleBuilder() {
        this(new Bundle());
    }

    /**
     * The given Bundle is written into directly, so the caller's Bundle sees every later put.
     */
    public BundleBuilder(Bundle bundle) {
        this.bundle = bundle;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putFloat(String key, float value) {
        bundle.putFloat(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }
}
