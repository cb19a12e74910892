/*
 * Declares the Retrofit endpoints of the novel service, all resolved relative to BASE_URL:
 * requesting an SMS code, SMS, social and token login, phone binding, a paged chapter catalog, and
 * product listings. Methods that return Call send nothing until the caller executes or enqueues
 * them. Methods that return Observable hand the parsed model through RxJava once subscribed.
 * Request bodies are the model objects passed as @Body arguments.
 */
package com.fenbemex.inovel.leon.net;

import com.fenbemex.inovel.data.api.Api;
import com.fenbemex.inovel.leon.models.ActivityProductModel;
import com.fenbemex.inovel.leon.models.LoginBodyModel;
import com.fenbemex.inovel.leon.models.LoginSmsModel;
import com.fenbemex.inovel.leon.models.PhoneBindingModel;
import com.fenbemex.inovel.leon.models.RechargeModel;
import com.fenbemex.inovel.leon.models.UserModel;
import com.fenbemex.inovel.main.model.LoginModel;
import com.fenbemex.inovel.main.model.SmsCodeModel;
import com.fenbemex.inovel.module.home.model.CateModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * The trailing slash matters because Retrofit resolves relative paths such as "sms/code"
     * against this base URL. Without it, the last path segment of the host URL would be replaced
     * instead of extended.
     */
    String BASE_URL = Api.getMainHost() + "/";

    /**
     * 发送验证码
     */
    @POST("sms/code")
    Call<ResponseBody> getSmsCode(@Body SmsCodeModel smsCodeModel);

    /**
     * 普通登录 Android
     */
    @POST("sms/login")
    Observable<LoginModel> getLoginModel(@Body LoginSmsModel loginSmsModel);

    /**
     * 第三方登录
     *
     * @param loginBodyModel
     */
    @POST("socialite/login")
    Observable<UserModel> getLoginSocialite(@Body LoginBodyModel loginBodyModel);

    /**
     * 通过tocken获取信息
     */
    @POST("socialite/token_login")
    Observable<LoginModel> getLoginToken(@Body LoginSmsModel loginSmsModel);

    /**
     * 绑定手机
     */
    @POST("binding")
    Call<Void> getPhoneBinding(@Body PhoneBindingModel phoneBindingModel);

    /**
     * 目录列表
     */
    @GET("novels/catalog/{novel_id}")
    Observable<CateModel> getCateModel(@Path("novel_id") String novel_id, @Query("start") int start, @Query("limit") int limit);

    /**
     * 会员充值商品列表
     */
    @GET("products")
    Observable<RechargeModel> getProducts();

    /**
     * 活动商品
     */
    @GET("products/{pid}")
    Observable<ActivityProductModel> getActivityProducts(@Path("pid") String pid);

}
