/*
 * Dagger Factory that calls AppModule.provideWxApi on each get, so each call reaches createWXAPI
 * and registerApp in the module; a null handle raises NullPointerException.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideWxApiFactory implements Factory<IWXAPI> {
  private final AppModule module;

  public AppModule_ProvideWxApiFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IWXAPI get() {
    return Preconditions.checkNotNull(
        module.provideWxApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IWXAPI> create(AppModule module) {
    return new AppModule_ProvideWxApiFactory(module);
  }

  /** Proxies {@link AppModule#provideWxApi()}. */
  public static IWXAPI proxyProvideWxApi(AppModule instance) {
    // Skips the null check and returns whatever the module produces.
    return instance.provideWxApi();
  }
}
