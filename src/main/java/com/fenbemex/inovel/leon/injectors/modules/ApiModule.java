/*
 * Builds the singleton networking stack and the DataManager on top of it. The cache and the two
 * interceptors feed provideOkHttpClient. That client and the Gson instance feed provideRetrofit,
 * which returns the ApiInterface implementation. The DataManager combines that interface with a
 * Context, RxBus and SharedPreferences supplied by other bindings. Every provider is @Singleton,
 * so each object is built at most once per component that installs this module.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.net.ApiInterface;
import com.fenbemex.inovel.leon.net.HeaderInterceptor;
import com.fenbemex.inovel.leon.net.HttpLoggingInterceptor;
import com.fenbemex.inovel.leon.net.IgnoreNullGsonConverterFactory;
import com.fenbemex.inovel.leon.utils.RxBus;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ApiModule {
  @Provides
  @Singleton
  public OkHttpClient provideOkHttpClient(HeaderInterceptor headerInterceptor,
                                          HttpLoggingInterceptor logInterceptor,
                                          Cache cache) {
    // The header interceptor is added before the logging interceptor, so it is called first on
    // each request. Only the connect timeout is set, to 30 seconds; read and write timeouts keep
    // OkHttp's defaults.
    return new OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(logInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .cache(cache)
            .build();
  }

  @Provides
  @Singleton HttpLoggingInterceptor provideHttpLoggingInterceptor() {
    HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
    logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    return logInterceptor;
  }

  @Provides
  @Singleton IgnoreNullGsonConverterFactory provideIgnoreNullGsonConverterFactory(Gson gson) {
    return new IgnoreNullGsonConverterFactory(gson);
  }

  @Provides
  @Singleton HeaderInterceptor provideHeaderInterceptor() {
    return new HeaderInterceptor();
  }

  @Provides
  @Singleton Cache provideOkHttpCache(Application application) {
    // 10 * 1024 * 1024 = 10,485,760 bytes, stored under the application's cache directory.
    int cacheSize = 10 * 1024 * 1024; // 10 MiB
    return new Cache(application.getCacheDir(), cacheSize);
  }

  @Provides
  @Singleton Gson provideGson() {
    GsonBuilder gsonBuilder = new GsonBuilder();
    // LOWER_CASE_WITH_UNDERSCORES maps a Java field such as chapterName to the JSON key
    // chapter_name, both when parsing and when serializing.
    gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
    return gsonBuilder.create();
  }

  @Provides
  @Singleton ApiInterface provideRetrofit(Gson gson,
                                          OkHttpClient okHttpClient) {
    // Retrofit shares the client above, so every API call goes through both interceptors and the
    // disk cache. The RxJava2 adapter lets ApiInterface methods return Rx types. BASE_URL must end
    // with "/" or Retrofit's build() throws.
    Retrofit retrofit = new Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(ApiInterface.BASE_URL)
            .build();
    return retrofit.create(ApiInterface.class);
  }

  @Provides
  @Singleton public DataManager provideApi(Context context, ApiInterface apiInterface,
                                           RxBus bus, SharedPreferences preferences) {
    return new DataManager(context, apiInterface, bus, preferences);
  }

  /**
   * Delegates to Object.equals, so two ApiModule instances are equal only when they are the same
   * object.
   */
  @Override public boolean equals(Object obj) {
    return super.equals(obj);
  }
}
