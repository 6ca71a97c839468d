// Stand-in for io.realm.RealmQuery (Realm Java 3.x): conditions on entity fields, matched against the stored objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (String name : fieldNames) {
            path(name);
        }
        return new RealmResults<>(this, fieldNames, sortOrders);
    }

    /** The first match in stored order, or null. */
    public E findFirst() {
        List<E> found = evaluate(null, null);
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> add(String fieldName, Object value) {
        realm.checkOpen();
        // A value whose type does not fit the field never matches in this stub, unlike Realm,
        // which throws IllegalArgumentException.
        conditions.add(new Object[]{path(fieldName), value});
        return this;
    }

    /** Resolves "field" or "link.field" to the fields to follow. */
    private Field[] path(String fieldName) {
        String[] names = fieldName.split("\\.");
        Field[] path = new Field[names.length];
        Class<?> c = clazz;
        for (int i = 0; i < names.length; i++) {
            path[i] = RealmStore.field(c, names[i]);
            // A path through a RealmList field fails in this stub, because the next name is looked
            // up on RealmList itself, unlike Realm, which allows such link queries.
            c = path[i].getType();
        }
        return path;
    }

    private static Object value(Field[] path, Object o) {
        for (Field f : path) {
            if (o == null) {
                return null;
            }
            o = RealmStore.get(f, o);
        }
        return o;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    /** The stored objects equal to every condition, in stored order or sorted by the given fields. */
    List<E> evaluate(String[] sortFields, final Sort[] sortOrders) {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        for (E o : realm.store.all(clazz)) {
            boolean match = true;
            for (Object[] c : conditions) {
                Object v = value((Field[]) c[0], o);
                match = v instanceof Number && c[1] instanceof Number ? compare(v, c[1]) == 0 : Objects.equals(v, c[1]);
                if (!match) {
                    break;
                }
            }
            if (match) {
                found.add(o);
            }
        }
        if (sortFields != null) {
            final Field[][] paths = new Field[sortFields.length][];
            for (int i = 0; i < sortFields.length; i++) {
                paths[i] = path(sortFields[i]);
            }
            Collections.sort(found, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < paths.length; i++) {
                        int r = RealmQuery.compare(value(paths[i], a), value(paths[i], b));
                        if (r != 0) {
                            return sortOrders[i] == Sort.DESCENDING ? -r : r;
                        }
                    }
                    return 0;
                }
            });
        }
        return found;
    }
}
