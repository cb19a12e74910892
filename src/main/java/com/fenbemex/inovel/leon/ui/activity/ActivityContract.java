/*
 * Declares the view and presenter pair for a recharge activity screen. The presenter loads
 * products for a pID and opens the purchase dialog, and the view renders the loaded product.
 */
package com.fenbemex.inovel.leon.ui.activity;

import android.content.Context;

import com.fenbemex.inovel.leon.base.BasePresenter;
import com.fenbemex.inovel.leon.base.LifecycleView;
import com.fenbemex.inovel.leon.models.Recharge_DataModel;

interface ActivityContract {

    interface View extends LifecycleView {
        // 展示充值产品信息
        void setRechargeProduct(Recharge_DataModel dataModel);
    }

    interface Presenter extends BasePresenter<View> {
        void getActivityRecharge(String pID);
        void showRechargeDialog(Context context);
    }
}
