/*
 * Adapter for recharge products: for each row it creates a RechargeItemHolder from the parent's
 * context and passes that row's Recharge_DataModel to the holder, which does all the formatting
 * and styling.
 */
package com.fenbemex.inovel.leon.adapter;

import android.view.ViewGroup;

import com.baidu.mawmd.corelib.ui.adapter.BaseViewAdapter;
import com.fenbemex.inovel.leon.adapter.holders.RechargeItemHolder;
import com.fenbemex.inovel.leon.models.Recharge_DataModel;

import javax.inject.Inject;

public class RechargeProductsAdapter extends BaseViewAdapter<Recharge_DataModel, RechargeItemHolder> {
    @Inject
    public RechargeProductsAdapter() {
        super();
    }


    @Override
    protected RechargeItemHolder onCreateItemView(ViewGroup parent, int viewType) {
        return new RechargeItemHolder(parent.getContext());
    }

    @Override
    protected void onBindView(RechargeItemHolder holder, Recharge_DataModel data, int position) {
        holder.onBindView(data);
    }

}
