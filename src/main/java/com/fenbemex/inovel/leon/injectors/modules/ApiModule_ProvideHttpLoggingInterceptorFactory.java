package com.fenbemex.inovel.leon.injectors.modules;

import com.fenbemex.inovel.leon.net.HttpLoggingInterceptor;

import dagger.internal.e;
import dagger.internal.j;

/**
 * Each get returns a new logging interceptor, configured by the module with Level.BODY.
 */
public final class ApiModule_ProvideHttpLoggingInterceptorFactory
    implements e<HttpLoggingInterceptor> {
  private final ApiModule module;

  public ApiModule_ProvideHttpLoggingInterceptorFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return j.a(
        module.provideHttpLoggingInterceptor(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static e<HttpLoggingInterceptor> create(ApiModule module) {
    return new ApiModule_ProvideHttpLoggingInterceptorFactory(module);
  }

  /**
   * Calls the module directly, without the j.a wrapping used in get.
   */
  public static HttpLoggingInterceptor proxyProvideHttpLoggingInterceptor(ApiModule instance) {
    return instance.provideHttpLoggingInterceptor();
  }
}
