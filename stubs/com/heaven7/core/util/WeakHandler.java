// Stand-in for heaven7 android-common-util (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** A Handler that holds its owner weakly, so pending messages don't keep the owner alive. */
public class WeakHandler<T> extends Handler {

    private final WeakReference<T> ref;

    public WeakHandler(T owner) {
        this(Looper.myLooper(), owner);
    }

    public WeakHandler(Looper looper, T owner) {
        super(looper);
        ref = new WeakReference<>(owner);
    }

    /** The owner, or null once it is collected. */
    public T get() {
        return ref.get();
    }
}
