// Stands in for the runtime utility library's com.brivavia.dorado.utils.collection.ObjectList (an insertion-ordered keyed list).
package com.brivavia.dorado.utils.collection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObjectList implements ObjectCollection {
	private List keys = new ArrayList();
	private Map map = new LinkedHashMap();

	public void add(Object key, Object value) {
		if (!map.containsKey(key)) {
			keys.add(key);
		}
		map.put(key, value);
	}

	public void forceAdd(Object key, Object value) {
		add(key, value);
	}

	public Object get(int index) {
		return map.get(keys.get(index));
	}

	public Object get(Object key) {
		return map.get(key);
	}

	public Object getKey(int index) {
		return keys.get(index);
	}

	public List keyList() {
		return keys;
	}

	public Map map() {
		return map;
	}

	public void remove(Object key) {
		if (map.containsKey(key)) {
			map.remove(key);
			keys.remove(key);
		}
	}

	public void removeAll() {
		keys.clear();
		map.clear();
	}

	public int size() {
		return keys.size();
	}
}
