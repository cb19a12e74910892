/*
 * Loads one range of chapters through DataManager on the IO scheduler and hands the list to the
 * attached view on the main thread, with the stream tied to the view's lifecycle.
 */
package com.fenbemex.inovel.leon.ui.catalog;

import android.support.annotation.NonNull;

import com.fenbemex.inovel.leon.injectors.scopes.PerFragment;
import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.utils.L;
import com.fenbemex.inovel.leon.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

@PerFragment
public class CatalogPresenter implements CatalogContract.Persenter {

    CatalogContract.View mView;

    @Inject
    DataManager mDataManager;
    @Inject
    RxBus mBus;

    @Inject
    public CatalogPresenter() {
    }

    @Override
    public void getChapterList(String novel_id, int start, int count) {
        // mView is dereferenced here at once, so attachView must have run first; a failure is only
        // logged, and the view then gets no list.
        mDataManager.getCateModel(novel_id, start, count)
                .compose(mView.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        model -> mView.showChapterList(model.data),
                        throwable -> L.e(throwable.toString())
                );
    }

    @Override
    public void attachView(@NonNull CatalogContract.View view) {
        // Stores the view used by every later request.
        mView = view;
    }

    @Override
    public void detachView() {

    }
}
