/*
 * Fills CateListFragment's presenter and adapter fields from two providers: injectMembers sets
 * both on one fragment, and the static helpers each set one field. CateListFragment relies on the
 * presenter field being set here before it calls attachView.
 */
package com.fenbemex.inovel.leon.ui.catalog;

import com.fenbemex.inovel.leon.adapter.ChapterListAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CateListFragment_MembersInjector implements MembersInjector<CateListFragment> {
  private final Provider<CatalogPresenter> mPresenterProvider;

  private final Provider<ChapterListAdapter> mAdapterProvider;

  public CateListFragment_MembersInjector(
      Provider<CatalogPresenter> mPresenterProvider, Provider<ChapterListAdapter> mAdapterProvider) {
    // These null checks run only when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<CateListFragment> create(
      Provider<CatalogPresenter> mPresenterProvider, Provider<ChapterListAdapter> mAdapterProvider) {
    return new CateListFragment_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(CateListFragment instance) {
    // A null fragment fails with an explicit message before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider returns on this call.
    instance.mPresenter = mPresenterProvider.get();
    instance.mAdapter = mAdapterProvider.get();
  }

  public static void injectMPresenter(
      CateListFragment instance, Provider<CatalogPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMAdapter(
      CateListFragment instance, Provider<ChapterListAdapter> mAdapterProvider) {
    instance.mAdapter = mAdapterProvider.get();
  }
}
