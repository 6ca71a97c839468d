// Stand-in for Realm's storage core (Realm Java 3.x): the objects of one configuration name, kept in memory.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Field[]> FIELDS = new HashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final List<Registration> listeners = new ArrayList<>();
    /** Tables and field values as they were when the open transaction began, for cancelTransaction. */
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<RealmObject, Object[][]> savedValues;
    private int modCount;

    /**
     * Stores live in memory for the life of the process in this stub, unlike Realm, which keeps
     * the data in a file.
     */
    static synchronized RealmStore forName(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    /** The persisted fields of an entity class: its own and inherited ones, without static or transient. */
    static Field[] fields(Class<?> clazz) {
        synchronized (FIELDS) {
            Field[] fields = FIELDS.get(clazz);
            if (fields == null) {
                List<Field> list = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        // @Ignore is not checked in this stub, so fields that Realm skips are
                        // still saved, compared and copied here.
                        if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                            f.setAccessible(true);
                            list.add(f);
                        }
                    }
                }
                fields = list.toArray(new Field[list.size()]);
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- reading

    synchronized int modCount() {
        return modCount;
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> all(Class<E> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<E>() : new ArrayList<>((List<E>) table);
    }

    // ---- transactions

    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkWrite() {
        if (!inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                Field[] fields = fields(e.getKey());
                for (RealmObject o : e.getValue()) {
                    Object[][] saved = new Object[2][fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        saved[0][i] = get(fields[i], o);
                        if (saved[0][i] instanceof RealmList) {
                            saved[1][i] = new ArrayList<>((RealmList<?>) saved[0][i]);
                        }
                    }
                    savedValues.put(o, saved);
                }
            }
        }
    }

    void commit() {
        checkWrite();
        List<Registration> toNotify;
        synchronized (this) {
            // A setter on a stored object may have linked unmanaged objects or deleted ones:
            // store the first and drop the second, as Realm does when the field is set.
            Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
            for (List<RealmObject> table : new ArrayList<>(tables.values())) {
                for (RealmObject o : new ArrayList<>(table)) {
                    link(o, done);
                }
            }
            savedTables = null;
            savedValues = null;
            modCount++;
            toNotify = new ArrayList<>(listeners);
        }
        writeLock.unlock();
        for (final Registration r : toNotify) {
            Runnable call = new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    boolean registered;
                    synchronized (RealmStore.this) {
                        registered = listeners.contains(r);
                    }
                    if (registered && !r.results.realm.isClosed()) {
                        r.listener.onChange(r.results);
                    }
                }
            };
            if (r.looper == null || r.looper == Looper.myLooper()) {
                call.run();
            } else {
                new Handler(r.looper).post(call);
            }
        }
    }

    @SuppressWarnings("unchecked")
    void cancel() {
        checkWrite();
        synchronized (this) {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject o : table) {
                    if (!savedValues.containsKey(o)) {
                        // In this stub, objects stored during the cancelled transaction become
                        // unmanaged again and isValid() still returns true. In Realm, objects
                        // added in a cancelled transaction become invalid.
                        o.realmStore = null;
                    }
                }
            }
            tables = savedTables;
            for (Map.Entry<RealmObject, Object[][]> e : savedValues.entrySet()) {
                RealmObject o = e.getKey();
                Object[][] saved = e.getValue();
                Field[] fields = fields(o.getClass());
                o.realmStore = this;
                o.realmRemoved = false;
                for (int i = 0; i < fields.length; i++) {
                    set(fields[i], o, saved[0][i]);
                    if (saved[1][i] != null) {
                        RealmList<RealmObject> list = (RealmList<RealmObject>) saved[0][i];
                        list.clear();
                        list.addAll((List<RealmObject>) saved[1][i]);
                    }
                }
            }
            savedTables = null;
            savedValues = null;
            modCount++;
        }
        writeLock.unlock();
    }

    // ---- writing (inside a transaction)

    /**
     * Stores obj and the objects it links to. An object whose @PrimaryKey value is already stored
     * is copied onto the stored one when update is set, and refused otherwise.
     */
    synchronized RealmObject upsert(RealmObject obj, boolean update, Map<RealmObject, RealmObject> done) {
        RealmObject result = done.get(obj);
        if (result != null) {
            return result;
        }
        if (obj.realmStore == this) {
            done.put(obj, obj);
            link(obj, done);
            return obj;
        }
        Class<?> clazz = obj.getClass();
        Field primaryKey = null;
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                primaryKey = f;
            }
        }
        RealmObject existing = null;
        if (primaryKey != null) {
            Object key = get(primaryKey, obj);
            for (RealmObject o : table(clazz)) {
                if (key == null ? get(primaryKey, o) == null : key.equals(get(primaryKey, o))) {
                    existing = o;
                    break;
                }
            }
            if (existing != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        if (existing == null) {
            table(clazz).add(obj);
            obj.realmStore = this;
            obj.realmRemoved = false;
            modCount++;
            done.put(obj, obj);
            link(obj, done);
            return obj;
        }
        done.put(obj, existing);
        for (Field f : fields(clazz)) {
            Object value = get(f, obj);
            if (value instanceof RealmObject) {
                value = ((RealmObject) value).realmRemoved ? null : upsert((RealmObject) value, true, done);
            } else if (value instanceof RealmList) {
                RealmList<RealmObject> copy = new RealmList<>();
                for (RealmObject element : (RealmList<?>) value) {
                    if (!element.realmRemoved) {
                        copy.add(upsert(element, true, done));
                    }
                }
                value = copy;
            } else if (value == null && f.getType() == RealmList.class) {
                value = new RealmList<>(); // a stored object's list is never null
            }
            set(f, existing, value);
        }
        return existing;
    }

    /** Makes the links of a stored object point at stored objects, dropping deleted ones. */
    @SuppressWarnings("unchecked")
    private void link(RealmObject obj, Map<RealmObject, RealmObject> done) {
        for (Field f : fields(obj.getClass())) {
            Object value = get(f, obj);
            if (value instanceof RealmObject) {
                RealmObject target = (RealmObject) value;
                if (target.realmRemoved) {
                    set(f, obj, null);
                } else if (target.realmStore != this) {
                    set(f, obj, upsert(target, true, done));
                }
            } else if (value instanceof RealmList) {
                RealmList<RealmObject> list = (RealmList<RealmObject>) value;
                for (int i = list.size() - 1; i >= 0; i--) {
                    RealmObject element = list.get(i);
                    if (element.realmRemoved) {
                        list.remove(i);
                    } else if (element.realmStore != this) {
                        list.set(i, upsert(element, true, done));
                    }
                }
            } else if (value == null && f.getType() == RealmList.class) {
                set(f, obj, new RealmList<>()); // a stored object's list is never null
            }
        }
    }

    synchronized void remove(RealmObject obj) {
        List<RealmObject> table = tables.get(obj.getClass());
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == obj) {
                    table.remove(i);
                    break;
                }
            }
        }
        obj.realmStore = null;
        obj.realmRemoved = true;
        modCount++;
    }

    synchronized void removeAll() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject o : new ArrayList<>(table)) {
                remove(o);
            }
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    // ---- change listeners

    synchronized void addListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        // A thread without a Looper is registered with a null looper here, and commit then calls
        // its listener directly. Realm instead refuses to add a listener on such a thread and
        // throws IllegalStateException.
        listeners.add(new Registration(results, listener, Looper.myLooper()));
    }

    synchronized void removeListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).results == results && listeners.get(i).listener == listener) {
                listeners.remove(i);
            }
        }
    }

    /** Called when a Realm closes: its results stop being notified. */
    synchronized void removeListeners(Realm realm) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).results.realm == realm) {
                listeners.remove(i);
            }
        }
    }

    private static final class Registration {
        final RealmResults<?> results;
        @SuppressWarnings("rawtypes")
        final RealmChangeListener listener;
        final Looper looper;

        Registration(RealmResults<?> results, RealmChangeListener<?> listener, Looper looper) {
            this.results = results;
            this.listener = listener;
            this.looper = looper;
        }
    }
}
