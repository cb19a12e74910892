/*
 * Dagger Factory for SharedPreferences: each get asks the Application provider for an instance and
 * passes it to AppModule.providePreferences. A null result is rejected with NullPointerException.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvidePreferencesFactory(
      AppModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is fetched on every get rather than at construction, so the provider is
    // consulted only when preferences are requested.
    return Preconditions.checkNotNull(
        module.providePreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvidePreferencesFactory(module, applicationProvider);
  }

  /** Proxies {@link AppModule#providePreferences(Application)}. */
  public static SharedPreferences proxyProvidePreferences(AppModule instance, Application application) {
    // Unlike get, this proxy skips the null check and passes the caller's Application straight
    // through.
    return instance.providePreferences(application);
  }
}
