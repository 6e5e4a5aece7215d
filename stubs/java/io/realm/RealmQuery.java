/*
 * Stand-in for Realm (io.realm), not the library: a filter over the stored objects of one class,
 * only with what this app calls.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<E> matches;

    RealmQuery(Class<E> clazz, List<E> all) {
        this.clazz = clazz;
        this.matches = all;
    }

    /** Keeps the objects whose field of that name holds the value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(fieldName);
        List<E> kept = new ArrayList<>();
        for (E object : matches) {
            try {
                Object held = field.get(object);
                if (value == null ? held == null : value.equals(held)) {
                    kept.add(object);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        matches.clear();
        matches.addAll(kept);
        return this;
    }

    private Field field(String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // looked up in the superclass next
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    /** The first match in the order stored, or null. */
    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }
}
