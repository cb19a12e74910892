/*
 * Stores one RechargeModel as fastjson text under a fixed key in the shared preferences file
 * recharge_model_1.0, reads it back, and wipes that file. All three methods open the same file, so
 * what saveRechargeModel writes is what getRechargeModel parses, and clear removes it.
 */
package com.fenbemex.inovel.module.recharge.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

public class RechargeModelKepper {

    /**
     * The mode is MODE_APPEND, which lint does not list for getSharedPreferences, so the lint check is suppressed.
     */
    @SuppressLint("WrongConstant")
    public static void saveRechargeModel(Context base, RechargeModel rechargeModel) {
        SharedPreferences shp = base.getSharedPreferences("recharge_model_1.0", Context.MODE_APPEND);
        String json = JSON.toJSONString(rechargeModel);
        SharedPreferences.Editor shpEditor = shp.edit();
        shpEditor.putString("recharge_model_key", json);
        // commit writes synchronously before returning, so the call blocks the calling thread
        // until the file is written.
        shpEditor.commit();
    }

    /**
     * @return 返回保存的充值数据，没有则为 null
     */
    @SuppressLint("WrongConstant")
    public static RechargeModel getRechargeModel(Context base) {
        SharedPreferences shp = base.getSharedPreferences("recharge_model_1.0",
            Context.MODE_APPEND);
        String json = shp.getString("recharge_model_key", null);
        // Null means nothing was saved yet or clear has run since; otherwise the stored text is
        // parsed back into a model.
        if (null != json) {
            return JSON.parseObject(json, RechargeModel.class);
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public static void clear(Context base){
        // A null context is ignored here, while the other two methods dereference it directly.
        if (null!=base) {
            SharedPreferences shp = base.getSharedPreferences("recharge_model_1.0",
                Context.MODE_APPEND);
            SharedPreferences.Editor shpEditor = shp.edit();
            // This drops every key in the file, not only recharge_model_key.
            shpEditor.clear();
            shpEditor.commit();
        }
    }
}
