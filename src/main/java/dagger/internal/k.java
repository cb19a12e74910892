package dagger.internal;

import dagger.Lazy;

import javax.inject.Provider;

/**
 * Each get() hands out a Lazy over the wrapped provider.
 */
public final class k<T> implements Provider {

  private final Provider<T> b;

  @Override
  public Object get() {
    return a();
  }

  private k(Provider<T> provider) {
    assert provider != null;
    b = provider;
  }

  public Lazy<T> a() {
    // A provider that is already Lazy is returned itself. Otherwise every call wraps it anew, and
    // each wrapper caches on its own.
    return d.b(b);
  }

  public static <T> Provider<Lazy<T>> a(Provider<T> provider) {
    return new k<>(Preconditions.checkNotNull(provider));
  }
}
