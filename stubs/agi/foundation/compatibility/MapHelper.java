// Stand-in for the foundation SDK class MapHelper.
package agi.foundation.compatibility;

import java.util.Map;

public final class MapHelper {
    private MapHelper() { }

    public static <K, V> boolean tryGetValue(Map<K, V> map, K key, V[] out) {
        out[0] = map.get(key);
        return map.containsKey(key);
    }

    public static <K> boolean tryGetValue(Map<K, Integer> map, K key, int[] out) {
        Integer value = map.get(key);
        out[0] = value == null ? 0 : value;
        return value != null;
    }

    public static <K, V> void add(Map<K, V> map, K key, V value) {
        if (map.containsKey(key)) {
            throw new IllegalArgumentException("An item with the same key has already been added.");
        }
        map.put(key, value);
    }

    public static <K, V> boolean remove(Map<K, V> map, K key) {
        boolean had = map.containsKey(key);
        map.remove(key);
        return had;
    }
}
