/*
 * Builds a new RechargePresenter on every get() call. It constructs one with the no-argument
 * constructor, then runs the supplied members injector on it, so mDataManager is filled before it
 * is returned. create is a static shorthand for the constructor.
 */
package com.fenbemex.inovel.leon.ui.Recharge;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RechargePresenter_Factory implements Factory<RechargePresenter> {
  private final MembersInjector<RechargePresenter> rechargePresenterMembersInjector;

  public RechargePresenter_Factory(MembersInjector<RechargePresenter> rechargePresenterMembersInjector) {
    assert rechargePresenterMembersInjector != null;
    this.rechargePresenterMembersInjector = rechargePresenterMembersInjector;
  }

  @Override
  public RechargePresenter get() {
    return MembersInjectors.injectMembers(
        rechargePresenterMembersInjector, new RechargePresenter());
  }

  public static Factory<RechargePresenter> create(
      MembersInjector<RechargePresenter> rechargePresenterMembersInjector) {
    return new RechargePresenter_Factory(rechargePresenterMembersInjector);
  }
}
