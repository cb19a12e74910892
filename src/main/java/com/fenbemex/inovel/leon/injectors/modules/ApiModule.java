package com.fenbemex.inovel.leon.injectors.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.e;
import com.google.gson.f;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.net.ApiInterface;
import com.fenbemex.inovel.leon.net.HeaderInterceptor;
import com.fenbemex.inovel.leon.net.HttpLoggingInterceptor;
import com.fenbemex.inovel.leon.net.IgnoreNullGsonConverterFactory;
import com.fenbemex.inovel.leon.utils.RxBus;

import dagger.h;
import dagger.i;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@h
public class ApiModule {
  @i
  @Singleton
  public OkHttpClient provideOkHttpClient(HeaderInterceptor headerInterceptor,
                                          HttpLoggingInterceptor logInterceptor,
                                          Cache cache) {
    // Interceptors run in the order added, so headers are set before the logger sees the request.
    // Only the connect timeout is set, to 30 s; read and write timeouts keep OkHttp's defaults.
    return new OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(logInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .cache(cache)
            .build();
  }

  @i
  @Singleton HttpLoggingInterceptor provideHttpLoggingInterceptor() {
    HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
    logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    return logInterceptor;
  }

  @i
  @Singleton IgnoreNullGsonConverterFactory provideIgnoreNullGsonConverterFactory(e gson) {
    return new IgnoreNullGsonConverterFactory(gson);
  }

  @i
  @Singleton HeaderInterceptor provideHeaderInterceptor() {
    return new HeaderInterceptor();
  }

  @i
  @Singleton Cache provideOkHttpCache(Application application) {
    // 10 * 1024 * 1024 = 10,485,760 bytes, kept under the application cache directory.
    int cacheSize = 10 * 1024 * 1024; // 10 MiB
    return new Cache(application.getCacheDir(), cacheSize);
  }

  @i
  @Singleton e provideGson() {
    f gsonBuilder = new f();
    // LOWER_CASE_WITH_UNDERSCORES maps a field named userName to the JSON key user_name, in both
    // directions.
    gsonBuilder.a(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
    return gsonBuilder.j();
  }

  @i
  @Singleton ApiInterface provideRetrofit(e gson,
                                          OkHttpClient okHttpClient) {
    // The converter uses the injected Gson, so it follows the same underscore naming. Calls are
    // adapted to RxJava 2 types.
    Retrofit retrofit = new Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(ApiInterface.BASE_URL)
            .build();
    return retrofit.create(ApiInterface.class);
  }

  @i
  @Singleton public DataManager provideApi(Context context, ApiInterface apiInterface,
                                           RxBus bus, SharedPreferences preferences) {
    return new DataManager(context, apiInterface, bus, preferences);
  }

  /**
   * Delegates to Object.equals, so modules still compare by identity.
   */
  @Override public boolean equals(Object obj) {
    return super.equals(obj);
  }
}
