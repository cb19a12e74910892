/*
 * Dagger factory that builds a LoadingView from the provided Context, then runs the members
 * injector over it before returning it.
 */
package com.fenbemex.inovel.leon.widgets;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoadingView_Factory implements Factory<LoadingView> {
  private final MembersInjector<LoadingView> loadingViewMembersInjector;

  private final Provider<Context> contextProvider;

  public LoadingView_Factory(
      MembersInjector<LoadingView> loadingViewMembersInjector, Provider<Context> contextProvider) {
    // These null checks run only when Java assertions are enabled.
    assert loadingViewMembersInjector != null;
    this.loadingViewMembersInjector = loadingViewMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoadingView get() {
    // Each get call makes a new LoadingView through its single-argument constructor, which does
    // not call initView.
    return MembersInjectors.injectMembers(
        loadingViewMembersInjector, new LoadingView(contextProvider.get()));
  }

  public static Factory<LoadingView> create(
      MembersInjector<LoadingView> loadingViewMembersInjector, Provider<Context> contextProvider) {
    return new LoadingView_Factory(loadingViewMembersInjector, contextProvider);
  }
}
