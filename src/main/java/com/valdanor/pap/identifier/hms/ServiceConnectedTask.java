package com.valdanor.pap.identifier.hms;

import android.os.IBinder;

class ServiceConnectedTask implements Runnable {
    final IBinder binder;
    final HmsServiceConnection connection;

    ServiceConnectedTask(HmsServiceConnection hmsServiceConnection, IBinder iBinder) {
        this.connection = hmsServiceConnection;
        this.binder = iBinder;
    }

    @Override
    public void run() {
        this.connection.provider.readOaid(this.binder, this.connection.callback);
    }
}
