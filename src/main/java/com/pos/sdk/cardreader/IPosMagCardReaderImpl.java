/*
 * Exposes a magnetic card reader service over Binder. Callers get an instance from asInterface,
 * which returns the service object in its own process and a Proxy elsewhere. The Proxy writes each
 * argument in declaration order, and the Stub's onTransact reads them back in that order before
 * calling the service's implementation. It then writes back an int, a byte array, or a
 * PosCardReaderInfo preceded by a presence flag. The IBinder arguments of open and close travel as
 * live binder references rather than as data. Calls the remote side does not handle fall back to a
 * process-wide default implementation set once through setDefaultImpl.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface to a magnetic card reader service; the Stub serves calls in the owning process
 * and the Proxy marshals them across processes.
 */
public interface IPosMagCardReaderImpl extends IInterface {
    /**
     * The binder passed here crosses as a reference to the caller's object, the same way as in
     * open.
     */
    int close(IBinder binder) throws RemoteException;

    int detect() throws RemoteException;

    PosCardReaderInfo getCardReaderInfo() throws RemoteException;

    byte[] getTraceData(int traceIndex) throws RemoteException;

    byte[] getTraceDataKsn(int traceIndex) throws RemoteException;

    byte[] getTraceMaskData(int traceIndex) throws RemoteException;

    int open(int dataType, int keyType, int dukptKsiBank, int dukptKsiIndex, byte macMode, byte[] macKey, IBinder binder) throws RemoteException;

