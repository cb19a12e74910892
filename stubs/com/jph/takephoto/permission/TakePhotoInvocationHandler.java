// Replacement for TakePhoto's permission.TakePhotoInvocationHandler, written for this project: every TakePhoto call
// asks the InvokeListener for the permission state first and tells it to the TakePhoto.
package com.jph.takephoto.permission;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TakePhotoInvocationHandler implements InvocationHandler {
    private final InvokeListener mListener;
    private Object mDelegate;

    private TakePhotoInvocationHandler(InvokeListener listener) {
        mListener = listener;
    }

    public static TakePhotoInvocationHandler of(InvokeListener listener) {
        return new TakePhotoInvocationHandler(listener);
    }

    public Object bind(Object delegate) {
        mDelegate = delegate;
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(), delegate.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PermissionManager.TPermissionType type = mListener.invoke(new InvokeParam(proxy, method, args));
        if (proxy instanceof TakePhoto && !PermissionManager.TPermissionType.NOT_NEED.equals(type)) {
            ((TakePhoto) mDelegate).permissionNotify(type);
        }
        return method.invoke(mDelegate, args);
    }
}
