package com.fenbemex.inovel.leon.injectors.compontents;

import com.fenbemex.inovel.leon.injectors.modules.ServiceModule;
import com.fenbemex.inovel.leon.injectors.scopes.PerService;

import dagger.d;

/**
 * Declares no methods, so it exposes no bindings and injects nothing.
 */
@PerService
@d(a = ServiceModule.class, b = AppComponent.class)
public interface ServiceComponent {
}
