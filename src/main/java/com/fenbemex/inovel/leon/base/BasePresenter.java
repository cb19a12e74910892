/*
 * Presenter contract: holds one view of type T from attachView until detachView.
 */
package com.fenbemex.inovel.leon.base;

import android.support.annotation.NonNull;

public interface BasePresenter<T extends BaseView> {
    /**
     * 绑定View
     *   * @param view View
     */
    void attachView(@NonNull T view);
    
    /**
     * 释放View
     */
    void detachView();
}
