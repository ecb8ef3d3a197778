// Stand-in for Realm's RealmObject: a stored object knows the store it lives in.
package io.realm;

public abstract class RealmObject {

    transient RealmStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(this);
    }
}
