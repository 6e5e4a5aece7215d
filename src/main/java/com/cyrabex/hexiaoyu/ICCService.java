package com.cyrabex.hexiaoyu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The game service's interface (service/cc/CCService), in the shape an AIDL compiler would give
 * it. Calls go through the local binder, so the service runs in the app's own process.
 */
public interface ICCService extends IInterface {

    /** Hands a message to the game's script. */
    void callJsMethod(String cmd) throws RemoteException;

    /** The app's side answers every game request the service does not answer itself. */
    void setOnCCJsCallListener(CCJsCallback jsCallback) throws RemoteException;

    void setUserInfo(String userInfo) throws RemoteException;

    void setEyeProtectionModel(String proModel) throws RemoteException;

    abstract class Stub extends Binder implements ICCService {
        private static final String DESCRIPTOR = "com.cyrabex.hexiaoyu.ICCService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICCService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICCService ? (ICCService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
