package com.fenbemex.inovel.leon.injectors.modules;

import android.app.Activity;

import com.fenbemex.inovel.leon.injectors.scopes.PerActivity;

import dagger.h;
import dagger.i;

@h
public class ActivityModule {
  private final Activity mActivity;

  /**
   * Holds the given activity. provideActivity returns this same instance on every call.
   */
  public ActivityModule(Activity activity) {
    mActivity = activity;
  }

  @i
  @PerActivity
  public Activity provideActivity() {
    return mActivity;
  }
}
