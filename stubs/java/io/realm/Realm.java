// Stand-in for Realm (in-memory Realm replacement): the real library needs an Android-only native
// library and a Gradle bytecode transformer. Objects are kept per class for the process lifetime,
// like an on-disk database within one app process; transactions store and delete them.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static final Map<Class<?>, List<Object>> store = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    /** Copy of the store taken when a transaction begins; null outside a transaction. */
    private static Map<Class<?>, List<Object>> before;
    /** Raised on every change, so live results know to re-run their query. */
    static long version;

    public interface Transaction {
        void execute(Realm realm);
    }

    private boolean closed;

    private Realm() {
    }

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public void beginTransaction() {
        if (before != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        before = new HashMap<>();
        store.forEach((c, list) -> before.put(c, new ArrayList<>(list)));
    }

    public void commitTransaction() {
        inTransaction();
        before = null;
        version++;
    }

    /** Runs the transaction; if it throws, every change it made is undone and the error rethrown. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.clear();
            store.putAll(before);
            before = null;
            version++;
            throw e;
        }
        commitTransaction();
    }

    public void delete(Class<? extends RealmModel> clazz) {
        inTransaction();
        store.remove(clazz);
        version++;
    }

    public void deleteAll() {
        inTransaction();
        store.clear();
        version++;
    }

    public void insert(RealmModel object) {
        inTransaction();
        put(object);
    }

    /** Creates one object per JSON object; fields are filled from the keys of the same name. */
    public <E> void createAllFromJson(Class<E> clazz, JSONArray json) {
        inTransaction();
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            for (int i = 0; i < json.length(); i++) {
                JSONObject row = json.getJSONObject(i);
                E object = constructor.newInstance();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Field f = field(clazz, key);
                    // a null for a primitive field leaves its default
                    if (f != null && !(row.isNull(key) && f.getType().isPrimitive())) {
                        f.set(object, value(f.getType(), row, key));
                    }
                }
                put(object);
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create " + clazz.getSimpleName() + " from JSON", e);
        }
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    private static void inTransaction() {
        if (before == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Stores the object; one with the same primary key is replaced in place. */
    private static void put(Object object) {
        List<Object> list = store.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
        Field key = primaryKey(object.getClass());
        version++;
        if (key != null) {
            for (int i = 0; i < list.size(); i++) {
                if (Objects.equals(read(key, list.get(i)), read(key, object))) {
                    list.set(i, object);
                    return;
                }
            }
        }
        list.add(object);
    }

    private static Object value(Class<?> type, JSONObject row, String key) throws JSONException {
        if (row.isNull(key)) {
            return null;
        }
        if (type == int.class || type == Integer.class) return row.getInt(key);
        if (type == long.class || type == Long.class) return row.getLong(key);
        if (type == double.class || type == Double.class) return row.getDouble(key);
        if (type == boolean.class || type == Boolean.class) return row.getBoolean(key);
        return row.getString(key);
    }

    static List<Object> stored(Class<?> clazz) {
        return store.getOrDefault(clazz, List.of());
    }

    /** The field of this name declared by the class or a superclass, or null. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}
