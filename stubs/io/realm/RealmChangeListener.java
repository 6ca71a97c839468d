// Stand-in for io.realm.RealmChangeListener (Realm Java 3.x): called after a write transaction commits.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
