// Stand-in for io.realm.RealmResults (Realm Java 3.x): a live query result that re-reads the store after each change.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final Realm realm;
    private final RealmQuery<E> query;
    private final String[] sortFields;
    private final Sort[] sortOrders;
    private List<E> rows;
    private int rowsVersion;

    RealmResults(RealmQuery<E> query, String[] sortFields, Sort[] sortOrders) {
        this.realm = query.realm;
        this.query = query;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
        rows();
    }

    private List<E> rows() {
        realm.checkOpen();
        int version = realm.store.modCount();
        if (rows == null || version != rowsVersion) {
            rows = query.evaluate(sortFields, sortOrders);
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over a snapshot, so deleting while iterating visits every element once. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return query.findAllSorted(fieldName, sortOrder);
    }

    public boolean deleteAllFromRealm() {
        realm.checkOpen();
        realm.store.checkWrite();
        List<E> all = new ArrayList<>(rows());
        for (E o : all) {
            realm.store.remove(o);
        }
        return !all.isEmpty();
    }

    /** The listener runs after every commit to this Realm's store, on the thread that added it. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkOpen();
        realm.store.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.removeListener(this, listener);
    }
}
