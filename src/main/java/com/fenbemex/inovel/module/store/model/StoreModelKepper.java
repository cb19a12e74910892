/*
 * Caches one StoreModel as a JSON string under a fixed key in a named SharedPreferences file and
 * parses it back with the same library. Save, get and clear all open that same file, so clear also
 * drops any other key stored there.
 */
package com.fenbemex.inovel.module.store.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

public class StoreModelKepper {

    public static void saveStoreModel(Context context, StoreModel storeModel) {
        SharedPreferences preferences = context.getSharedPreferences("store_model_1.0", Context.MODE_APPEND);
        String content = JSON.toJSONString(storeModel);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("store_model_key", content);
        // commit writes synchronously, so a following getStoreModel sees the new value.
        editor.commit();

    }

    public static StoreModel getStoreModel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("store_model_1.0", Context.MODE_APPEND);
        String content = preferences.getString("store_model_key", null);
        // A missing key yields null rather than an empty model, so callers must check for null.
        return content != null ? JSON.parseObject(content, StoreModel.class) : null;
    }

    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("store_model_1.0", Context.MODE_APPEND);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
        }
    }
}
