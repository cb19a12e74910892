// Replacement for NoHttp's MultiValueMap (1.1.4 API), written for this project: keys with lists of values.
package com.yanzhenjie.nohttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {
    private final Map<K, List<V>> mSource;

    public MultiValueMap() {
        this(new LinkedHashMap<K, List<V>>());
    }

    MultiValueMap(Map<K, List<V>> source) {
        mSource = source;
    }

    public void add(K key, V value) {
        List<V> values = mSource.get(key);
        if (values == null) mSource.put(key, values = new ArrayList<>());
        values.add(value);
    }

    public Set<K> keySet() {
        return mSource.keySet();
    }

    public V getValue(K key) {
        List<V> values = mSource.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<V> getValues(K key) {
        List<V> values = mSource.get(key);
        return values == null ? Collections.<V>emptyList() : values;
    }
}
