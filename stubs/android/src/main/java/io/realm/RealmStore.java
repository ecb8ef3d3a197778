// Part of the in-memory stand-in for Realm: one named store, its objects by class and primary key,
// kept for the life of the process.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private long nextId;

    static synchronized RealmStore named(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(name, store);
        }
        return store;
    }

    synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        @SuppressWarnings("unchecked")
        E copy = (E) copy(object);
        Object key = primaryKey(copy);
        // Realm's copyToRealmOrUpdate throws for a class without a primary key. Here such an
        // object, or one whose key is null, gets a generated key instead, so each call adds a new
        // row. In Realm, a second null key would update the same row.
        if (key == null) {
            key = "#" + (nextId++);
        }
        table(copy.getClass()).put(key, copy);
        return copy;
    }

    synchronized void delete(RealmObject object) {
        LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
        if (table != null) {
            table.values().remove(object);
        }
        object.store = null;
    }

    synchronized <E> List<E> all(Class<E> clazz) {
        List<E> list = new ArrayList<>();
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject o : table.values()) {
                list.add(clazz.cast(o));
            }
        }
        return list;
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private static Object primaryKey(Object object) {
        for (Field f : fields(object.getClass())) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return get(f, object);
            }
        }
        return null;
    }

    /** A copy of the object and of the Realm objects and lists it holds, owned by this store. */
    private RealmObject copy(RealmObject source) {
        if (source.store == this) {
            return source;
        }
        try {
            java.lang.reflect.Constructor<? extends RealmObject> c = source.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            RealmObject target = c.newInstance();
            for (Field f : fields(source.getClass())) {
                f.set(target, copyValue(f.get(source)));
            }
            target.store = this;
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + source.getClass().getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object copyValue(Object value) {
        if (value instanceof RealmObject) {
            return copy((RealmObject) value);
        }
        if (value instanceof RealmList) {
            RealmList list = new RealmList();
            for (Object o : (RealmList) value) {
                list.add(copyValue(o));
            }
            return list;
        }
        return value;
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
