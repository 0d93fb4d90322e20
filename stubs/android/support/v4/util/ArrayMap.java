/*
 * Stand-in for the support library's android.support.v4.util.ArrayMap: support-v4 r7, the one on
 * Maven Central, does not have it. The platform's android.util.ArrayMap is final, so this map
 * keeps its entries in one and offers the members the app uses (put, keyAt, valueAt).
 */
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends AbstractMap<K, V> {

	private final android.util.ArrayMap<K, V> map;

	/**
	 * Unlike the support class, there is no no-argument constructor.
	 */
	public ArrayMap(int capacity) {
		map = new android.util.ArrayMap<K, V>(capacity);
	}

	public K keyAt(int index) {
		return map.keyAt(index);
	}

	public V valueAt(int index) {
		return map.valueAt(index);
	}

	@Override
	public V put(K key, V value) {
		return map.put(key, value);
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return map.entrySet();
	}
}
