/*
 * Fills the two injected fields of WXEntryActivity from providers. The constructor stores one
 * provider per field. injectMembers pulls a value from each provider into the given instance. The
 * static helpers set a single field from a provider passed in by the caller.
 */
package com.fenbemex.inovel.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.fenbemex.inovel.leon.utils.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WXEntryActivity_MembersInjector implements MembersInjector<WXEntryActivity> {
  private final Provider<IWXAPI> mApiProvider;
  private final Provider<RxBus> mBusProvider;

  public WXEntryActivity_MembersInjector(Provider<IWXAPI> mApiProvider, Provider<RxBus> mBusProvider) {  
    // A Java assert is checked only when assertions are enabled, so otherwise a null provider
    // fails later, at get().
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<WXEntryActivity> create(Provider<IWXAPI> mApiProvider, Provider<RxBus> mBusProvider) {  
    return new WXEntryActivity_MembersInjector(mApiProvider, mBusProvider);
  }

  @Override
  public void injectMembers(WXEntryActivity instance) {  
    // A null instance is rejected here, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
    instance.mBus = mBusProvider.get();
  }

  public static void injectMApi(WXEntryActivity instance, Provider<IWXAPI> mApiProvider) {  
    instance.mApi = mApiProvider.get();
  }

  public static void injectMBus(WXEntryActivity instance, Provider<RxBus> mBusProvider) {  
    instance.mBus = mBusProvider.get();
  }
}
