package com.cyrabex.hexiaoyu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The app's answer to a game request that the game service passes on (see ICCService).
 */
public interface CCJsCallback extends IInterface {

    /** @return the reply the game gets for this request */
    String onCall(String json) throws RemoteException;

    abstract class Stub extends Binder implements CCJsCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
