/*
 * Injects ReadActivity in two steps: first the BaseActivity members through the supertype
 * injector, then mPresenter from its provider. This order puts the base-class fields in place
 * before the presenter field is set. create only wraps the constructor.
 */
package com.fenbemex.inovel.read.ui.activity;

import com.fenbemex.inovel.read.base.BaseActivity;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.fenbemex.inovel.read.ui.presenter.BookReadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadActivity_MembersInjector implements MembersInjector<ReadActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<BookReadPresenter> mPresenterProvider;

  public ReadActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector, Provider<BookReadPresenter> mPresenterProvider) {
    // Asserts apply only when assertions are enabled; with them off, a null argument fails later
    // inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(ReadActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked once per injection, so whether activities share a presenter depends on
    // that provider.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<ReadActivity> create(
      MembersInjector<BaseActivity> supertypeInjector, Provider<BookReadPresenter> mPresenterProvider) {
    return new ReadActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
