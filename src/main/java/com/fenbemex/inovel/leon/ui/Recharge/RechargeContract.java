/*
 * Pairs the recharge screen's view and presenter: the presenter fetches products and hands the
 * list to the view through setProducts.
 */
package com.fenbemex.inovel.leon.ui.Recharge;

import com.fenbemex.inovel.leon.base.BasePresenter;
import com.fenbemex.inovel.leon.base.LifecycleView;
import com.fenbemex.inovel.leon.models.Recharge_DataModel;

import java.util.List;

interface RechargeContract {
    interface View extends LifecycleView {
        void setProducts(List<Recharge_DataModel> list);
    }

    interface Presenter extends BasePresenter<View> {
        void getProducts();
    }
}
