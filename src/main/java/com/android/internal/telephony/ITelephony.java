package com.android.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the hidden platform interface of the "phone" binder, with only the calls the app
 * makes (PhoneCallUtil). It is here for compiling: at run time the platform's own class of this
 * name is loaded in its place. Where that class has no endCall, the call throws NoSuchMethodError
 * and PhoneCallUtil.endCall ends the call through TelecomManager instead.
 */
public interface ITelephony extends IInterface {

    boolean endCall() throws RemoteException;

    void answerRingingCall() throws RemoteException;

    abstract class Stub extends android.os.Binder implements ITelephony {
        private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

        /**
         * Returns the local interface of the binder, or null when it has none.
         */
        public static ITelephony asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITelephony) {
                return (ITelephony) iin;
            }
            return null;
        }
    }
}
