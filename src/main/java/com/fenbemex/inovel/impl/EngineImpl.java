/*
 * Engine factory installed by the engine setup; each page callback is a new PageCallBackProxyImpl.
 */
package com.fenbemex.inovel.impl;

import com.ap.base.element.BasePage;
import com.ap.base.factory.ImplFactory;

public class EngineImpl extends ImplFactory {

    @Override
    public BasePage createPageCallBack() {
        return new PageCallBackProxyImpl();
    }

}
