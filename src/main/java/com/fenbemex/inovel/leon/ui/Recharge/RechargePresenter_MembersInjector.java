/*
 * Sets a RechargePresenter's mDataManager from a DataManager provider. injectMembers throws
 * NullPointerException on a null presenter. injectMDataManager sets the same field from a provider
 * passed per call and makes no null check of its own. RechargePresenter_Factory depends on an
 * injector of this kind, because the presenter's constructor leaves mDataManager unset.
 */
package com.fenbemex.inovel.leon.ui.Recharge;

import com.fenbemex.inovel.leon.managers.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargePresenter_MembersInjector implements MembersInjector<RechargePresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public RechargePresenter_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    // Checked only when Java assertions are enabled.
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<RechargePresenter> create(
      Provider<DataManager> mDataManagerProvider) {
    return new RechargePresenter_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(RechargePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(RechargePresenter instance,
      Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
