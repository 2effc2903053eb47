// Stands in for the runtime utility library's com.brivavia.dorado.utils.collection.ObjectCollection (a keyed, ordered collection).
package com.brivavia.dorado.utils.collection;

import java.util.List;
import java.util.Map;

public interface ObjectCollection {
	/** Appends an entry; an existing key keeps its place and gets the new value. */
	void add(Object key, Object value);

	void forceAdd(Object key, Object value);

	Object get(int index);

	Object get(Object key);

	Object getKey(int index);

	List keyList();

	Map map();

	void remove(Object key);

	void removeAll();

	int size();
}
