/*
 * Declares a service-scoped component depending on AppComponent and ServiceModule; having no
 * methods, it exposes and injects nothing.
 */
package com.fenbemex.inovel.leon.injectors.compontents;

import com.fenbemex.inovel.leon.injectors.modules.ServiceModule;
import com.fenbemex.inovel.leon.injectors.scopes.PerService;

import dagger.Component;

@PerService
@Component(modules = ServiceModule.class, dependencies = AppComponent.class)
public interface ServiceComponent {
}
