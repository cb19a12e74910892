/*
 * Fills PhoneBindingFragment.mPresenter from a Provider of LoginPresenter. Instances come from
 * create. Each injectMembers call takes a fresh value from provider.get(); the static
 * injectMPresenter does the same without the null check.
 */
package com.fenbemex.inovel.leon.ui.login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneBindingFragment_MembersInjector implements MembersInjector<PhoneBindingFragment> {
  private final Provider<LoginPresenter> mPresenterProvider;

  public PhoneBindingFragment_MembersInjector(Provider<LoginPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PhoneBindingFragment> create(
      Provider<LoginPresenter> mPresenterProvider) {
    return new PhoneBindingFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PhoneBindingFragment instance) {
    // Passing a null fragment throws NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(PhoneBindingFragment instance, Provider<LoginPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
