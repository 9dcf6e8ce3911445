/*
 * Pairs an access-ordered LinkedHashMap of values with a HashMap of each key's recorded size and a
 * running total. put adjusts the total and then evicts from the least-recently-used end. get and
 * put both synchronize on the cache, and get also moves its key to the most-recent end.
 */
package com.example.wf_help.bitmapcache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps values in access order; once the summed sizes pass maxSize, the least recently used
 * entries leave. Each value counts 1 unless sizeOf says otherwise, and it is counted with the size
 * it had when it was put.
 */
public class SizeLimitedCache {

	/**
	 * The true third argument makes iteration run from least to most recently accessed, which is
	 * the order put evicts in.
	 */
	private final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>(16, 0.75f, true);
	private final HashMap<Object, Integer> sizes = new HashMap<Object, Integer>();
	private final int maxSize;
	private int size;

	public SizeLimitedCache(int maxSize) {
		this.maxSize = maxSize;
	}

	protected int sizeOf(Object value) {
		return 1;
	}

	public final synchronized Object get(Object key) {
		return map.get(key);
	}

	public final synchronized Object put(Object key, Object value) {
		Object previous = map.put(key, value);
		if (previous != null) {
			size -= sizes.get(key);
		}
		int valueSize = sizeOf(value);
		sizes.put(key, valueSize);
		size += valueSize;
		Iterator<Map.Entry<Object, Object>> it = map.entrySet().iterator();
		// Example: maxSize 3 with A, B and C of size 1; putting D gives 4, so A goes. A value
		// whose size alone exceeds maxSize empties the cache, itself included.
		while (size > maxSize && it.hasNext()) {
			size -= sizes.remove(it.next().getKey());
			it.remove();
		}
		return previous;
	}
}
