/*
 * Thin layer between callers and the Retrofit ApiInterface. Each request method copies its
 * arguments into a request model, passes it to the matching interface method and returns the Call
 * or Observable untouched. The constructor takes the context, API, bus and preferences together,
 * and getContext hands the stored context back.
 */
package com.fenbemex.inovel.leon.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbemex.inovel.leon.models.ActivityProductModel;
import com.fenbemex.inovel.leon.models.LoginBodyModel;
import com.fenbemex.inovel.leon.models.LoginSmsModel;
import com.fenbemex.inovel.leon.models.PhoneBindingModel;
import com.fenbemex.inovel.leon.models.RechargeModel;
import com.fenbemex.inovel.leon.models.UserModel;
import com.fenbemex.inovel.leon.net.ApiInterface;
import com.fenbemex.inovel.leon.utils.RxBus;
import com.fenbemex.inovel.main.model.LoginModel;
import com.fenbemex.inovel.main.model.SmsCodeModel;
import com.fenbemex.inovel.module.home.model.CateModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DataManager {

    private Context mContext;

    ApiInterface mApiService;
    RxBus mBus;

    private SharedPreferences mPreferences;

    public DataManager(Context context, ApiInterface apiInterface, RxBus rxBus, SharedPreferences preferences) {

        mContext = context;
        mApiService = apiInterface;
        mBus = rxBus;
        mPreferences = preferences;

    }

    /**
     * Both arguments are copied as given, with no check for null or empty values. The returned
     * Call sends nothing until execute or enqueue is called on it.
     */
    public Call<ResponseBody> getSmsCode(String phone, String use) {

        SmsCodeModel requestModel = new SmsCodeModel();
        requestModel.phone = phone;
        requestModel.use = use;

        return mApiService.getSmsCode(requestModel);

    }

    /**
     * start and limit are forwarded as given, with no range check.
     */
    public Observable<CateModel> getCateModel(String novelId, int start, int limit) {
        return mApiService.getCateModel(novelId, start, limit);
    }

    /**
     * Leaves the model's token null; getLoginToken below uses the same model type with token set.
     */
    public Observable<LoginModel> getLoginModel(String phone, String code) {

        LoginSmsModel requestModel = new LoginSmsModel();
        requestModel.phone = phone;
        requestModel.code = code;

        return mApiService.getLoginModel(requestModel);

    }

    public Observable<LoginModel> getLoginToken(String phone, String code, String token) {

        LoginSmsModel requestModel = new LoginSmsModel();
        requestModel.phone = phone;
        requestModel.code = code;
        requestModel.token = token;

        return mApiService.getLoginToken(requestModel);

    }

    /**
     * A Call<Void> carries no parsed body, so the caller learns the outcome from the response
     * status alone.
     */
    public Call<Void> getPhoneBinding(String phone, String code) {

        PhoneBindingModel requestModel = new PhoneBindingModel();
        requestModel.phone = phone;
        requestModel.code = code;

        return mApiService.getPhoneBinding(requestModel);

    }

    /**
     * Maps camelCase arguments onto the snake_case fields of LoginBodyModel, for example clientId
     * into client_id and accessToken into access_token.
     */
    public Observable<UserModel> getLoginSocialite(String driver, String clientId, String uid, String code, String accessToken) {

        LoginBodyModel requestModel = new LoginBodyModel();
        requestModel.driver = driver;
        requestModel.client_id = clientId;
        requestModel.uid = uid;
        requestModel.code = code;
        requestModel.access_token = accessToken;

        return mApiService.getLoginSocialite(requestModel);

    }

    public Observable<RechargeModel> getProducts() {
        return mApiService.getProducts();
    }

    /**
     * The id goes into the interface call unchanged, and the reply wraps a single
     * Recharge_DataModel rather than a list.
     */
    public Observable<ActivityProductModel> getActivityProducts(String id) {
        return mApiService.getActivityProducts(id);
    }

    public Context getContext() {
        return mContext;
    }

}
