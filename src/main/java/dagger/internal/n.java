package dagger.internal;

import dagger.Lazy;

import javax.inject.Provider;

// Caches the first value of the wrapped provider without locking.
public final class n<T> implements Lazy<T>, Provider<T> {

  // Marks a value that has not been computed yet.
  private static final Object b = new Object();
  private volatile Object d = b;
  private volatile Provider<T> c;

  private n(Provider<T> provider) {
    assert provider != null;
    c = provider;
  }

  @Override
  public T get() {
    Provider<T> provider = c;
    // There is no lock, so callers racing here may each call the provider, and the last write
    // wins.
    if (d == b) {
      d = provider.get();
      c = null;
    }
    return (T) d;
  }

  public static <T> Provider<T> a(Provider<T> provider) {
    // Providers that already cache (n or d) are returned unwrapped. Null is rejected.
    return !(provider instanceof n) && !(provider instanceof d) ? new n<>(Preconditions.checkNotNull(provider)) : provider;
  }
}
