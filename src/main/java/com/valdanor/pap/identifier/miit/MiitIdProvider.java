package com.valdanor.pap.identifier.miit;

import android.content.Context;
import android.text.TextUtils;

import com.valdanor.pap.device.identifier.IdProvider;
import com.valdanor.pap.device.identifier.IdentifierCallback;
import com.valdanor.pap.exception.IdProviderException;
import com.valdanor.pap.util.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MiitIdProvider extends IdProvider {
    private static class OnSupportHandler implements InvocationHandler {
        private final IdentifierCallback callback;
        private final MiitIdProvider miitIdProvider;

        private OnSupportHandler(MiitIdProvider provider, IdentifierCallback identifierCallback) {
            this.callback = identifierCallback;
            this.miitIdProvider = provider;
        }

        @Override
        public Object invoke(Object target, Method method, Object[] args) throws IdProviderException,IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            if (!method.getName().equals("OnSupport")) {
                throw new IdProviderException();
            }
            Class<?> identifierSupplier = method.getParameterTypes()[1];
            Object supplier = args[1];
            Method isSupportMethod = identifierSupplier.getDeclaredMethod("getOAID", new Class[0]);
            String oaid = "";
            if (supplier != null) {
                isSupportMethod.setAccessible(true);
                oaid = (String) isSupportMethod.invoke(supplier, new Object[0]);
            }
            if (TextUtils.isEmpty(oaid) || this.callback == null) {
                throw new IdProviderException();
            }
            this.miitIdProvider.setOaid(oaid);
            this.callback.onOaidReceived(oaid);
            return null;
        }
    }

    private Class<?> loadListenerClass() throws ClassNotFoundException {
        Class<?> listenerClass = null;
        try {
            listenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
        } catch (ClassNotFoundException classNotFoundException) {
            Logger.logException(classNotFoundException);
            try {
                listenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
            } catch (ClassNotFoundException classNotFoundException2) {
                Logger.logException(classNotFoundException2);
            }
        }
        if (listenerClass == null) {
            throw new ClassNotFoundException("Didn't find class IIdentifierListener");
        }
        return listenerClass;
    }

    @Override
    public String getOaid() {
        return this.oaid;
    }

    @Override
    protected void requestOaid(IdentifierCallback identifierCallback) {
        try {
            InvocationHandler onSupportHandler = new OnSupportHandler(this, identifierCallback);
            Class<?> returnCodeClass = Class.forName("com.bun.miitmdid.core.MdidSdk");
            Class<?> listenerClass = loadListenerClass();
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, onSupportHandler);
            Method method = returnCodeClass.getDeclaredMethod("InitSdk", new Class[]{Context.class, listenerClass});
            method.setAccessible(true);
            method.invoke(returnCodeClass.newInstance(), new Object[]{this.context, listener});
        } catch (Throwable ignored) {
        }
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
