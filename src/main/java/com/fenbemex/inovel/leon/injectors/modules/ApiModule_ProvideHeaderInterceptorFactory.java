/*
 * Factory for the HeaderInterceptor. Its get() calls ApiModule.provideHeaderInterceptor, which
 * constructs a new interceptor on every call, and throws NullPointerException with a fixed message
 * on a null result. The module assert only checks when Java assertions are enabled.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import com.fenbemex.inovel.leon.net.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideHeaderInterceptorFactory implements Factory<HeaderInterceptor> {
  private final ApiModule module;

  public ApiModule_ProvideHeaderInterceptorFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HeaderInterceptor get() {
    return Preconditions.checkNotNull(
        module.provideHeaderInterceptor(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<HeaderInterceptor> create(ApiModule module) {
    return new ApiModule_ProvideHeaderInterceptorFactory(module);
  }

  /**
   * Calls the module directly, without the checkNotNull wrapping used in get.
   */
  public static HeaderInterceptor proxyProvideHeaderInterceptor(ApiModule instance) {
    return instance.provideHeaderInterceptor();
  }
}
