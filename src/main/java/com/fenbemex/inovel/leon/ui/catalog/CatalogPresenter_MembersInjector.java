/*
 * Fills CatalogPresenter's DataManager and RxBus fields from two providers: injectMembers sets
 * both on one instance, and the static helpers each set one field from a provider passed in.
 */
package com.fenbemex.inovel.leon.ui.catalog;

import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.utils.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CatalogPresenter_MembersInjector implements MembersInjector<CatalogPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<RxBus> mBusProvider;

  public CatalogPresenter_MembersInjector(
      Provider<DataManager> mDataManagerProvider, Provider<RxBus> mBusProvider) {
    // These null checks run only when Java assertions are enabled.
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<CatalogPresenter> create(
      Provider<DataManager> mDataManagerProvider, Provider<RxBus> mBusProvider) {
    return new CatalogPresenter_MembersInjector(mDataManagerProvider, mBusProvider);
  }

  @Override
  public void injectMembers(CatalogPresenter instance) {
    // A null target fails with an explicit message before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether presenters share an instance depends on how
    // the provider is bound.
    instance.mDataManager = mDataManagerProvider.get();
    instance.mBus = mBusProvider.get();
  }

  public static void injectMDataManager(
      CatalogPresenter instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMBus(CatalogPresenter instance, Provider<RxBus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
