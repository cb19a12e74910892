/*
 * A view that can tie Rx streams to its lifecycle.
 */
package com.fenbemex.inovel.leon.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface LifecycleView extends BaseView {
    <T> LifecycleTransformer<T> bindToLifecycle();
}
