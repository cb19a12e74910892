/*
 * Supplies app-wide objects to Dagger from the one Application passed to the constructor: an event
 * bus, that application as both Context and Application, a WeChat API handle and a
 * SharedPreferences store. Each provider is marked @Singleton. The preferences provider takes its
 * Application as a parameter instead of reading the field.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbemex.inovel.leon.utils.RxBus;

import dagger.Module;
import dagger.Provides;

import in.co.selnovo.secure.core.KeyChainProvider;
import in.co.selnovo.secure.core.ObscuredPreferencesBuilder;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.inject.Singleton;

@Module
public class AppModule {

    Application mApplication;

    public AppModule(Application application) {

        mApplication = application;

    }

    @Provides
    @Singleton
    public RxBus provideBus() {
        return new RxBus();
    }

    @Provides
    @Singleton
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    IWXAPI provideWxApi() {

        // The same app id string goes to createWXAPI and to registerApp, and registration happens
        // before the handle is returned.
        IWXAPI api = WXAPIFactory.createWXAPI(mApplication, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        return api;

    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    SharedPreferences providePreferences(Application application) {

        // Encrypted preferences named after the package; falls back to the default preferences on failure
        try {

            // The key comes from a key chain named after the package name, so one name identifies
            // both the key and the preferences file.
            String key = KeyChainProvider.create(application, application.getApplicationContext().getPackageName()).getKey();
            return new ObscuredPreferencesBuilder()
                    .setApplication(application)
                    .obfuscateValue(true)
                    .obfuscateKey(true)
                    .setSharePrefFileName(application.getPackageName())
                    .setSecret(key)
                    .createSharedPrefs();

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after one of the two exceptions is caught. The default preferences are a
        // separate store from the package-named file, so values written to one are not seen in the
        // other.
        return PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());

    }

}
