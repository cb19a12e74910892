package com.fenbemex.inovel.read.base;

/**
 * 持有 View 的 Presenter 基类，detach 后不再回调 View。
 */
public class RxPresenter<T> {

    protected T mView;

    public void attachView(T view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }
}
