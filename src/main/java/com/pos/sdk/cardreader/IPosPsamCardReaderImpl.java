/*
 * Carries a PSAM card reader service's calls across a Binder boundary so a client in another
 * process can drive the reader. A client gets the interface from Stub.asInterface. In the same
 * process that call returns the service object itself; otherwise it returns a Proxy that packs
 * arguments into a Parcel and sends them under a fixed transaction code. On the service side,
 * Stub.onTransact reads the same fields in the same order, runs the concrete method and writes the
 * status or object back. When a remote transact reports the code as unhandled, the Proxy hands the
 * call to the single process-wide fallback installed through Stub.setDefaultImpl.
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
 * Binder interface to a PSAM card reader service; PosByteArray out-parameters come back after
 * the status, each behind a 1 marker.
 */
public interface IPosPsamCardReaderImpl extends IInterface {
    int close(IBinder binder) throws RemoteException;

    int detect() throws RemoteException;

    PosCardReaderInfo getCardReaderInfo() throws RemoteException;

    int getNumberOfSlots() throws RemoteException;

    int open(int slot, byte[] param, IBinder binder) throws RemoteException;

    int reset() throws RemoteException;

    void setTransmitApduGetRspType(int type) throws RemoteException;

    void setTransmitApduTimeout(long timeout) throws RemoteException;

    int switchSlot(int slot, byte[] param) throws RemoteException;

    int transmitApdu(byte[] command, PosByteArray response, PosByteArray statusWord) throws RemoteException;

    /**
     * Service-side base: a concrete reader extends this and implements the interface methods, and
     * incoming transactions reach them through onTransact.
     */
    public static abstract class Stub extends Binder implements IPosPsamCardReaderImpl {
        /**
         * The proxy writes this string first into every request and enforceInterface checks it on
         * arrival, so both ends must carry the identical value.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IPosPsamCardReaderImpl";
        /**
         * These codes are each method's identity on the wire; Proxy and onTransact must agree on
         * every value, and renumbering breaks any peer built with the old numbers.
         */
        static final int TRANSACTION_close = 9;
        static final int TRANSACTION_detect = 3;
        static final int TRANSACTION_getCardReaderInfo = 5;
        static final int TRANSACTION_getNumberOfSlots = 1;
        static final int TRANSACTION_open = 2;
        static final int TRANSACTION_reset = 4;
        static final int TRANSACTION_setTransmitApduGetRspType = 7;
        static final int TRANSACTION_setTransmitApduTimeout = 6;
        static final int TRANSACTION_switchSlot = 10;
        static final int TRANSACTION_transmitApdu = 8;

