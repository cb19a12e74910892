/*
 * Implements AppComponent as the application-wide graph. At construction it creates one provider
 * per binding, each wrapped in DoubleCheck, so the first get builds the object and later gets
 * return that same instance. The bindings form a chain: the Application feeds the HTTP cache and
 * the preferences, and the interceptors and cache feed the OkHttp client. Client and Gson feed the
 * ApiInterface binding, and that, with context, bus and preferences, feeds DataManager. The four
 * getters expose the end products to dependent components, and only AppModule has to be supplied.
 */
package com.fenbemex.inovel.leon.injectors.compontents;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.fenbemex.inovel.leon.injectors.modules.ApiModule;
import com.fenbemex.inovel.leon.injectors.modules.ApiModule_ProvideApiFactory;
import com.fenbemex.inovel.leon.injectors.modules.ApiModule_ProvideGsonFactory;
import com.fenbemex.inovel.leon.injectors.modules.ApiModule_ProvideHeaderInterceptorFactory;
import com.fenbemex.inovel.leon.injectors.modules.ApiModule_ProvideHttpLoggingInterceptorFactory;
import com.fenbemex.inovel.leon.injectors.modules.ApiModule_ProvideOkHttpCacheFactory;
import com.fenbemex.inovel.leon.injectors.modules.ApiModule_ProvideOkHttpClientFactory;
import com.fenbemex.inovel.leon.injectors.modules.ApiModule_ProvideRetrofitFactory;
import com.fenbemex.inovel.leon.injectors.modules.AppModule;
import com.fenbemex.inovel.leon.injectors.modules.AppModule_ProvideApplicationFactory;
import com.fenbemex.inovel.leon.injectors.modules.AppModule_ProvideBusFactory;
import com.fenbemex.inovel.leon.injectors.modules.AppModule_ProvideContextFactory;
import com.fenbemex.inovel.leon.injectors.modules.AppModule_ProvidePreferencesFactory;
import com.fenbemex.inovel.leon.injectors.modules.AppModule_ProvideWxApiFactory;
import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.net.ApiInterface;
import com.fenbemex.inovel.leon.net.HeaderInterceptor;
import com.fenbemex.inovel.leon.net.HttpLoggingInterceptor;
import com.fenbemex.inovel.leon.utils.RxBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
    /**
     * Each provider field is assigned once, in initialize, and never reassigned.
     */
    private Provider<Context> provideContextProvider;

    private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

    private Provider<HeaderInterceptor> provideHeaderInterceptorProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<Application> provideApplicationProvider;

    private Provider<Cache> provideOkHttpCacheProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<ApiInterface> provideRetrofitProvider;

    /**
     * Supplies the DataManager that getDataManager returns.
     */
    private Provider<DataManager> provideApiProvider;

    private Provider<RxBus> provideBusProvider;

    private Provider<SharedPreferences> providePreferencesProvider;

    private Provider<IWXAPI> provideWxApiProvider;

    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A provider must be assigned before any factory that takes it is created, since the factory
     * keeps the reference it was given. So the Application provider comes before cache and
     * preferences, and the client comes before the ApiInterface binding. Creating providers builds
     * no objects; those appear on the first get.
     */
    private void initialize(final Builder builder) {
        this.provideContextProvider =
                DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
        this.provideGsonProvider =
                DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(builder.apiModule));
        this.provideHeaderInterceptorProvider =
                DoubleCheck.provider(ApiModule_ProvideHeaderInterceptorFactory.create(builder.apiModule));
        this.provideHttpLoggingInterceptorProvider =
                DoubleCheck.provider(ApiModule_ProvideHttpLoggingInterceptorFactory.create(builder.apiModule));
        this.provideApplicationProvider =
                DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
        // The cache needs the Application, which is why provideApplicationProvider is assigned
        // just above.
        this.provideOkHttpCacheProvider =
                DoubleCheck.provider(
                        ApiModule_ProvideOkHttpCacheFactory.create(
                                builder.apiModule, provideApplicationProvider));
        // The first get here also creates the header interceptor, the logging interceptor and the
        // cache, which in turn creates the Application binding.
        this.provideOkHttpClientProvider =
                DoubleCheck.provider(
                        ApiModule_ProvideOkHttpClientFactory.create(
                                builder.apiModule,
                                provideHeaderInterceptorProvider,
                                provideHttpLoggingInterceptorProvider,
                                provideOkHttpCacheProvider));
        this.provideRetrofitProvider =
                DoubleCheck.provider(
                        ApiModule_ProvideRetrofitFactory.create(
                                builder.apiModule, provideGsonProvider, provideOkHttpClientProvider));
        this.provideBusProvider =
                DoubleCheck.provider(AppModule_ProvideBusFactory.create(builder.appModule));
        this.providePreferencesProvider =
                DoubleCheck.provider(AppModule_ProvidePreferencesFactory.create(
                        builder.appModule, provideApplicationProvider));
        // Last in the chain: its first get pulls context, ApiInterface (and through it Gson,
        // client, both interceptors, cache and Application), bus and preferences, each built once.
        this.provideApiProvider =
                DoubleCheck.provider(
                        ApiModule_ProvideApiFactory.create(
                                builder.apiModule,
                                provideContextProvider,
                                provideRetrofitProvider,
                                provideBusProvider,
                                providePreferencesProvider));
        // Needs only AppModule, so its position in the order is free.
        this.provideWxApiProvider =
                DoubleCheck.provider(AppModule_ProvideWxApiFactory.create(builder.appModule));
    }

    /**
     * Returns the single cached DataManager, so every dependent component and every activity sees
     * the same one.
     */
    @Override
    public DataManager getDataManager() {
        return provideApiProvider.get();
    }

    @Override
    public RxBus getBus() {
        return provideBusProvider.get();
    }

    @Override
    public IWXAPI getWxApi() {
        return provideWxApiProvider.get();
    }

    /**
     * Hands dependent components the same SharedPreferences instance that DataManager was built
     * with.
     */
    @Override
    public SharedPreferences getPerferences() {
        return providePreferencesProvider.get();
    }

    /**
     * appModule is required, while apiModule falls back to a default.
     */
    public static final class Builder {
        private AppModule appModule;

        private ApiModule apiModule;

        private Builder() {
        }

        /**
         * Checks appModule first and throws IllegalStateException naming AppModule when it is
         * missing. A missing ApiModule is replaced by a fresh default instance instead of failing.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (apiModule == null) {
                this.apiModule = new ApiModule();
            }
            return new DaggerAppComponent(this);
        }

        /**
         * A null argument is rejected at once with a NullPointerException.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * An ApiModule given here replaces the default that build would otherwise create; null is
         * rejected at once.
         */
        public Builder apiModule(ApiModule apiModule) {
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }
    }
}
