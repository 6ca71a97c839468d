// Stand-in for io.realm.RealmObject (Realm Java 3.x): base of the stored entities; the store keeps the instances themselves.
package io.realm;

public abstract class RealmObject {
    /** The store holding this instance, or null while it is unmanaged. */
    transient RealmStore realmStore;
    transient boolean realmRemoved;

    /** False once the object has been deleted from its Realm. */
    public boolean isValid() {
        return !realmRemoved;
    }

    public void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.checkWrite();
        realmStore.remove(this);
    }
}
