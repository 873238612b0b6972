/*
 * Carries PICC card reader calls across an Android Binder boundary, in the same shape as the
 * MIFARE interface. Stub.asInterface returns the local object when it is in the same process, and
 * otherwise wraps the binder in a Proxy. Proxy writes the interface token and the arguments under
 * one of eight transaction codes, waits for the reply, and reads the status int and any returned
 * objects. Stub.onTransact reads those fields in the same order, calls the subclass's method, and
 * writes the result back. transmitApdu is the only call with two out-parameters, and they come
 * back one after the other in the reply.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

/**
 * Binder interface to a PICC card reader service; PosByteArray out-parameters come back after
 * the status, each behind a 1 marker.
 */
public interface IPosPiccCardReaderImpl extends IInterface {
    int close(IBinder binder) throws RemoteException;

    /**
     * A null modeStr is kept as null by writeString and readString.
     */
    int detect(String modeStr) throws RemoteException;

    /**
     * Returns null when the reply carries a 0 marker in place of the object.
     */
    PosCardReaderInfo getCardReaderInfo() throws RemoteException;

    int getCurrentOperation() throws RemoteException;

    /**
     * The binder goes out as a strong reference, so the service gets a handle to the caller's
     * object.
     */
    int open(IBinder binder) throws RemoteException;

    int removeCard(int delayMs, int detectInterval) throws RemoteException;

    /**
     * resp and pcdStatus are both out-parameters. Neither is sent, and both caller instances are
     * refilled in place, resp first.
     */
    int transmitApdu(byte[] req, PosByteArray resp, PosByteArray pcdStatus) throws RemoteException;

    int transmitRawCmd(byte[] req, PosByteArray resp) throws RemoteException;

    /**
     * Service side. A subclass implements the methods, and this class unpacks each incoming
     * transaction into a call on them.
     */
    public static abstract class Stub extends Binder implements IPosPiccCardReaderImpl {
        /**
         * Checked by enforceInterface on every request and returned for INTERFACE_TRANSACTION, so
         * caller and service must share it exactly.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IPosPiccCardReaderImpl";
        /**
         * Each method has its own code, from 1 to 8. Both sides must use the same numbers, because
         * dispatch depends on nothing else.
         */
        static final int TRANSACTION_close = 8;
        static final int TRANSACTION_detect = 2;
        static final int TRANSACTION_getCardReaderInfo = 3;
        static final int TRANSACTION_getCurrentOperation = 6;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_removeCard = 7;
        static final int TRANSACTION_transmitApdu = 4;
        static final int TRANSACTION_transmitRawCmd = 5;

