package net.milalio.milalio.common;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

/**
 * Emits the items of an Iterable one by one, then completes (RxJava's own from-iterable operator
 * does the work).
 */
final class IterableSourceObservable<T> extends Observable<T> {
    private final Iterable<? extends T> source;

    IterableSourceObservable(Iterable<? extends T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        new ObservableFromIterable<T>(source).subscribe(observer);
    }
}
