/*
 * Dagger module that hands the BroadcastReceiver given at construction to the graph under the
 * PerService scope. It creates nothing itself, and a null receiver stored here fails later in the
 * factory's null check.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.content.BroadcastReceiver;

import com.fenbemex.inovel.leon.injectors.scopes.PerService;

import dagger.Module;
import dagger.Provides;

@Module
public class BroadcastModule {

    BroadcastReceiver receiver;

    public BroadcastModule(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @PerService
    @Provides
    public BroadcastReceiver provideBroadcastReceiver() {
        return this.receiver;
    }

}
