/*
 * Persists one FreeModel as fastjson JSON under a single key in its own SharedPreferences file.
 * The free list can then be shown from cache before the network answers. Each save overwrites the
 * previous entry, and clear wipes the whole file.
 */
package com.fenbemex.inovel.module.free.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

public class FreeModelKepper {

    /**
     * 存儲持久化
     */
    public static void saveFreeModel(Context context, FreeModel model) {
        SharedPreferences sp = context.getSharedPreferences("free_model_1.0",
                Context.MODE_APPEND);

        String json = JSON.toJSONString(model);

        SharedPreferences.Editor editor = sp.edit();
        // 存储json
        editor.putString("free_model_key", json);
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit();
    }

    /**
     * 读取持久化
     */
    public static FreeModel getFreeModel(Context context) {
        FreeModel model = null;
        SharedPreferences sp = context.getSharedPreferences("free_model_1.0",
                Context.MODE_APPEND);
        // Returns null when nothing has been saved or after clear, so callers must null-check.
        String jsonStr = sp.getString("free_model_key", null);
        if (jsonStr != null) {
            model = JSON.parseObject(jsonStr, FreeModel.class);
        }
        return model;
    }

    public static void clear(Context context) {
        // A null context makes clear do nothing instead of failing.
        if (context != null) {
            SharedPreferences store = context.getSharedPreferences("free_model_1.0", Context.MODE_APPEND);
            SharedPreferences.Editor edit = store.edit();
            edit.clear();
            edit.commit();
        }
    }

}
