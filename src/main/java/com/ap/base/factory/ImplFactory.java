package com.ap.base.factory;

import com.ap.base.element.PageCallback;

/**
 * Factory the app plugs in by setting implClazz (EngineUtil) before the first page opens.
 */
public abstract class ImplFactory {
    public static Class<? extends ImplFactory> implClazz;
    private static ImplFactory instance;

    public static synchronized ImplFactory getInstance() {
        if (instance == null || instance.getClass() != implClazz) {
            try {
                instance = implClazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + implClazz, e);
            }
        }
        return instance;
    }

    public abstract PageCallback createPageCallBack();
}
