/*
 * A lazily created singleton that sets the static ImplFactory.implClazz to
 * com.fenbemex.inovel.impl.EngineImpl without needing a context. That is the same class
 * EngineImplUtil installs.
 */
package com.fenbemex.inovel.engine;

import com.ap.base.factory.ImplFactory;

public class EngineUtil {

    private static EngineUtil sEngineUtil;

    public static EngineUtil getInstance() {
        if (sEngineUtil == null) {
            synchronized (EngineUtil.class) {
                if (sEngineUtil == null) {
                    try {
                        sEngineUtil = new EngineUtil();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return sEngineUtil;
    }

    /**
     * create real engine impl
     *
     * @return ImplFactory
     */
    protected Class<? extends ImplFactory> getEngineImpl() {
        // Overriding this in a subclass changes what initEngine installs; getInstance itself
        // always builds a plain EngineUtil.
        return com.fenbemex.inovel.impl.EngineImpl.class;
    }


    public void initEngine() {
        // build engine impl, 工厂 类型设置
        ImplFactory.implClazz = getEngineImpl();
    }

}
