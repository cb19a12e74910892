/*
 * Fills ActivityPresenter's mDataManager field from a Provider. Each injection asks the provider
 * again, so whether presenters share one DataManager depends on that provider.
 */
package com.fenbemex.inovel.leon.ui.activity;

import com.fenbemex.inovel.leon.managers.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityPresenter_MembersInjector implements MembersInjector<ActivityPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public ActivityPresenter_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    assert mDataManagerProvider != null;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<ActivityPresenter> create(
      Provider<DataManager> mDataManagerProvider) {
    return new ActivityPresenter_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(ActivityPresenter instance) {
    // A null target fails here with a clear message rather than on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
  }

  /**
   * Single-field variant; unlike injectMembers it does no null check on the instance.
   */
  public static void injectMDataManager(
      ActivityPresenter instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