    /**
     * Service base class. A subclass supplies the seven reader operations, and the constructor
     * registers it under DESCRIPTOR for local lookup.
     */
    public static abstract class Stub extends Binder implements IPosMagCardReaderImpl {
        /**
         * Written as the first item of every request and checked by enforceInterface, so both
         * sides must be built with the same string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IPosMagCardReaderImpl";
        /**
         * Each code identifies one method on the wire. The Stub's switch and the Proxy's transact
         * calls must use the same value for each method.
         */
        static final int TRANSACTION_close = 7;
        static final int TRANSACTION_detect = 2;
        static final int TRANSACTION_getCardReaderInfo = 3;
        static final int TRANSACTION_getTraceData = 4;
        static final int TRANSACTION_getTraceDataKsn = 5;
        static final int TRANSACTION_getTraceMaskData = 6;
        static final int TRANSACTION_open = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPosMagCardReaderImpl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Returns the local Stub when the binder belongs to this process, skipping marshalling
            // entirely. Otherwise it returns a fresh Proxy, so two calls with the same remote
            // binder give two Proxy objects.
            return (localInterface == null || !(localInterface instanceof IPosMagCardReaderImpl)) ? new Proxy(binder) : (IPosMagCardReaderImpl) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query; every other code is
            // dispatched through the switch.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_open: {
                        data.enforceInterface(DESCRIPTOR);
                        // The four ints, the byte, the array and the binder are read in exactly
                        // the order the Proxy's open writes them. Reordering either side would
                        // feed values into the wrong parameters without any error.
                        int dataType = data.readInt();
                        int keyType = data.readInt();
                        int dukptKsiBank = data.readInt();
                        int dukptKsiIndex = data.readInt();
                        byte macMode = data.readByte();
                        // createByteArray returns null when the Proxy wrote a null key, so the
                        // service must accept a null macKey.
                        byte[] macKey = data.createByteArray();
                        // The caller's token arrives as a strong binder reference to the caller's
                        // object, not as a copy of it.
                        IBinder binder = data.readStrongBinder();
                        int _result = open(dataType, keyType, dukptKsiBank, dukptKsiIndex, macMode, macKey, binder);
                        reply.writeNoException();
                        // The int result follows the no-exception marker; the Proxy's open reads
                        // the marker, then the int.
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
                    case TRANSACTION_getCardReaderInfo: {
                        data.enforceInterface(DESCRIPTOR);
                        PosCardReaderInfo _result = getCardReaderInfo();
                        reply.writeNoException();
                        // A leading 1 or 0 flags whether an info object follows, which lets a null
                        // result cross the boundary. PARCELABLE_WRITE_RETURN_VALUE tells
                        // writeToParcel that the object is a return value.
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                    case TRANSACTION_getTraceData: {
                        data.enforceInterface(DESCRIPTOR);
                        int traceIndex = data.readInt();
                        byte[] _result = getTraceData(traceIndex);
                        reply.writeNoException();
                        // writeByteArray accepts null, and the Proxy's createByteArray turns it
                        // back into null, so a null result arrives as null rather than as an empty
                        // array.
                        reply.writeByteArray(_result);
                        return true;
                    }
                    case TRANSACTION_getTraceDataKsn: {
                        data.enforceInterface(DESCRIPTOR);
                        int traceIndex = data.readInt();
                        byte[] _result = getTraceDataKsn(traceIndex);
                        reply.writeNoException();
                        reply.writeByteArray(_result);
                        return true;
                    }
                    case TRANSACTION_getTraceMaskData: {
                        data.enforceInterface(DESCRIPTOR);
                        int traceIndex = data.readInt();
                        byte[] _result = getTraceMaskData(traceIndex);
                        reply.writeNoException();
                        reply.writeByteArray(_result);
                        return true;
                    }
                    case TRANSACTION_close: {
                        data.enforceInterface(DESCRIPTOR);
                        // close carries only the caller's binder, read the same way as in open.
                        IBinder binder = data.readStrongBinder();
                        int _result = close(binder);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    default:
                        // Unhandled codes go to Binder.onTransact, which returns false for codes
                        // it does not know. The Proxy then uses the default implementation if one
                        // is set.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client-side marshaller. Every method obtains two Parcels and recycles both in finally,
         * whether it returns normally, returns through the default implementation, or throws.
         */
        private static class Proxy implements IPosMagCardReaderImpl {
            public static IPosMagCardReaderImpl sDefaultImpl;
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
            public int open(int dataType, int keyType, int dukptKsiBank, int dukptKsiIndex, byte macMode, byte[] macKey, IBinder binder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Arguments are written in declaration order, matching the reads in the Stub's
                    // open case.
                    data.writeInt(dataType);
                    data.writeInt(keyType);
                    data.writeInt(dukptKsiBank);
                    data.writeInt(dukptKsiIndex);
                    data.writeByte(macMode);
                    data.writeByteArray(macKey);
                    data.writeStrongBinder(binder);
                    // A false from transact means the far side did not handle the code. If a
                    // default implementation is set, its result is returned and the reply is
                    // skipped.
                    if (!this.mRemote.transact(Stub.TRANSACTION_open, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().open(dataType, keyType, dukptKsiBank, dukptKsiIndex, macMode, macKey, binder);
                    }
                    // readException must run before the result is read. If the service reported an
                    // exception, it is rethrown here and the int is never read.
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
            public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getCardReaderInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCardReaderInfo();
                    }
                    reply.readException();
                    // Reads the presence flag written by the Stub. A value of 0 gives null; any
                    // other value rebuilds a PosCardReaderInfo through CREATOR from the rest of
                    // the reply.
                    return reply.readInt() != 0 ? PosCardReaderInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getTraceData(int traceIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(traceIndex);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getTraceData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTraceData(traceIndex);
                    }
                    reply.readException();
                    // createByteArray reads the length the Stub wrote and returns null when the
                    // service returned null.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getTraceDataKsn(int traceIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(traceIndex);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getTraceDataKsn, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTraceDataKsn(traceIndex);
                    }
                    reply.readException();
                    // Same shape as getTraceData, differing only in the transaction code sent.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getTraceMaskData(int traceIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(traceIndex);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getTraceMaskData, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTraceMaskData(traceIndex);
                    }
                    reply.readException();
                    return reply.createByteArray();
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
                    // The fallback receives the same binder token the remote call would have
                    // carried.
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
         * One-shot per process. It throws IllegalStateException once a default is present, and
         * refuses null with false so a later call can still set one.
         */
        public static boolean setDefaultImpl(IPosMagCardReaderImpl impl) {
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
         * Returns null until setDefaultImpl succeeds. While it is null, every proxy reads the
         * reply even when transact returns false.
         */
        public static IPosMagCardReaderImpl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation that returns 0, false or null for every call and has no binder.
     */
    class Default implements IPosMagCardReaderImpl {
        /**
         * Returning null means a Default written as a binder argument is sent as a null binder.
         */
        @Override
        public IBinder asBinder() {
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

        /**
         * Returning null here matches what the Proxy yields when the Stub writes the 0 presence
         * flag.
         */
        @Override
        public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
            return null;
        }

        @Override
        public byte[] getTraceData(int traceIndex) throws RemoteException {
            return null;
        }

        @Override
        public byte[] getTraceDataKsn(int traceIndex) throws RemoteException {
            return null;
        }

        @Override
        public byte[] getTraceMaskData(int traceIndex) throws RemoteException {
            return null;
        }

        @Override
        public int open(int dataType, int keyType, int dukptKsiBank, int dukptKsiIndex, byte macMode, byte[] macKey, IBinder binder) throws RemoteException {
            return 0;
        }
    }
}
