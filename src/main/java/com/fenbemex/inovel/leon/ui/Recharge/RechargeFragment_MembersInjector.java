/*
 * Fills a RechargeFragment's presenter and adapter fields from two providers. injectMembers sets
 * both in one call and rejects a null fragment with a NullPointerException. The static inject
 * methods each set one field from a provider passed per call. Each call asks the provider anew, so
 * whether the same instance comes back depends on that provider.
 */
package com.fenbemex.inovel.leon.ui.Recharge;

import com.fenbemex.inovel.leon.adapter.RechargeProductsAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargeFragment_MembersInjector implements MembersInjector<RechargeFragment> {
  private final Provider<RechargePresenter> mPresenterProvider;

  private final Provider<RechargeProductsAdapter> mAdapterProvider;

  public RechargeFragment_MembersInjector(Provider<RechargePresenter> mPresenterProvider,
      Provider<RechargeProductsAdapter> mAdapterProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, at get().
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<RechargeFragment> create(
      Provider<RechargePresenter> mPresenterProvider,
      Provider<RechargeProductsAdapter> mAdapterProvider) {
    return new RechargeFragment_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(RechargeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mAdapter = mAdapterProvider.get();
  }

  public static void injectMPresenter(RechargeFragment instance,
      Provider<RechargePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMAdapter(RechargeFragment instance,
      Provider<RechargeProductsAdapter> mAdapterProvider) {
    instance.mAdapter = mAdapterProvider.get();
  }
}
