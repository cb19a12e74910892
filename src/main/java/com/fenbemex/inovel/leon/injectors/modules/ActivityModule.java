/*
 * Module whose provider returns the same Activity it was constructed with on every call, bound in
 * the activity scope.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.app.Activity;

import com.fenbemex.inovel.leon.injectors.scopes.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
  private final Activity mActivity;

  public ActivityModule(Activity activity) {
    mActivity = activity;
  }

  @Provides
  @PerActivity
  public Activity provideActivity() {
    return mActivity;
  }
}
