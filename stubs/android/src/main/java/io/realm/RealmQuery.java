// Stand-in for Realm's RealmQuery: filters a class's stored objects by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // This only checks that the field exists. Realm also rejects a field that is not a String,
        // whereas here such a field simply never matches.
        fieldOf(fieldName);
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public E findFirst() {
        realm.checkOpen();
        for (E object : realm.store.all(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    private boolean matches(E object) {
        for (Object[] c : conditions) {
            Object value = RealmStore.get(fieldOf((String) c[0]), object);
            if (value == null ? c[1] != null : !value.equals(c[1])) {
                return false;
            }
        }
        return true;
    }

    private Field fieldOf(String name) {
        for (Field f : RealmStore.fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }
}
