/*
 * A Handler on the given looper that keeps its referent only weakly, so get() returns null once
 * the referent is collected.
 */
package net.milalio.milalio.businese.media.liveplayback.cache;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public abstract class WeakHandler2<T> extends Handler {

    private final WeakReference<T> ref;

    public WeakHandler2(Looper looper, T referent) {
        super(looper);
        this.ref = new WeakReference<T>(referent);
    }

    public T get() {
        return ref.get();
    }

}
