package dagger.internal;

import dagger.Lazy;

import javax.inject.Provider;

// Caches the first value of the wrapped provider, using double-checked locking.
public final class d<T> implements Lazy<T>, Provider<T> {

  // Marks a value that has not been computed yet.
  private static final Object b = new Object();
  private volatile Object d = b;
  private volatile Provider<T> c;

  private d(Provider<T> provider) {
    assert provider != null;
    c = provider;
  }

  @Override
  public T get() {
    Object result = d;
    // The lock is taken only while no value has been cached yet. Later calls read the volatile
    // field without locking.
    if (result == b) {
      synchronized (this) {
        result = d;
        if (result == b) {
          result = c.get();
          Object current = d;
          // If c.get() re-entered get() and cached a value, a different result means a circular
          // dependency. An equal result is accepted.
          if (current != b && current != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                    + current + " & " + result + ". This is likely due to a circular dependency.");
          }
          d = result;
          // The provider is dropped once a value is cached and is never read again.
          c = null;
        }
      }
    }
    return (T) result;
  }

  public static <T> Provider<T> a(Provider<T> provider) {
    Preconditions.checkNotNull(provider);
    // A provider that is already a d is returned as is, so it is not wrapped twice.
    return !(provider instanceof d) ? new d<>(provider) : provider;
  }

  public static <T> Lazy<T> b(Provider<T> provider) {
    // Any existing Lazy is reused. Anything else gets a new caching wrapper.
    return provider instanceof Lazy ? (Lazy<T>) provider : new d<>(Preconditions.checkNotNull(provider));
  }
}
