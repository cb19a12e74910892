/*
 * Builds an IgnoreNullGsonConverterFactory from the Gson supplied by gsonProvider. The provider is
 * called on every get(), so the factory follows whatever caching that provider has. get() fails on
 * a null result. The static proxy instead takes an already-resolved Gson and calls the module
 * directly.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import com.fenbemex.inovel.leon.net.IgnoreNullGsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideIgnoreNullGsonConverterFactoryFactory
    implements Factory<IgnoreNullGsonConverterFactory> {
  private final ApiModule module;
  private final Provider<com.google.gson.Gson> gsonProvider;

  public ApiModule_ProvideIgnoreNullGsonConverterFactoryFactory(
      ApiModule module, Provider<com.google.gson.Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    // Stored without being called, so the Gson is resolved lazily on the first get().
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IgnoreNullGsonConverterFactory get() {
    return Preconditions.checkNotNull(
        module.provideIgnoreNullGsonConverterFactory(gsonProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IgnoreNullGsonConverterFactory> create(
      ApiModule module, Provider<com.google.gson.Gson> gsonProvider) {
    return new ApiModule_ProvideIgnoreNullGsonConverterFactoryFactory(module, gsonProvider);
  }

  /**
   * No provider is involved here; whatever Gson the caller passes, null included, goes straight to
   * the module method.
   */
  public static IgnoreNullGsonConverterFactory proxyProvideIgnoreNullGsonConverterFactory(
      ApiModule instance, com.google.gson.Gson gson) {
    return instance.provideIgnoreNullGsonConverterFactory(gson);
  }
}
