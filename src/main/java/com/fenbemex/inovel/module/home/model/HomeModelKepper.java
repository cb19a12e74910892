/*
 * Caches the home page response as a JSON string in shared preferences so it can be read back
 * later. saveHomeModel writes it with fastjson, getHomeModel parses it back or returns null when
 * nothing is stored, and clear wipes the whole file. All three must use the same file name, and
 * save and read the same key.
 */
package com.fenbemex.inovel.module.home.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

public class HomeModelKepper {

    //保存数据
    public static void saveHomeModel(Context context, HomeModel model){
        SharedPreferences sharedPreferences = context.getSharedPreferences("home_model_1.0", Context.MODE_APPEND);
        String str = JSON.toJSONString(model);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("home_model_key", str);
        // commit writes synchronously, so the data is stored by the time the method returns.
        editor.commit();
    }

    //读取数据
    public static HomeModel getHomeModel(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("home_model_1.0", Context.MODE_APPEND);
        String str = sharedPreferences.getString("home_model_key",null);
        if(str!=null){
            return JSON.parseObject(str,HomeModel.class);
        }
        return null;
    }

    //删除数据
    public static void clear(Context context){
        if(context!=null){
            SharedPreferences sharedPreferences = context.getSharedPreferences("home_model_1.0", Context.MODE_APPEND);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();
        }
    }
}
