/*
 * Assembles the OkHttpClient. get() resolves the header interceptor, logging interceptor and cache
 * providers in that order and passes them to ApiModule.provideOkHttpClient, which adds the two
 * interceptors in that same order. Each get() asks the module for a new client, so sharing one
 * client requires wrapping this factory in a caching provider.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import com.fenbemex.inovel.leon.net.HeaderInterceptor;
import com.fenbemex.inovel.leon.net.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;
  private final Provider<HeaderInterceptor> headerInterceptorProvider;
  private final Provider<HttpLoggingInterceptor> logInterceptorProvider;
  private final Provider<Cache> cacheProvider;

  public ApiModule_ProvideOkHttpClientFactory(
      ApiModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> logInterceptorProvider,
      Provider<Cache> cacheProvider) {
    // Asserts apply only with assertions enabled; a null provider otherwise surfaces as
    // NullPointerException in get().
    assert module != null;
    this.module = module;
    assert headerInterceptorProvider != null;
    this.headerInterceptorProvider = headerInterceptorProvider;
    assert logInterceptorProvider != null;
    this.logInterceptorProvider = logInterceptorProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // All three providers are called on every get(), even if the header interceptor, logging
    // interceptor and cache providers are scoped elsewhere; the result is rejected if null.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            headerInterceptorProvider.get(),
            logInterceptorProvider.get(),
            cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor, keeping the same argument order as provideOkHttpClient.
   */
  public static Factory<OkHttpClient> create(
      ApiModule module,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> logInterceptorProvider,
      Provider<Cache> cacheProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(
        module, headerInterceptorProvider, logInterceptorProvider, cacheProvider);
  }
}