        public Stub() {
            // Lets asInterface in the same process find this object through queryLocalInterface
            // and skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local object when it is a Stub in this process.
         * Otherwise it returns a new Proxy, so two calls with the same remote binder give two
         * distinct wrappers.
         */
        public static IPosPiccCardReaderImpl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IPosPiccCardReaderImpl)) ? new Proxy(binder) : (IPosPiccCardReaderImpl) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor, without a token check.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_open: {
                        // Throws SecurityException on a token mismatch. After that, the arguments
                        // are read in the order Proxy wrote them.
                        data.enforceInterface(DESCRIPTOR);
                        IBinder binder = data.readStrongBinder();
                        int _result = open(binder);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_detect: {
                        data.enforceInterface(DESCRIPTOR);
                        String modeStr = data.readString();
                        int _result = detect(modeStr);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_getCardReaderInfo: {
                        data.enforceInterface(DESCRIPTOR);
                        PosCardReaderInfo _result = getCardReaderInfo();
                        reply.writeNoException();
                        // The 1 or 0 marker lets a null result cross the boundary. Proxy checks it
                        // before building the object.
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                    case TRANSACTION_transmitApdu: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] req = data.createByteArray();
                        // Both holders are made empty on this side, because the client sends
                        // neither one.
                        PosByteArray resp = new PosByteArray();
                        PosByteArray pcdStatus = new PosByteArray();
                        int _result = transmitApdu(req, resp, pcdStatus);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        // Each out-object gets its own marker. For a status of 0 the reply reads:
                        // header, 0, 1, resp's fields, 1, pcdStatus's fields.
                        reply.writeInt(1);
                        resp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        reply.writeInt(1);
                        pcdStatus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_transmitRawCmd: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] req = data.createByteArray();
                        PosByteArray resp = new PosByteArray();
                        int _result = transmitRawCmd(req, resp);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        // Always 1, since resp was created above and is never null.
                        reply.writeInt(1);
                        resp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_getCurrentOperation: {
                        data.enforceInterface(DESCRIPTOR);
                        int _result = getCurrentOperation();
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_removeCard: {
                        data.enforceInterface(DESCRIPTOR);
                        int delayMs = data.readInt();
                        int detectInterval = data.readInt();
                        int _result = removeCard(delayMs, detectInterval);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_close: {
                        data.enforceInterface(DESCRIPTOR);
                        IBinder binder = data.readStrongBinder();
                        int _result = close(binder);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    default:
                        // Unknown codes go to Binder, which handles framework codes and returns
                        // false for the rest.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client side. Each call packs its arguments into pooled parcels, blocks until the reply
         * arrives, unpacks it, and recycles both parcels.
         */
        private static class Proxy implements IPosPiccCardReaderImpl {
            /**
             * Shared by all PICC proxies in the process. It is set only through
             * Stub.setDefaultImpl and used only when transact returns false.
             */
            public static IPosPiccCardReaderImpl sDefaultImpl;
            /**
             * The service's binder, used for every call and returned by asBinder.
             */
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
            public int open(IBinder binder) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally on every exit path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(binder);
                    // Flags 0 make a blocking two-way call. When transact returns false and a
                    // fallback is set, the fallback's answer is returned and the reply is not
                    // read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_open, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().open(binder);
                    }
                    // Rethrows any exception the service wrote, before the status is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int detect(String modeStr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(modeStr);
                    if (!this.mRemote.transact(Stub.TRANSACTION_detect, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().detect(modeStr);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getCardReaderInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCardReaderInfo();
                    }
                    reply.readException();
                    // A non-zero marker means an object follows; it is rebuilt through CREATOR.
                    return reply.readInt() != 0 ? PosCardReaderInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int transmitApdu(byte[] req, PosByteArray resp, PosByteArray pcdStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(req);
                    if (!this.mRemote.transact(Stub.TRANSACTION_transmitApdu, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback fills the caller's own two holders directly.
                        return Stub.getDefaultImpl().transmitApdu(req, resp, pcdStatus);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // resp's marker and fields must be read in full before pcdStatus's marker. If
                    // resp's readFromParcel read more or less than writeToParcel wrote, pcdStatus
                    // would be read from the wrong place.
                    if (reply.readInt() != 0) {
                        resp.readFromParcel(reply);
                    }
                    // With a 0 marker, pcdStatus keeps what the caller put in it.
                    if (reply.readInt() != 0) {
                        pcdStatus.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int transmitRawCmd(byte[] req, PosByteArray resp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(req);
                    if (!this.mRemote.transact(Stub.TRANSACTION_transmitRawCmd, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().transmitRawCmd(req, resp);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // resp is refilled only when the service sent the 1 marker.
                    if (reply.readInt() != 0) {
                        resp.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentOperation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getCurrentOperation, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCurrentOperation();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int removeCard(int delayMs, int detectInterval) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Both ints are only passed on. Units and limits are up to the service.
                    data.writeInt(delayMs);
                    data.writeInt(detectInterval);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeCard, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().removeCard(delayMs, detectInterval);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int close(IBinder binder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The same kind of binder token that open sends.
                    data.writeStrongBinder(binder);
                    if (!this.mRemote.transact(Stub.TRANSACTION_close, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().close(binder);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Sets the process-wide fallback only once. Any second call throws, even with null. A
         * first call with null changes nothing and returns false.
         */
        public static boolean setDefaultImpl(IPosPiccCardReaderImpl impl) {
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
         * Returns null until a fallback has been registered.
         */
        public static IPosPiccCardReaderImpl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation that returns 0, false or null for every call and has no binder.
     */
    class Default implements IPosPiccCardReaderImpl {
        @Override
        public IBinder asBinder() {
            // No binder exists, so this object is usable only in-process, for example as the
            // fallback for Stub.setDefaultImpl.
            return null;
        }

        @Override
        public int close(IBinder binder) throws RemoteException {
            return 0;
        }

        @Override
        public int detect(String modeStr) throws RemoteException {
            return 0;
        }

        @Override
        public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
            // Has the same meaning as the 0 marker a Proxy receives: no info.
            return null;
        }

        @Override
        public int getCurrentOperation() throws RemoteException {
            return 0;
        }

        @Override
        public int open(IBinder binder) throws RemoteException {
            return 0;
        }

        @Override
        public int removeCard(int delayMs, int detectInterval) throws RemoteException {
            return 0;
        }

        @Override
        public int transmitApdu(byte[] req, PosByteArray resp, PosByteArray pcdStatus) throws RemoteException {
            // Leaves both resp and pcdStatus as the caller passed them.
            return 0;
        }

        @Override
        public int transmitRawCmd(byte[] req, PosByteArray resp) throws RemoteException {
            return 0;
        }
    }
}
