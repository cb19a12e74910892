/*
 * Loads an activity's recharge product and starts payment from a dialog. getActivityRecharge
 * stores the pID, fetches on an io thread and hands model.data to the view on the main thread,
 * caching it in mModel. showRechargeDialog builds the dialog from that cached model and, on
 * submit, requests an order with the stored pID.
 */
package com.fenbemex.inovel.leon.ui.activity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenbemex.inovel.common.pay.PayUtil;
import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.models.Recharge_DataModel;
import com.fenbemex.inovel.leon.utils.L;
import com.fenbemex.inovel.main.model.RechargeFromModel;
import com.fenbemex.inovel.module.recharge.util.BalanceUtil;
import com.fenbemex.inovel.module.recharge.view.RechargeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class ActivityPresenter implements ActivityContract.Presenter {

    ActivityContract.View mView;
    @Inject
    DataManager mDataManager;

    private RechargeFromModel from_article;

    @Inject
    public ActivityPresenter() {
    }

    Recharge_DataModel mModel;
    private String mPid;

    @Override
    public void getActivityRecharge(String pID) {
        mPid = pID;
        mDataManager.getActivityProducts(pID)
                .compose(mView.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Cached for showRechargeDialog, which passes it to the dialog.
                    mModel = model.data;
                    mView.setRechargeProduct(mModel);
                }, throwable -> L.e(throwable.getMessage()));
    }

    @Override
    public void showRechargeDialog(Context context) {
        final RechargeDialog rechargeDialog = new RechargeDialog(context, mModel);
        rechargeDialog.addSubmitOnClickListener(new RechargeDialog.SubmitOnClickListener() {
            @Override
            public void callback(String pid) {
                // aid stays empty when BalanceUtil has no recharge source recorded.
                String aid = "";
                from_article = BalanceUtil.getInstance().recharge_from;
                if (from_article != null) {
                    aid = from_article.id;
                }
                // Orders combine the activity pID from the fetch with the product pid chosen in
                // the dialog.
                PayUtil.getInstance().getOrderInfo(context, mPid, pid, aid);
            }
        });
        rechargeDialog.show();
    }

    @Override
    public void attachView(@NonNull ActivityContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
    }
}
