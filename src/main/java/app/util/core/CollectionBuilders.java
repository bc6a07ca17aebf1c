/*
 * Builds small read-only collections. listOf picks an empty, singleton or array-backed list by
 * argument count, while mapOf and setOf fill a backing container from the private factories and
 * wrap it unmodifiable. The factories choose androidx array-based containers up to a size
 * threshold and hash containers above it.
 */
package app.util.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CollectionBuilders {

    public static<T> List<T> emptyList() {
        return  Collections.emptyList();
    }

    public static<T> List<T> singletonList(T single) {
        return Collections.singletonList(single);
    }

    @SafeVarargs
    public static<T> List<T> listOf(T... values) {
        switch (values.length) {
            case 0: return emptyList();
            case 1: return singletonList(values[0]);
            // Arrays.asList is a view over the varargs array, so writes a caller makes to an array
            // it passed show through the list.
            default: return Collections.unmodifiableList(Arrays.asList(values));
        }
    }

    /**
     * A repeated key overwrites the earlier value, so the result can hold fewer than six entries.
     */
    public static<K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map<K, V> map = newMapWithCapacity(6, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    public static<T> Set<T> setOf(T t1, T t2, T t3) {
        Set<T> set = newSetWithCapacity(3, false);
        set.add(t1);
        set.add(t2);
        set.add(t3);
        return Collections.unmodifiableSet(set);
    }

    private static<T> Set<T> newSetWithCapacity(int capacity, boolean forceCapacity) {
        // With forceCapacity false, any capacity up to 256 gives an ArraySet and a larger one a
        // HashSet with load factor 1.0.
        float loadFactor = (forceCapacity ? 0.75f : 1.0f);
        int hashtableThreshold = (forceCapacity ? 128 : 256);
        return (capacity <= hashtableThreshold ? new androidx.collection.ArraySet<T>(capacity) : new HashSet<T>(capacity, loadFactor));
    }

    private static<K, V> Map<K, V> newMapWithCapacity(int capacity, boolean forceCapacity) {
        int hashtableThreshold = 256;
        return (capacity <= hashtableThreshold ? new androidx.collection.ArrayMap<K, V>(capacity) : new HashMap<>(capacity, 1.0f));
    }
}
