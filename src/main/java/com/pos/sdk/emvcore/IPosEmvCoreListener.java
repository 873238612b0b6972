/*
 * Delivers EMV transaction events across a Binder boundary to a listener implemented by the app.
 * The sending side calls a Proxy, which writes the arguments into a Parcel behind a fixed code and
 * blocks until the receiving Stub.onTransact has read them back in the same order and run the
 * app's handler. Bundles travel behind a 1 or 0 marker, so a null argument arrives as null. When
 * transact reports a code as unhandled, the Proxy passes the call to the one fallback installed
 * through Stub.setDefaultImpl.
 */
package com.pos.sdk.emvcore;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callback interface the EMV core service calls during a transaction; the app answers each
 * request through the matching onSet*Response call of IPosEmvCore.
 */
public interface IPosEmvCoreListener extends IInterface {
    void onConfirmCardInfo(int mode, Bundle cardInfo) throws RemoteException;

    void onRequestInputPin(Bundle pinInfo) throws RemoteException;

    void onRequestOnlineProcess(Bundle onlineInfo) throws RemoteException;

    void onSelectApplication(List<String> appList) throws RemoteException;

    void onTransactionResult(int result, Bundle resultInfo) throws RemoteException;

    /**
     * The app extends this and implements the callbacks; the constructor's attachInterface lets a
     * caller in the same process receive the object directly from asInterface.
     */
    public static abstract class Stub extends Binder implements IPosEmvCoreListener {
        /**
         * Written first by the proxy and checked by enforceInterface on arrival, so both sides
         * must use this exact string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.emvcore.IPosEmvCoreListener";
        /**
         * Wire codes for each callback; sender and receiver must agree on every value.
         */
        static final int TRANSACTION_onConfirmCardInfo = 2;
        static final int TRANSACTION_onRequestInputPin = 3;
        static final int TRANSACTION_onRequestOnlineProcess = 4;
        static final int TRANSACTION_onSelectApplication = 1;
        static final int TRANSACTION_onTransactionResult = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local listener when it is in this process, and a
         * Proxy in every other case.
         */
        public static IPosEmvCoreListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IPosEmvCoreListener)) ? new Proxy(binder) : (IPosEmvCoreListener) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor and is answered with DESCRIPTOR alone.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_onSelectApplication: {
                        data.enforceInterface(DESCRIPTOR);
                        // Reads the list written by writeStringList on the sending side into a new
                        // list here.
                        List<String> appList = data.createStringArrayList();
                        onSelectApplication(appList);
                        // Only the no-exception header goes back, but the call is synchronous, so
                        // the sender waits until the handler returns and a slow handler stalls it.
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onConfirmCardInfo: {
                        data.enforceInterface(DESCRIPTOR);
                        // mode is read before the marker because the proxy writes it first.
                        int mode = data.readInt();
                        // A 0 marker gives a null Bundle; a nonzero marker means a Bundle follows
                        // and is rebuilt through Bundle.CREATOR.
                        Bundle cardInfo = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                        onConfirmCardInfo(mode, cardInfo);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onRequestInputPin: {
                        data.enforceInterface(DESCRIPTOR);
                        Bundle pinInfo = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                        onRequestInputPin(pinInfo);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onRequestOnlineProcess: {
                        data.enforceInterface(DESCRIPTOR);
                        Bundle onlineInfo = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                        onRequestOnlineProcess(onlineInfo);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onTransactionResult: {
                        data.enforceInterface(DESCRIPTOR);
                        int result = data.readInt();
                        Bundle resultInfo = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                        onTransactionResult(result, resultInfo);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        // Unknown codes go to Binder's default handling and come back to the proxy
                        // as unhandled.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IPosEmvCoreListener {
            /**
             * One fallback shared by all listener proxies; it is set once through
             * Stub.setDefaultImpl and used only after an unhandled transact.
             */
            public static IPosEmvCoreListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onSelectApplication(List<String> appList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStringList(appList);
                    // If the listener did not handle the code and a fallback exists, the fallback
                    // receives the same list and the reply is ignored.
                    if (!this.mRemote.transact(TRANSACTION_onSelectApplication, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSelectApplication(appList);
                        return;
                    }
                    // readException rethrows, in the sender, an exception the listener's handler
                    // recorded in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onConfirmCardInfo(int mode, Bundle cardInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(mode);
                    // Writing 1 and then the Bundle, or a lone 0 for null, matches the marker
                    // check in onTransact.
                    if (cardInfo != null) {
                        data.writeInt(1);
                        cardInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // mode and the marked Bundle must already be in the parcel before transact, in
                    // the order onTransact reads them.
                    if (!this.mRemote.transact(TRANSACTION_onConfirmCardInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onConfirmCardInfo(mode, cardInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRequestInputPin(Bundle pinInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (pinInfo != null) {
                        data.writeInt(1);
                        pinInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onRequestInputPin, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onRequestInputPin(pinInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRequestOnlineProcess(Bundle onlineInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (onlineInfo != null) {
                        data.writeInt(1);
                        onlineInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onRequestOnlineProcess, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onRequestOnlineProcess(onlineInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTransactionResult(int result, Bundle resultInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // result is written before the marker, matching the read order in onTransact.
                    data.writeInt(result);
                    if (resultInfo != null) {
                        data.writeInt(1);
                        resultInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onTransactionResult, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTransactionResult(result, resultInfo);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Stores the fallback only once: a second call throws even with a null argument, and a
         * null first argument leaves nothing stored and returns false.
         */
        public static boolean setDefaultImpl(IPosEmvCoreListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the installed fallback or null; each Proxy callback consults it only after an
         * unhandled transact.
         */
        public static IPosEmvCoreListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation that ignores every call and has no binder.
     */
    class Default implements IPosEmvCoreListener {
        @Override
        public IBinder asBinder() {
            // With no binder, this object can only be used in-process, for example as the fallback
            // given to Stub.setDefaultImpl, where it silently absorbs unhandled callbacks.
            return null;
        }

        @Override
        public void onConfirmCardInfo(int mode, Bundle cardInfo) throws RemoteException {
        }

        @Override
        public void onRequestInputPin(Bundle pinInfo) throws RemoteException {
        }

        @Override
        public void onRequestOnlineProcess(Bundle onlineInfo) throws RemoteException {
        }

        @Override
        public void onSelectApplication(List<String> appList) throws RemoteException {
        }

        @Override
        public void onTransactionResult(int result, Bundle resultInfo) throws RemoteException {
        }
    }
}
