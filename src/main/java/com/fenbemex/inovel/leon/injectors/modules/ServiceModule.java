/*
 * Dagger module exposing the Service passed to its constructor, bound under the PerActivity scope.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.app.Service;

import com.fenbemex.inovel.leon.injectors.scopes.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ServiceModule {

    Service mService;

    public ServiceModule(Service service) {
        this.mService = service;
    }

    @PerActivity
    @Provides
    public Service provideService() {
        return mService;
    }

}
