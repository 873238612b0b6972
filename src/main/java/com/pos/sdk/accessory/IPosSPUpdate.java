/*
 * Carries the SP firmware-update controls across a Binder boundary. A caller gets an IPosSPUpdate
 * from asInterface, which returns the service object itself when it lives in the same process and
 * a Proxy otherwise. The Proxy packs each call into a Parcel tagged with the interface descriptor
 * and a transaction code. On the service side, the Stub's onTransact checks that tag, reads the
 * arguments back in the same order and calls the abstract method the service implements. Listeners
 * travel as their binders and are rebuilt on the far side with
 * IPosSPUpdateListener.Stub.asInterface. A single process-wide fallback implementation, set once,
 * answers calls the remote side does not handle.
 */
package com.pos.sdk.accessory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the SP firmware update service; progress and the outcome reach the
 * registered IPosSPUpdateListener.
 */
public interface IPosSPUpdate extends IInterface {
    /**
     * A null listener reaches the service as null: the Proxy writes a null binder, and asInterface
     * returns null for it.
     */
    void registerListener(IPosSPUpdateListener listener) throws RemoteException;

    void setNeedToVerify(int need) throws RemoteException;

    void setReboot(int rebootNow) throws RemoteException;

    void setUpdateMode(int mode) throws RemoteException;

    void unregisterListener(IPosSPUpdateListener listener) throws RemoteException;

    void updateSpFirmware(String corPath) throws RemoteException;

    /**
     * Server-side base class. A service subclasses it and supplies the six operations. The
     * constructor registers the object under DESCRIPTOR, so asInterface in the same process finds
     * it locally.
     */
    public static abstract class Stub extends Binder implements IPosSPUpdate {
        private static final String DESCRIPTOR = "com.pos.sdk.accessory.IPosSPUpdate";
        /**
         * Transaction codes are the wire identity of each method. Stub and Proxy must use the same
         * value for each one, and changing a code breaks any peer built with the old value.
         */
        static final int TRANSACTION_registerListener = 5;
        static final int TRANSACTION_setNeedToVerify = 2;
        static final int TRANSACTION_setReboot = 3;
        static final int TRANSACTION_setUpdateMode = 1;
        static final int TRANSACTION_unregisterListener = 6;
        static final int TRANSACTION_updateSpFirmware = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the owning process, queryLocalInterface yields the
         * Stub itself, so calls run directly without marshalling. Across processes it yields null,
         * and the binder is wrapped in a new Proxy.
         */
        public static IPosSPUpdate asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IPosSPUpdate)) ? new Proxy(binder) : (IPosSPUpdate) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered with
            // DESCRIPTOR rather than dispatched to a method.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_setUpdateMode: {
                        // Each case first checks the interface token the Proxy wrote, then reads
                        // the arguments in exactly the order the Proxy wrote them. Reading in a
                        // different order would silently assign the wrong values.
                        data.enforceInterface(DESCRIPTOR);
                        int mode = data.readInt();
                        setUpdateMode(mode);
                        // writeNoException writes the success marker that the Proxy's
                        // readException consumes before it reads any result.
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_setNeedToVerify: {
                        data.enforceInterface(DESCRIPTOR);
                        int need = data.readInt();
                        setNeedToVerify(need);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_setReboot: {
                        data.enforceInterface(DESCRIPTOR);
                        int rebootNow = data.readInt();
                        setReboot(rebootNow);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_updateSpFirmware: {
                        data.enforceInterface(DESCRIPTOR);
                        String corPath = data.readString();
                        updateSpFirmware(corPath);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_registerListener: {
                        data.enforceInterface(DESCRIPTOR);
                        // A null binder in the parcel becomes a null listener here, since
                        // asInterface returns null for it.
                        IPosSPUpdateListener listener = IPosSPUpdateListener.Stub.asInterface(data.readStrongBinder());
                        registerListener(listener);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_unregisterListener: {
                        data.enforceInterface(DESCRIPTOR);
                        IPosSPUpdateListener listener = IPosSPUpdateListener.Stub.asInterface(data.readStrongBinder());
                        unregisterListener(listener);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        // Unknown codes go to Binder.onTransact, which returns false for codes it
                        // does not know. That false is what makes a calling Proxy switch to the
                        // default implementation.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client-side marshaller holding the remote binder. Each method obtains two Parcels and
         * recycles both in finally, so they go back to the pool even when transact or
         * readException throws.
         */
        private static class Proxy implements IPosSPUpdate {
            /**
             * Shared by every proxy of this interface in the process; it is assigned only through
             * Stub.setDefaultImpl.
             */
            public static IPosSPUpdate sDefaultImpl;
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
            public void setUpdateMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(mode);
                    // transact with flags 0 is a blocking call. It returns false when the far side
                    // did not handle the code. In that case, if a default implementation is set,
                    // the call goes to it and the reply is never read. Otherwise readException
                    // rethrows any exception the service reported.
                    if (!this.mRemote.transact(TRANSACTION_setUpdateMode, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setUpdateMode(mode);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNeedToVerify(int need) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(need);
                    if (!this.mRemote.transact(TRANSACTION_setNeedToVerify, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setNeedToVerify(need);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setReboot(int rebootNow) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(rebootNow);
                    if (!this.mRemote.transact(TRANSACTION_setReboot, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setReboot(rebootNow);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSpFirmware(String corPath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null path is marshalled as a null string and reaches the service as null.
                    data.writeString(corPath);
                    if (!this.mRemote.transact(TRANSACTION_updateSpFirmware, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateSpFirmware(corPath);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(IPosSPUpdateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only the listener's binder crosses the process boundary. A null listener, or
                    // one whose asBinder returns null, is sent as a null binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(TRANSACTION_registerListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterListener(IPosSPUpdateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(TRANSACTION_unregisterListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unregisterListener(listener);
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
         * Can succeed at most once per process. Once a default is set, any further call throws
         * IllegalStateException. A null argument is refused with false and leaves the slot empty,
         * so a later call can still succeed.
         */
        public static boolean setDefaultImpl(IPosSPUpdate impl) {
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
         * Returns null until setDefaultImpl succeeds. While it is null, a false from transact
         * falls through to reading the reply as usual.
         */
        public static IPosSPUpdate getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation that ignores every call and has no binder.
     */
    class Default implements IPosSPUpdate {
        /**
         * Returning null means a Default passed where a binder is written, such as a Proxy
         * argument, is sent as a null binder.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void registerListener(IPosSPUpdateListener listener) throws RemoteException {
        }

        @Override
        public void setNeedToVerify(int need) throws RemoteException {
        }

        @Override
        public void setReboot(int rebootNow) throws RemoteException {
        }

        @Override
        public void setUpdateMode(int mode) throws RemoteException {
        }

        @Override
        public void unregisterListener(IPosSPUpdateListener listener) throws RemoteException {
        }

        @Override
        public void updateSpFirmware(String corPath) throws RemoteException {
        }
    }
}
