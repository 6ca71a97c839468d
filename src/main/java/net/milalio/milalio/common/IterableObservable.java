package net.milalio.milalio.common;

import io.reactivex.Observable;
import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.SchedulerSupport;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * (支持RxJava2)
 * Provides a mechanism for converting a {@link Iterable} sequence of values into a sequence
 * of individual values.
 */

public abstract class IterableObservable<T> extends Observable<T> {

    /**
     * Converts an {@link Iterable} sequence into an {@link Observable} that emits
     * the items one-by-one.
     *
     * @param <T> the value type of the sequence
     * @param source the {@link Iterable} sequence
     * @return the new Observable instance
     */
    @CheckReturnValue
    @SchedulerSupport(SchedulerSupport.NONE)
    public static <T> Observable<T> from(Iterable<? extends T> source) {
        // A null source fails here at assembly time, not at subscription.
        ObjectHelper.requireNonNull(source, "source is null");

        // Passed through RxJavaPlugins.onAssembly so that any installed assembly hook can wrap the
        // new Observable.
        return RxJavaPlugins.onAssembly(new IterableSourceObservable<T>(source));
    }
}
