/*
 * Declares the application-wide singleton graph built from AppModule and ApiModule. Dependent
 * components such as ActivityComponent can reach only the four objects its getters expose.
 */
package com.fenbemex.inovel.leon.injectors.compontents;

import android.content.SharedPreferences;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.fenbemex.inovel.leon.injectors.modules.ApiModule;
import com.fenbemex.inovel.leon.injectors.modules.AppModule;
import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.utils.RxBus;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                AppModule.class,
                ApiModule.class
        }
)
public interface AppComponent {

    DataManager getDataManager();

    RxBus getBus();

    IWXAPI getWxApi();

    SharedPreferences getPerferences();

}
