// Stand-in for Realm's RealmList: a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }
}
