package com.valdanor.pap.identifier.hms;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.valdanor.pap.device.identifier.IdProvider;
import com.valdanor.pap.device.identifier.IdentifierCallback;
import com.valdanor.pap.util.Logger;

import hms.oaid.aidl.service.OpenDeviceIdService;

public class HmsIdProvider extends IdProvider {
    void readOaid(IBinder iBinder, IdentifierCallback identifierCallback) {
        try {
            oaid = OpenDeviceIdService.Stub.asInterface(iBinder).getOaid();
            if (identifierCallback != null) {
                identifierCallback.onOaidReceived(oaid);
            }
            Logger.debug("Identifier", oaid);
        } catch (Throwable throwable) {
            Logger.error("Identifier", throwable.getMessage());
        }
        done = true;
    }

    private void bindOaidService(Context context, IdentifierCallback identifierCallback) {
        try {
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage("com.huawei.hwid");
            context.bindService(intent, new HmsServiceConnection(this, identifierCallback), 1);
        } catch (Exception exception) {
            Logger.error("Identifier", exception.getMessage());
        }
    }

    @Override
    public String getOaid() {
        return this.oaid;
    }

    @Override
    public void requestOaid(IdentifierCallback identifierCallback) {
        bindOaidService(context,identifierCallback);
    }
}
