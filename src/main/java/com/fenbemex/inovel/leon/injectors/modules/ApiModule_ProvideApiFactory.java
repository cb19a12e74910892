/*
 * Builds a DataManager by resolving four Providers and passing their values to
 * ApiModule.provideApi. It holds no result itself: each get() resolves every provider again and
 * calls the module again. A single shared instance therefore needs a caching wrapper around this
 * factory. create is a static shorthand for the constructor.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.net.ApiInterface;
import com.fenbemex.inovel.leon.utils.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideApiFactory implements Factory<DataManager> {
  private final ApiModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ApiInterface> apiServiceProvider;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public ApiModule_ProvideApiFactory(
      ApiModule module,
      Provider<Context> contextProvider,
      Provider<ApiInterface> apiServiceProvider,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // These asserts only run with assertions enabled; with them off, a null argument is stored and
    // fails later with NullPointerException when get() dereferences it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DataManager get() {
    // Arguments are resolved in the order provideApi declares them: context, API, bus,
    // preferences. The result is passed to checkNotNull with a message saying provideApi must not return
    // null.
    return Preconditions.checkNotNull(
        module.provideApi(
            contextProvider.get(),
            apiServiceProvider.get(),
            rxBusProvider.get(),
            preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, returned as the Factory interface type.
   */
  public static Factory<DataManager> create(
      ApiModule module,
      Provider<Context> contextProvider,
      Provider<ApiInterface> apiServiceProvider,
      Provider<RxBus> rxBusProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new ApiModule_ProvideApiFactory(
        module, contextProvider, apiServiceProvider, rxBusProvider, preferencesProvider);
  }
}
