/*
 * Dagger Factory that returns the Context from an AppModule on each get call, throwing
 * NullPointerException with the given message if the module returns null.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    // This assert runs only when Java assertions are enabled; otherwise a null module fails later,
    // on the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }

  /** Proxies {@link AppModule#provideContext()}. */
  public static Context proxyProvideContext(AppModule instance) {
    return instance.provideContext();
  }
}
