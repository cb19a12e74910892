package com.fenbemex.inovel.leon.injectors.modules;

import dagger.internal.e;
import dagger.internal.j;

/**
 * Calls provideGson on each get, so each call yields a fresh Gson with the underscore naming
 * policy.
 */
public final class ApiModule_ProvideGsonFactory implements e<com.google.gson.e> {
  private final ApiModule module;

  public ApiModule_ProvideGsonFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public com.google.gson.e get() {
    return j.a(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static e<com.google.gson.e> create(ApiModule module) {
    return new ApiModule_ProvideGsonFactory(module);
  }

  /**
   * Calls the module directly, without the j.a wrapping that get applies.
   */
  public static com.google.gson.e proxyProvideGson(ApiModule instance) {
    return instance.provideGson();
  }
}
