/*
 * Factory for the logging interceptor. Each get() calls provideHttpLoggingInterceptor, which
 * creates a new interceptor set to Level.BODY, and rejects a null result. create wraps the
 * constructor. The static proxy reaches the module method with no factory instance at all.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import com.fenbemex.inovel.leon.net.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideHttpLoggingInterceptorFactory
    implements Factory<HttpLoggingInterceptor> {
  private final ApiModule module;

  public ApiModule_ProvideHttpLoggingInterceptorFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return Preconditions.checkNotNull(
        module.provideHttpLoggingInterceptor(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpLoggingInterceptor> create(ApiModule module) {
    return new ApiModule_ProvideHttpLoggingInterceptorFactory(module);
  }

  /**
   * Calls the module directly, without the checkNotNull wrapping used in get.
   */
  public static HttpLoggingInterceptor proxyProvideHttpLoggingInterceptor(ApiModule instance) {
    return instance.provideHttpLoggingInterceptor();
  }
}
