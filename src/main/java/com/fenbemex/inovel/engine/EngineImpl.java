package com.fenbemex.inovel.engine;

import com.ap.base.element.BasePage;
import com.ap.base.factory.ImplFactory;
import com.fenbemex.inovel.impl.PageCallBackProxyImpl;

/**
 * Factory whose page callback is a new PageCallBackProxyImpl on every call, the same as
 * com.fenbemex.inovel.impl.EngineImpl.
 */
public class EngineImpl extends ImplFactory {

    @Override
    public BasePage createPageCallBack() {
        return new PageCallBackProxyImpl();
    }

}
