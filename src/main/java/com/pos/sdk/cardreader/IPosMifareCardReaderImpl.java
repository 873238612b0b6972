/*
 * Carries MIFARE card reader calls across an Android Binder boundary. A client gets an
 * implementation from Stub.asInterface, which returns the local object when it lives in the same
 * process and otherwise wraps the binder in a Proxy. Proxy writes the interface token and the
 * arguments into a Parcel, sends them under a fixed transaction code, and reads the status int and
 * any returned object from the reply. On the service side, Stub.onTransact reads the same fields
 * in the same order, calls the abstract method a subclass supplies, and writes the result back. A
 * static fallback, set once through setDefaultImpl, takes over a call when transact returns false.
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
 * Binder interface to a MIFARE card reader service; PosByteArray out-parameters come back after
 * the status, each behind a 1 marker.
 */
public interface IPosMifareCardReaderImpl extends IInterface {
    /**
     * Both keys are sent as byte arrays, key1 first and then key2. A null array arrives as null on
     * the service side, because Parcel writes it with a -1 length and createByteArray turns that
     * back into null.
     */
    int auth(int authType, int blkNo, byte[] key1, byte[] key2) throws RemoteException;

    /**
     * The binder goes out as a strong reference, so the service gets a handle to the caller's
     * object, not a copy of it.
     */
    int close(IBinder binder) throws RemoteException;

    int detect() throws RemoteException;

    /**
     * A null detectMode survives the round trip as null, because writeString and readString keep
     * nulls.
     */
    int detectEx(String detectMode) throws RemoteException;

    /**
     * Returns null when the service has no info to give; in that case the reply carries a 0 marker
     * in place of the object.
     */
    PosCardReaderInfo getCardReaderInfo() throws RemoteException;

    /**
     * allowCardTypes travels as a plain int. The binder is handled the same way as in close.
     */
    int open(int allowCardTypes, IBinder binder) throws RemoteException;

    /**
     * The four ints are written first and addValueBuf last. onTransact relies on this order.
     */
    int operate(int operateType, int sector, int srcBlkNo, int dstBlkNo, byte[] addValueBuf) throws RemoteException;

    /**
     * blkData is only an out-parameter. Its contents are never sent, and the caller's own instance
     * is refilled from the reply.
     */
    int read(int sector, int blkNo, int blkNum, PosByteArray blkData) throws RemoteException;

    int removeCard(int delayMs, int detectInterval) throws RemoteException;

    int setCardType(int currentType) throws RemoteException;

    /**
     * resp is filled in place from the reply. Whatever it held before the call is not sent to the
     * service.
     */
    int transmitApdu(byte[] req, PosByteArray resp) throws RemoteException;

    /**
     * resp is handled the same way as in transmitApdu: it is returned after the status and copied
     * into the caller's object.
     */
    int transmitRawCmd(byte[] req, PosByteArray resp) throws RemoteException;

    int write(int sector, int blkNo, byte[] blkData) throws RemoteException;

    /**
     * Service side of the interface. A concrete subclass supplies the methods, and this class
     * turns each incoming transaction into a call on them.
     */
    public static abstract class Stub extends Binder implements IPosMifareCardReaderImpl {
        /**
         * Written first into every request and checked by enforceInterface. It is also the answer
         * to INTERFACE_TRANSACTION queries, so both ends must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IPosMifareCardReaderImpl";
        /**
         * onTransact dispatches on these numbers alone, so caller and service must agree on them.
         * Each method has its own code, from 1 to 13, and an unknown code falls through to
         * Binder's default handling.
         */
        static final int TRANSACTION_auth = 6;
        static final int TRANSACTION_close = 11;
        static final int TRANSACTION_detect = 2;
        static final int TRANSACTION_detectEx = 12;
        static final int TRANSACTION_getCardReaderInfo = 3;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_operate = 9;
        static final int TRANSACTION_read = 7;
        static final int TRANSACTION_removeCard = 10;
        static final int TRANSACTION_setCardType = 13;
        static final int TRANSACTION_transmitApdu = 4;
        static final int TRANSACTION_transmitRawCmd = 5;
        static final int TRANSACTION_write = 8;

