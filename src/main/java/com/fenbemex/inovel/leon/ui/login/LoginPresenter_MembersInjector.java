/*
 * Fills LoginPresenter's three @Inject fields from Dagger providers; injectMembers calls each
 * provider's get() on every injection, and the static inject methods each set one field from the
 * provider they are given.
 */
package com.fenbemex.inovel.leon.ui.login;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.utils.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<RxBus> mBusProvider;

  private final Provider<IWXAPI> mWxapiProvider;

  public LoginPresenter_MembersInjector(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mBusProvider, Provider<IWXAPI> mWxapiProvider) {  
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mWxapiProvider != null;
    this.mWxapiProvider = mWxapiProvider;
  }

  @Override
  public void injectMembers(LoginPresenter instance) {  
    // Null is rejected before any field is written, so a failed call changes nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether these calls return shared or new objects depends on how each provider is bound, not
    // on this class.
    instance.mDataManager = mDataManagerProvider.get();
    instance.mBus = mBusProvider.get();
    instance.mWxapi = mWxapiProvider.get();
  }

  public static MembersInjector<LoginPresenter> create(Provider<DataManager> mDataManagerProvider, Provider<RxBus> mBusProvider, Provider<IWXAPI> mWxapiProvider) {
    return new LoginPresenter_MembersInjector(mDataManagerProvider, mBusProvider, mWxapiProvider);
  }

  /**
   * Sets only mDataManager and leaves mBus and mWxapi as they are.
   */
  public static void injectMDataManager(LoginPresenter instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMBus(LoginPresenter instance, Provider<RxBus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }

  public static void injectMWxapi(LoginPresenter instance, Provider<IWXAPI> mWxapiProvider) {
    instance.mWxapi = mWxapiProvider.get();
  }
}
