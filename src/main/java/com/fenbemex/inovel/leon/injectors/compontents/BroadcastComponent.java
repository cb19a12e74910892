/*
 * Declares a service-scoped injector for the network-state receiver. It depends on AppComponent
 * for shared objects and on BroadcastModule for the rest.
 */
package com.fenbemex.inovel.leon.injectors.compontents;

import com.fenbemex.inovel.leon.injectors.modules.BroadcastModule;
import com.fenbemex.inovel.leon.injectors.scopes.PerService;
import com.fenbemex.inovel.receiver.NetWorkStateReceiver;

import dagger.Component;

@PerService
@Component(
        modules = BroadcastModule.class,
        dependencies = AppComponent.class
)
public interface BroadcastComponent {
    void inject(NetWorkStateReceiver netWorkStateReceiver);
}
