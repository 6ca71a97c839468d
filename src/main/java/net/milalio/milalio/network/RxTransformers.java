/*
 * ObservableTransformers for use with compose that choose where an Observable's work and its
 * results run. applySchedulers subscribes on io and observes on the main thread, and
 * defaultTransformer, ioToMain and networkTransformer all return it. permissionTransform only
 * moves results to the main thread, and ioTransform keeps both sides on io.
 */
package net.milalio.milalio.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches for the app's Observables: work on the io scheduler, results on the main thread.
 */
public class RxTransformers {

    /**
     * Each call builds a new transformer; it keeps no state, so sharing one across streams is
     * fine.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> networkTransformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> permissionTransform() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // With no subscribeOn, the upstream runs on whatever thread subscribes; only
                // delivery moves to the main thread.
                return upstream.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> ioTransform() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // observeOn still adds a hop, so downstream items may arrive on a different io
                // worker than the one producing them.
                return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }
}
