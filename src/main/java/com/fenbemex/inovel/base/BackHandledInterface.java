package com.fenbemex.inovel.base;

/**
 * Fragment返回事件
 */
public interface BackHandledInterface {
    /**
     * 设置当前选中的Fragment
     */
    void setSelectedFragment(BaseFragment selectedFragment);
}
