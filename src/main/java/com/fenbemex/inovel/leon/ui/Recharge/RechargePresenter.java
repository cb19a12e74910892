/*
 * Loads recharge products from DataManager and passes their data list to the attached view.
 * attachView must run before getProducts, since the stream is bound to the view's lifecycle and
 * delivers its result to that view.
 */
package com.fenbemex.inovel.leon.ui.Recharge;

import android.support.annotation.NonNull;

import com.fenbemex.inovel.leon.managers.DataManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class RechargePresenter implements RechargeContract.Presenter {

    @Inject
    DataManager mDataManager;
    RechargeContract.View mView;

    @Inject
    public RechargePresenter() {
    }

    @Override
    public void getProducts() {
        // Fetches on the io scheduler and delivers on the main thread; errors reach an empty
        // handler, so a failed load leaves the view untouched.
        mDataManager.getProducts()
                .compose(mView.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recharge -> mView.setProducts(recharge.data), throwable -> {
                });
    }

    @Override
    public void attachView(@NonNull RechargeContract.View mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {

    }
}
