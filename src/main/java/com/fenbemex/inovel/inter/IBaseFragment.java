/*
 * Contract for fragment setup: a layout id plus hooks for view setup, view lookup, listeners and
 * data loading.
 */
package com.fenbemex.inovel.inter;

import android.os.Bundle;
import android.view.View;

public interface IBaseFragment {

    int getCreateViewLayoutId();

    void initView(View rootView, Bundle savedInstanceState);

    void findView(View rootView, Bundle savedInstanceState);

    void initListener();

    void initData();

}
