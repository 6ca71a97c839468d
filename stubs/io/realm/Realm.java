// Stand-in for io.realm.Realm (Realm Java 3.x): opens the in-memory store of a configuration; writes run in transactions.
package io.realm;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {
    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;
    private static ExecutorService asyncWriter;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forName(configuration.name);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Each call builds a new instance in this stub, with no thread check or reference count,
        // unlike Realm, which keeps one instance per thread and only really closes it on the last
        // close().
        return new Realm(configuration);
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        checkOpen();
        return store.inTransaction();
    }

    /** Commits what transaction wrote, or cancels it all and rethrows when it throws. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Runs transaction on a background thread with its own Realm of this configuration. */
    public void executeTransactionAsync(final Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        synchronized (Realm.class) {
            if (asyncWriter == null) {
                asyncWriter = Executors.newSingleThreadExecutor();
            }
            // The transaction is queued and nothing is returned, and failures are only logged in
            // this stub, unlike Realm, which returns a RealmAsyncTask.
            asyncWriter.execute(new Runnable() {
                @Override
                public void run() {
                    try (Realm bgRealm = Realm.getInstance(configuration)) {
                        bgRealm.executeTransaction(transaction);
                    } catch (RuntimeException e) {
                        Log.e("Realm", "Async transaction failed", e);
                    }
                }
            });
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        // The argument itself becomes the stored object in this stub, unlike Realm, which returns
        // a new managed copy and leaves the argument unmanaged.
        return copy(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // An object whose class has no @PrimaryKey is just added in this stub, unlike Realm, which
        // throws IllegalArgumentException.
        return copy(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copy(object, true));
        }
        return stored;
    }

    /** Unmanaged copies of the stored objects, in their order. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    /** An unmanaged copy of the stored object, field by field (its lists new lists of the same linked objects). */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        checkOpen();
        if (object == null || object.realmStore != store) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (java.lang.reflect.Field f : RealmStore.fields(object.getClass())) {
                Object value = RealmStore.get(f, object);
                f.set(copy, value instanceof RealmList ? new RealmList<>(((RealmList<?>) value).toArray(new RealmObject[0])) : value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkOpen();
        store.checkWrite();
        return (E) store.upsert(object, update, new IdentityHashMap<RealmObject, RealmObject>());
    }

    public void deleteAll() {
        checkOpen();
        store.checkWrite();
        store.removeAll();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            store.removeListeners(this);
        }
    }
}
