/*
 * Lets the firmware update service report back to its caller. An implementation subclasses Stub
 * and is handed to IPosSPUpdate.registerListener, and the service side calls it through a Proxy
 * wrapping that binder. Each Proxy method is a blocking transaction whose arguments the Stub's
 * onTransact reads back in the same order before calling the implementation. The two int arguments
 * of onSuccess and onError pass through unchanged. A process-wide fallback, set once, handles
 * codes the far side does not recognise.
 */
package com.pos.sdk.accessory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface the SP update service calls with the update progress and outcome.
 */
public interface IPosSPUpdateListener extends IInterface {
    void onError(int arg1, int arg2) throws RemoteException;

    void onProgressUpdate(String curVersion) throws RemoteException;

    void onSuccess(int arg1, int arg2) throws RemoteException;

    /**
     * The constructor registers the object under DESCRIPTOR. When the listener and the service
     * share a process, asInterface therefore returns it directly and no Proxy is involved.
     */
    public static abstract class Stub extends Binder implements IPosSPUpdateListener {
        private static final String DESCRIPTOR = "com.pos.sdk.accessory.IPosSPUpdateListener";
        /**
         * These codes must agree between Stub and Proxy. They are separate from IPosSPUpdate's
         * codes because each interface checks its own descriptor.
         */
        static final int TRANSACTION_onError = 3;
        static final int TRANSACTION_onProgressUpdate = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, which is how a null listener passed through IPosSPUpdate
         * arrives at the service.
         */
        public static IPosSPUpdateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IPosSPUpdateListener)) ? new Proxy(binder) : (IPosSPUpdateListener) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_onSuccess: {
                        data.enforceInterface(DESCRIPTOR);
                        // arg1 is read before arg2, matching the write order in the Proxy's
                        // onSuccess. Swapping either side would exchange the two values with no
                        // error raised.
                        int arg1 = data.readInt();
                        int arg2 = data.readInt();
                        onSuccess(arg1, arg2);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onProgressUpdate: {
                        data.enforceInterface(DESCRIPTOR);
                        // readString returns whatever writeString sent, including null, so the
                        // version may be null.
                        String curVersion = data.readString();
                        onProgressUpdate(curVersion);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onError: {
                        data.enforceInterface(DESCRIPTOR);
                        int arg1 = data.readInt();
                        int arg2 = data.readInt();
                        onError(arg1, arg2);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Answers the framework's descriptor query instead of dispatching a method.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Used on the service side to call into the listener's process. Each call waits until the
         * listener's method returns, and an exception reported from that side is rethrown by
         * readException.
         */
        private static class Proxy implements IPosSPUpdateListener {
            public static IPosSPUpdateListener sDefaultImpl;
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
            public void onSuccess(int arg1, int arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(arg1);
                    data.writeInt(arg2);
                    // If the listener's side returns false for the code and a default
                    // implementation is set, the call goes to that default and the reply is not
                    // read.
                    if (!this.mRemote.transact(TRANSACTION_onSuccess, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSuccess(arg1, arg2);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgressUpdate(String curVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(curVersion);
                    if (!this.mRemote.transact(TRANSACTION_onProgressUpdate, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onProgressUpdate(curVersion);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int arg1, int arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(arg1);
                    data.writeInt(arg2);
                    if (!this.mRemote.transact(TRANSACTION_onError, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(arg1, arg2);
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
         * One-shot: throws IllegalStateException if a default is already present, and refuses null
         * with false.
         */
        public static boolean setDefaultImpl(IPosSPUpdateListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IPosSPUpdateListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation that ignores every call and has no binder.
     */
    class Default implements IPosSPUpdateListener {
        /**
         * Because this returns null, passing a Default to IPosSPUpdate.registerListener through a
         * Proxy sends a null binder, and the service receives a null listener.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onError(int arg1, int arg2) throws RemoteException {
        }

        @Override
        public void onProgressUpdate(String curVersion) throws RemoteException {
        }

        @Override
        public void onSuccess(int arg1, int arg2) throws RemoteException {
        }
    }
}
