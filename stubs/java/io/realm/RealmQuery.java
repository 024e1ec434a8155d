// Stand-in for Realm's RealmQuery (in-memory Realm replacement): filters the stored objects of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in " + clazz.getSimpleName());
        }
        conditions.add(o -> Objects.equals(Realm.read(field, o), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** The stored objects that meet every condition, in insertion order. */
    List<E> evaluate() {
        List<E> out = new ArrayList<>();
        for (Object o : Realm.stored(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(o))) {
                out.add(clazz.cast(o));
            }
        }
        return out;
    }
}
