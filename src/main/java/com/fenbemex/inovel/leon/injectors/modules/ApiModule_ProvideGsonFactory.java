/*
 * Returns ApiModule.provideGson() from get() after rejecting null, and offers a static proxy for
 * calling the module directly. provideGson creates a new GsonBuilder each time, so every get()
 * call yields a new Gson instance unless the caller caches it.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideGsonFactory implements Factory<com.google.gson.Gson> {
  private final ApiModule module;

  public ApiModule_ProvideGsonFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public com.google.gson.Gson get() {
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.gson.Gson> create(ApiModule module) {
    return new ApiModule_ProvideGsonFactory(module);
  }

  /**
   * Calls the module directly, without the checkNotNull wrapping that get applies.
   */
  public static com.google.gson.Gson proxyProvideGson(ApiModule instance) {
    return instance.provideGson();
  }
}
