/*
 * Builds ActivityPresenter instances for injection. get creates a presenter with its no-argument
 * constructor and runs it through the members injector, so mDataManager is filled before the
 * presenter is returned.
 */
package com.fenbemex.inovel.leon.ui.activity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ActivityPresenter_Factory implements Factory<ActivityPresenter> {
  private final MembersInjector<ActivityPresenter> activityPresenterMembersInjector;

  public ActivityPresenter_Factory(MembersInjector<ActivityPresenter> activityPresenterMembersInjector) {
    // A null injector is rejected here only when Java assertions are enabled.
    assert activityPresenterMembersInjector != null;
    this.activityPresenterMembersInjector = activityPresenterMembersInjector;
  }

  @Override
  public ActivityPresenter get() {
    return MembersInjectors.injectMembers(activityPresenterMembersInjector, new ActivityPresenter());
  }

  public static Factory<ActivityPresenter> create(MembersInjector<ActivityPresenter> activityPresenterMembersInjector) {
    return new ActivityPresenter_Factory(activityPresenterMembersInjector);
  }
}
