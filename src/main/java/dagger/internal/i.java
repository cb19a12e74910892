package dagger.internal;

import dagger.Lazy;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Holds a read-only map from keys to providers. get() returns the map itself, not the provider
 * values.
 */
public final class i<K, V> implements Lazy, Factory {
  private static final i<Object, Object> a = new i<>(Collections.emptyMap());
  private final Map<K, Provider<V>> b_3;

  @Override
  public Object get() {
    return b();
  }

  public static <K, V> a_2<K, V> a(int expectedSize)
  {
    return new a_2<>(expectedSize);
  }

  public static <K, V> i<K, V> a() {
    return (i<K, V>) a;
  }

  private i(Map<K, Provider<V>> map) {
    // This is a view over the builder's map, so later puts on the same builder appear in the built
    // instance.
    b_3 = Collections.unmodifiableMap(map);
  }

  public Map<K, Provider<V>> b() {
    return b_3;
  }

  public static final class a_2<K, V> {
    private final LinkedHashMap<K, Provider<V>> a;

    private a_2(int expectedSize) {
      a = DaggerCollections.newLinkedHashMapWithExpectedSize(expectedSize);
    }

    public i<K, V> a() {
      return new i<>(a);
    }

    /**
     * Null keys and null providers are rejected. A repeated key replaces the earlier provider but
     * keeps its original position.
     */
    public a_2<K, V> a(K key, Provider<V> provider) {
      if (key == null) {
        throw new NullPointerException("The key is null");
      }
      if (provider == null) {
        throw new NullPointerException("The provider of the value is null");
      }
      a.put(key, provider);
      return this;
    }
  }
}
