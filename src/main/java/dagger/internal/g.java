package dagger.internal;

import dagger.Lazy;

/**
 * Factory that always returns the same instance.
 */
public final class g<T> implements Lazy<T>, Factory<T> {

  /**
   * Shared instance whose get() returns null.
   */
  private static final g<Object> a = new g<>(null);
  private final T b;

  public static <T> Factory<T> a(T instance) {
    // a rejects null. b maps null to the shared empty instance instead.
    return new g<>(Preconditions.checkNotNull(instance, "instance cannot be null"));
  }

  public static <T> Factory<T> b(T instance) {
    return instance == null ? a() : new g<>(instance);
  }

  private static <T> g<T> a() {
    return (g<T>) a;
  }

  private g(T instance) {
    b = instance;
  }

  @Override
  public T get() {
    return b;
  }
}
