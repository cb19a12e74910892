/*
 * Base for setup classes: initialize writes whatever class the subclass's getEngineImpl returns
 * into the static ImplFactory.implClazz, and the constructor keeps the given context for
 * subclasses.
 */
package com.fenbemex.inovel.engine;

import android.content.Context;

import com.ap.base.factory.ImplFactory;

public abstract class EngineInitializer {

    protected Context mContext;

    public EngineInitializer(Context appCon) {
        mContext = appCon;
    }

    public void initialize() {
        //  build engine impl     ,  引擎实现的实现初始化
        ImplFactory.implClazz = getEngineImpl();
    }

    /**
     * 获取引擎工厂实现
     * @return 引擎工厂实现
     */
    protected abstract Class<? extends ImplFactory> getEngineImpl();

}
