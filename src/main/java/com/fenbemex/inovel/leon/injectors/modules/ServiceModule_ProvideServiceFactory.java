/*
 * Dagger Factory that returns the Service held by a ServiceModule on each get, throwing
 * NullPointerException when that Service is null.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.app.Service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideServiceFactory implements Factory<Service> {

    private final ServiceModule module;

    public ServiceModule_ProvideServiceFactory(ServiceModule module) {
        // This is a Java assert, so it has effect only when assertions are enabled at run time.
        assert module != null;
        this.module = module;
    }

    @Override
    public Service get() {
        return Preconditions.checkNotNull(module.provideService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Service> create(ServiceModule module) {
        return new ServiceModule_ProvideServiceFactory(module);
    }

}
