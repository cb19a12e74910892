/*
 * Fills ActivityRechargeFragment's mPresenter field from a Provider. Each injection asks the
 * provider again, so whether fragments share a presenter depends on that provider.
 */
package com.fenbemex.inovel.leon.ui.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityRechargeFragment_MembersInjector implements MembersInjector<ActivityRechargeFragment> {
  private final Provider<ActivityPresenter> mPresenterProvider;

  public ActivityRechargeFragment_MembersInjector(Provider<ActivityPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityRechargeFragment> create(
      Provider<ActivityPresenter> mPresenterProvider) {
    return new ActivityRechargeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityRechargeFragment instance) {
    // A null target fails here with a clear message rather than on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Single-field variant; unlike injectMembers it does no null check on the instance.
   */
  public static void injectMPresenter(
      ActivityRechargeFragment instance, Provider<ActivityPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
