/*
 * Declares the answer and end calls of the phone service, plus a Stub whose asInterface only looks
 * the binder up locally by DESCRIPTOR and never builds a proxy.
 */
package com.android.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The app's own declaration of the platform's hidden "phone" binder interface, with only the calls
 * PhoneCallUtil makes. At run time the platform's class of this name is loaded in its place; where
 * that class has no endCall, the call throws NoSuchMethodError and PhoneCallUtil.endCall ends the
 * call through TelecomManager instead.
 */
public interface ITelephony extends IInterface {

    boolean endCall() throws RemoteException;

    void answerRingingCall() throws RemoteException;

    abstract class Stub extends android.os.Binder implements ITelephony {
        /**
         * Equals the interface's fully qualified name, which is the key a binder's local interface
         * is registered under.
         */
        private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

        /**
         * Returns the local interface of the binder, or null when it has none.
         */
        public static ITelephony asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process has no local interface, so for one this returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITelephony) {
                return (ITelephony) iin;
            }
            return null;
        }
    }
}
