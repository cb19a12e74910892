/*
 * Sets ReadActivity's mPresenter from a BookReadPresenter provider: create builds the injector and
 * injectMembers does the assignment. Unlike the injector in the activity package, no base-class
 * injection runs first.
 */
package com.fenbemex.inovel.read.ui;

import com.fenbemex.inovel.read.ui.presenter.BookReadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadActivity_MembersInjector implements MembersInjector<ReadActivity> {
  private final Provider<BookReadPresenter> mPresenterProvider;

  public ReadActivity_MembersInjector(Provider<BookReadPresenter> mPresenterProvider) {
    // The assert runs only with assertions enabled; otherwise a null provider first shows up as an
    // exception in injectMembers.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadActivity> create(Provider<BookReadPresenter> mPresenterProvider) {
    return new ReadActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