        public Stub() {
            // Registers this object as the local implementation for DESCRIPTOR. This is what lets
            // asInterface in the same process hand back the object itself instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder is a Stub in this process,
         * queryLocalInterface finds it and calls run directly with no parceling. Any other binder
         * is wrapped in a new Proxy each time this is called.
         */
        public static IPosMifareCardReaderImpl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object registered under the same descriptor but of
            // another type from failing the cast; such an object is treated like a remote binder.
            return (localInterface == null || !(localInterface instanceof IPosMifareCardReaderImpl)) ? new Proxy(binder) : (IPosMifareCardReaderImpl) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query. It is answered with
            // DESCRIPTOR alone, without checking an interface token.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_open: {
                        // Throws SecurityException if the token the caller wrote does not match
                        // DESCRIPTOR. Every case checks this before reading any argument, and the
                        // arguments must then be read in exactly the order Proxy wrote them.
                        data.enforceInterface(DESCRIPTOR);
                        int allowCardTypes = data.readInt();
                        IBinder binder = data.readStrongBinder();
                        int _result = open(allowCardTypes, binder);
                        // The no-exception header must come before the result, because Proxy calls
                        // readException before it calls readInt.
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
                    case TRANSACTION_getCardReaderInfo: {
                        data.enforceInterface(DESCRIPTOR);
                        PosCardReaderInfo _result = getCardReaderInfo();
                        reply.writeNoException();
                        // A 1 or 0 marker comes before the object so that a null result can cross
                        // the boundary. Proxy reads the marker to decide whether to call CREATOR.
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
                        // A fresh, empty holder is made here because the client never sends its
                        // own. The implementation fills this one, and it is copied back after the
                        // status.
                        PosByteArray resp = new PosByteArray();
                        int _result = transmitApdu(req, resp);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        // The marker is always 1 here, since resp is never null. With a status of
                        // 0 the reply holds the header, the ints 0 and 1, then resp's fields.
                        reply.writeInt(1);
                        resp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_transmitRawCmd: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] req = data.createByteArray();
                        PosByteArray resp = new PosByteArray();
                        int _result = transmitRawCmd(req, resp);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        reply.writeInt(1);
                        resp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_auth: {
                        data.enforceInterface(DESCRIPTOR);
                        // The fields are read as int, int, array, array, mirroring Proxy.auth.
                        // Reading them in another order would mix up the keys without any error.
                        int authType = data.readInt();
                        int blkNo = data.readInt();
                        byte[] key1 = data.createByteArray();
                        byte[] key2 = data.createByteArray();
                        int _result = auth(authType, blkNo, key1, key2);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_read: {
                        data.enforceInterface(DESCRIPTOR);
                        int sector = data.readInt();
                        int blkNo = data.readInt();
                        int blkNum = data.readInt();
                        // Made on this side and returned after the status, like resp in
                        // transmitApdu. blkNum only travels inward.
                        PosByteArray blkData = new PosByteArray();
                        int _result = read(sector, blkNo, blkNum, blkData);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        reply.writeInt(1);
                        blkData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_write: {
                        data.enforceInterface(DESCRIPTOR);
                        int sector = data.readInt();
                        int blkNo = data.readInt();
                        byte[] blkData = data.createByteArray();
                        int _result = write(sector, blkNo, blkData);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_operate: {
                        data.enforceInterface(DESCRIPTOR);
                        int operateType = data.readInt();
                        int sector = data.readInt();
                        int srcBlkNo = data.readInt();
                        int dstBlkNo = data.readInt();
                        // Arrives as null when the caller passed null, through the -1 length that
                        // writeByteArray wrote.
                        byte[] addValueBuf = data.createByteArray();
                        int _result = operate(operateType, sector, srcBlkNo, dstBlkNo, addValueBuf);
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
                        // readStrongBinder gives the implementation a reference to the binder
                        // object the client wrote, the same kind of token that open receives.
                        IBinder binder = data.readStrongBinder();
                        int _result = close(binder);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_detectEx: {
                        data.enforceInterface(DESCRIPTOR);
                        String detectMode = data.readString();
                        int _result = detectEx(detectMode);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_setCardType: {
                        data.enforceInterface(DESCRIPTOR);
                        int currentType = data.readInt();
                        int _result = setCardType(currentType);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    default:
                        // Binder's own onTransact answers the framework's codes and returns false
                        // for any other code.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client side. Each method packs its arguments into pooled Parcels, makes a blocking call,
         * and unpacks the reply before giving the parcels back.
         */
        private static class Proxy implements IPosMifareCardReaderImpl {
            /**
             * Shared by every Proxy of this interface. It is set at most once, through
             * Stub.setDefaultImpl, and used only when transact returns false.
             */
            public static IPosMifareCardReaderImpl sDefaultImpl;
            /**
             * The service's binder. Every call goes through it, and asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of the interface. It returns the same descriptor that each request carries.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public int open(int allowCardTypes, IBinder binder) throws RemoteException {
                // Both parcels come from the system pool and go back in finally, on every path
                // including the fallback and exceptions, so they must not be used after the method
                // returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(allowCardTypes);
                    data.writeStrongBinder(binder);
                    // Flags 0 make this a two-way call that blocks until the service replies. If
                    // transact returns false and a fallback exists, the call goes to the fallback
                    // and the reply is never read; with no fallback the reply is still read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_open, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().open(allowCardTypes, binder);
                    }
                    // Rethrows any exception the service recorded in the reply, before the status
                    // is read.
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
                    // A 0 marker means the service returned null. Otherwise the object is built
                    // from the rest of the reply.
                    return reply.readInt() != 0 ? PosCardReaderInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int transmitApdu(byte[] req, PosByteArray resp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(req);
                    if (!this.mRemote.transact(Stub.TRANSACTION_transmitApdu, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback gets the caller's own resp and fills it directly.
                        return Stub.getDefaultImpl().transmitApdu(req, resp);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // Reads the marker written after the status. resp is overwritten only when the
                    // marker is non-zero; with a 0 marker the caller's object keeps what it held
                    // before.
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
            public int auth(int authType, int blkNo, byte[] key1, byte[] key2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(authType);
                    data.writeInt(blkNo);
                    data.writeByteArray(key1);
                    data.writeByteArray(key2);
                    // Both keys have already been written, so the fallback gets the same arrays
                    // the remote call would have sent.
                    if (!this.mRemote.transact(Stub.TRANSACTION_auth, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().auth(authType, blkNo, key1, key2);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int read(int sector, int blkNo, int blkNum, PosByteArray blkData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(sector);
                    data.writeInt(blkNo);
                    data.writeInt(blkNum);
                    if (!this.mRemote.transact(Stub.TRANSACTION_read, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().read(sector, blkNo, blkNum, blkData);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        // Fills the caller's holder. The status is returned whether or not block
                        // data followed.
                        blkData.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int write(int sector, int blkNo, byte[] blkData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(sector);
                    data.writeInt(blkNo);
                    // The block data travels after sector and blkNo, matching the read order in
                    // onTransact.
                    data.writeByteArray(blkData);
                    if (!this.mRemote.transact(Stub.TRANSACTION_write, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().write(sector, blkNo, blkData);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int operate(int operateType, int sector, int srcBlkNo, int dstBlkNo, byte[] addValueBuf) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(operateType);
                    data.writeInt(sector);
                    data.writeInt(srcBlkNo);
                    data.writeInt(dstBlkNo);
                    // Written last, after the four ints, to match the read order in onTransact.
                    data.writeByteArray(addValueBuf);
                    if (!this.mRemote.transact(Stub.TRANSACTION_operate, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().operate(operateType, sector, srcBlkNo, dstBlkNo, addValueBuf);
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
                    // The delay and the interval are only passed on. Any units or range limits are
                    // up to the service.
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
            public int detectEx(String detectMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeString keeps a null mode as null for the service.
                    data.writeString(detectMode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_detectEx, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().detectEx(detectMode);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setCardType(int currentType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(currentType);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setCardType, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setCardType(currentType);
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
         * Registers the fallback that every Proxy in the process uses. Once set it cannot be
         * replaced, and any later call throws, even one passing null. A null argument on the first
         * call leaves the fallback unset and returns false.
         */
        public static boolean setDefaultImpl(IPosMifareCardReaderImpl impl) {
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
         * Returns null until setDefaultImpl has succeeded.
         */
        public static IPosMifareCardReaderImpl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation that returns 0, false or null for every call and has no binder.
     */
    class Default implements IPosMifareCardReaderImpl {
        @Override
        public IBinder asBinder() {
            // This object has no binder, so it can serve only within the process, for example as
            // the fallback given to Stub.setDefaultImpl.
            return null;
        }

        @Override
        public int auth(int authType, int blkNo, byte[] key1, byte[] key2) throws RemoteException {
            return 0;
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
        public int detectEx(String detectMode) throws RemoteException {
            return 0;
        }

        @Override
        public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
            // A caller that receives this should treat it the same way a Proxy treats a 0 marker:
            // no info.
            return null;
        }

        @Override
        public int open(int allowCardTypes, IBinder binder) throws RemoteException {
            return 0;
        }

        @Override
        public int operate(int operateType, int sector, int srcBlkNo, int dstBlkNo, byte[] addValueBuf) throws RemoteException {
            return 0;
        }

        @Override
        public int read(int sector, int blkNo, int blkNum, PosByteArray blkData) throws RemoteException {
            // Leaves blkData untouched, so a caller that gets 0 back receives no block data.
            return 0;
        }

        @Override
        public int removeCard(int delayMs, int detectInterval) throws RemoteException {
            return 0;
        }

        @Override
        public int setCardType(int currentType) throws RemoteException {
            return 0;
        }

        @Override
        public int transmitApdu(byte[] req, PosByteArray resp) throws RemoteException {
            // resp is left exactly as the caller passed it.
            return 0;
        }

        @Override
        public int transmitRawCmd(byte[] req, PosByteArray resp) throws RemoteException {
            return 0;
        }

        @Override
        public int write(int sector, int blkNo, byte[] blkData) throws RemoteException {
            return 0;
        }
    }
}