        public Stub() {
            // attachInterface lets queryLocalInterface find this object, which is how asInterface
            // skips the Proxy when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when it lives in this process and
         * implements this interface, and a new Proxy around the binder in every other case.
         */
        public static IPosPsamCardReaderImpl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IPosPsamCardReaderImpl)) ? new Proxy(binder) : (IPosPsamCardReaderImpl) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query, answered with DESCRIPTOR
            // alone and without an interface token check.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_getNumberOfSlots: {
                        // enforceInterface checks the token the proxy wrote first; on a mismatch
                        // it throws before the method runs.
                        data.enforceInterface(DESCRIPTOR);
                        int _result = getNumberOfSlots();
                        // The no-exception header must come before the result because the proxy
                        // calls readException before readInt.
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_open: {
                        data.enforceInterface(DESCRIPTOR);
                        int slot = data.readInt();
                        // Fields are read in the order the proxy wrote them: slot, parameter
                        // bytes, then the client's binder; reading them out of order would
                        // misalign every later field.
                        byte[] param = data.createByteArray();
                        IBinder binder = data.readStrongBinder();
                        int _result = open(slot, param, binder);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_detect: {
                        data.enforceInterface(DESCRIPTOR);
                        int _result = detect();
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_reset: {
                        data.enforceInterface(DESCRIPTOR);
                        int _result = reset();
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_getCardReaderInfo: {
                        data.enforceInterface(DESCRIPTOR);
                        PosCardReaderInfo _result = getCardReaderInfo();
                        reply.writeNoException();
                        // A leading 1 or 0 tells the proxy whether a PosCardReaderInfo follows, so
                        // a null result comes back as null.
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                    // A void call still writes the no-exception header, so the proxy's
                    // readException has something to read.
                    case TRANSACTION_setTransmitApduTimeout: {
                        data.enforceInterface(DESCRIPTOR);
                        long timeout = data.readLong();
                        setTransmitApduTimeout(timeout);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_setTransmitApduGetRspType: {
                        data.enforceInterface(DESCRIPTOR);
                        int type = data.readInt();
                        setTransmitApduGetRspType(type);
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_transmitApdu: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] command = data.createByteArray();
                        // response and statusWord start here as fresh objects because the caller's
                        // own objects are never sent; only their contents return, through the
                        // reply.
                        PosByteArray response = new PosByteArray();
                        PosByteArray statusWord = new PosByteArray();
                        int _result = transmitApdu(command, response, statusWord);
                        reply.writeNoException();
                        // The reply is laid out as status, 1, response, 1, statusWord, and the
                        // proxy reads these five entries in exactly this order.
                        reply.writeInt(_result);
                        reply.writeInt(1);
                        response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        reply.writeInt(1);
                        statusWord.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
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
                    case TRANSACTION_switchSlot: {
                        data.enforceInterface(DESCRIPTOR);
                        int slot = data.readInt();
                        byte[] param = data.createByteArray();
                        int _result = switchSlot(slot, param);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    default:
                        // Unknown codes fall through to Binder's own handling, which reports them
                        // as unhandled, so a proxy's transact returns false.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client-side object holding the remote binder; each method fills a request parcel, makes
         * a blocking call (flags 0) and decodes the reply.
         */
        private static class Proxy implements IPosPsamCardReaderImpl {
            /**
             * Shared by every proxy of this interface, set once through Stub.setDefaultImpl and
             * consulted only after transact returns false.
             */
            public static IPosPsamCardReaderImpl sDefaultImpl;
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
            public int getNumberOfSlots() throws RemoteException {
                // Parcels come from a pool; the finally block recycles both, including when
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A false return means the remote did not handle the code; if a fallback is
                    // installed, its answer is returned in place of the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getNumberOfSlots, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getNumberOfSlots();
                    }
                    // readException rethrows an exception the service recorded in the reply, so
                    // the status is read only after a normal return.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int open(int slot, byte[] param, IBinder binder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The write order slot, param, binder must mirror the reads in onTransact.
                    data.writeInt(slot);
                    data.writeByteArray(param);
                    data.writeStrongBinder(binder);
                    if (!this.mRemote.transact(Stub.TRANSACTION_open, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().open(slot, param, binder);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int detect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_detect, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().detect();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_reset, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().reset();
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
                    // Marker 0 yields null; any nonzero marker means the info follows and is built
                    // with PosCardReaderInfo.CREATOR.
                    return reply.readInt() != 0 ? PosCardReaderInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTransmitApduTimeout(long timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(timeout);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setTransmitApduTimeout, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setTransmitApduTimeout(timeout);
                        return;
                    }
                    // No value is read back; readException alone reports whether the service call
                    // failed.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTransmitApduGetRspType(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(type);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setTransmitApduGetRspType, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setTransmitApduGetRspType(type);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int transmitApdu(byte[] command, PosByteArray response, PosByteArray statusWord) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only the command bytes travel to the service; response and statusWord are
                    // outputs that are filled in place from the reply.
                    data.writeByteArray(command);
                    if (!this.mRemote.transact(Stub.TRANSACTION_transmitApdu, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback receives the caller's own response and statusWord objects
                        // and can fill them directly.
                        return Stub.getDefaultImpl().transmitApdu(command, response, statusWord);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // Each marker guards the object after it; because the stub always writes 1,
                    // both objects are filled whenever the service handled the call.
                    if (reply.readInt() != 0) {
                        response.readFromParcel(reply);
                    }
                    if (reply.readInt() != 0) {
                        statusWord.readFromParcel(reply);
                    }
                    // The status is read before the two objects because the stub writes it first.
                    return result;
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

            @Override
            public int switchSlot(int slot, byte[] param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(slot);
                    data.writeByteArray(param);
                    if (!this.mRemote.transact(Stub.TRANSACTION_switchSlot, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().switchSlot(slot, param);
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
         * Installs the fallback once per process: a second call throws even with a null argument,
         * and a null first call stores nothing and returns false.
         */
        public static boolean setDefaultImpl(IPosPsamCardReaderImpl impl) {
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
         * Returns the installed fallback, or null if none was set; every Proxy method checks it
         * after an unhandled transact.
         */
        public static IPosPsamCardReaderImpl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation that returns 0, false or null for every call and has no binder.
     */
    class Default implements IPosPsamCardReaderImpl {
        @Override
        public IBinder asBinder() {
            // Having no binder, this object can only serve in-process, for example as the fallback
            // passed to Stub.setDefaultImpl, where every unhandled call then yields 0 or null.
            return null;
        }

        @Override
        public int close(IBinder binder) throws RemoteException {
            return 0;
        }

        @Override
        public int detect() throws RemoteException {
            return 0;
        }

        @Override
        public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
            return null;
        }

        @Override
        public int getNumberOfSlots() throws RemoteException {
            return 0;
        }

        @Override
        public int open(int slot, byte[] param, IBinder binder) throws RemoteException {
            return 0;
        }

        @Override
        public int reset() throws RemoteException {
            return 0;
        }

        @Override
        public void setTransmitApduGetRspType(int type) throws RemoteException {
        }

        @Override
        public void setTransmitApduTimeout(long timeout) throws RemoteException {
        }

        @Override
        public int switchSlot(int slot, byte[] param) throws RemoteException {
            return 0;
        }

        @Override
        public int transmitApdu(byte[] command, PosByteArray response, PosByteArray statusWord) throws RemoteException {
            // Returns 0 and leaves response and statusWord exactly as the caller passed them.
            return 0;
        }
    }
}
