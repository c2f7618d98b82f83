// Stand-in for an ads SDK internal: builds a map.
package ads;

import com.google.android.gms.internal.ads.c7_2;

public final class MapBuilder<K, V> {

    private final c7_2<K, V> map;

    public MapBuilder(int expectedSize) {
        map = new c7_2<>();
    }

    public MapBuilder<K, V> put(K key, V value) {
        map.put(key, value);
        return this;
    }

    public c7_2<K, V> build() {
        return map;
    }
}
