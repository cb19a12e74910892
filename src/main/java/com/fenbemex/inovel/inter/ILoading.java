/*
 * Loading view contract covering show, hide, error and empty states, and a retry action.
 */
package com.fenbemex.inovel.inter;

public interface ILoading {

    void show();

    void hide();

    void onError();

    void onDataEmpty();

    void setOnRetryAction(Runnable runnable);

}
