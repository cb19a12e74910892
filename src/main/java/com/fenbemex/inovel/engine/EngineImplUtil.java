/*
 * A lazily built singleton whose initEngine points ImplFactory.implClazz at
 * com.fenbemex.inovel.impl.EngineImpl. It does this through an inner EngineInitializer subclass
 * that supplies that class.
 */
package com.fenbemex.inovel.engine;

import android.content.Context;

import com.ap.base.factory.ImplFactory;

public class EngineImplUtil {

    private static EngineImplUtil sEngineUtil;

    /**
     * Creates the instance on first call, rechecking for null inside the class lock after the
     * unsynchronized test.
     */
    public static EngineImplUtil getInstance() {
        if (sEngineUtil == null) {
            synchronized (EngineImplUtil.class) {
                if (sEngineUtil == null) {
                    try {
                        sEngineUtil = new EngineImplUtil();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return sEngineUtil;
    }

    /**
     * Each call builds a new initializer and runs it; repeated calls set the same class again.
     */
    public void initEngine(Context context) {
        new AppEngineInitializer(context).initialize();
    }

    /**
     * 初始化引擎总工厂
     */
    private class AppEngineInitializer extends EngineInitializer {

        private AppEngineInitializer(Context context) {
            super(context);
        }

        @Override
        protected Class<? extends ImplFactory> getEngineImpl() {
            return com.fenbemex.inovel.impl.EngineImpl.class;
        }
    }
}
