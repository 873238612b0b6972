/*
 * Client and server sides of a Binder IPC contract for one card reader: open/close with a caller
 * binder, detect, info and parameter queries, card removal, and command transmission with a
 * byte-array response. The nested Stub runs in the serving process and decodes each incoming
 * transaction code into a call on its own implementation. The nested Proxy runs in the calling
 * process and encodes each call into a Parcel sent through the remote binder. Both sides must
 * write and read every field in the same order. An optional process-wide fallback implementation
 * answers calls the remote side does not handle.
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
 * Every method is a remote call and may throw RemoteException when the serving process dies or the
 * transaction fails; int results are passed through unchanged from the implementation.
 */
public interface IPosSidCardReaderImpl extends IInterface {
    int close(IBinder binder) throws RemoteException;

    int detect() throws RemoteException;

    PosCardReaderInfo getCardReaderInfo() throws RemoteException;

    String getParameters() throws RemoteException;

    int open(IBinder binder) throws RemoteException;

    int removeCard(int mode, int timeout) throws RemoteException;

    int setParameters(String params) throws RemoteException;

    int transmitCmd(byte[] cmd, PosByteArray rsp) throws RemoteException;

    int transmitRawCmd(byte[] cmd, PosByteArray rsp) throws RemoteException;

    public static abstract class Stub extends Binder implements IPosSidCardReaderImpl {
        /**
         * Written as the interface token at the start of every Proxy request, checked by
         * enforceInterface in each Stub case, and returned for INTERFACE_TRANSACTION, so both
         * processes must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IPosSidCardReaderImpl";
        /**
         * Codes are matched by number, not by name, so each value here must agree with the serving
         * side; renumbering one makes the other process dispatch to a different method.
         */
        static final int TRANSACTION_close = 6;
        static final int TRANSACTION_detect = 2;
        static final int TRANSACTION_getCardReaderInfo = 3;
        static final int TRANSACTION_getParameters = 9;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_removeCard = 5;
        static final int TRANSACTION_setParameters = 8;
        static final int TRANSACTION_transmitCmd = 4;
        static final int TRANSACTION_transmitRawCmd = 7;

        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface return it, which
            // is how asInterface detects a same-process caller.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process
         * and implements this interface, and otherwise a new Proxy; for example, a binder from
         * another process yields no local interface and so is wrapped in a Proxy.
         */
        public static IPosSidCardReaderImpl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IPosSidCardReaderImpl)) ? new Proxy(binder) : (IPosSidCardReaderImpl) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads arguments in the order the Proxy wrote them, calls the
         * implementation, then writes writeNoException before the result, because the Proxy calls
         * readException before reading the result.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_open: {
                        // Throws SecurityException, before any argument is read, when the
                        // request's leading token is not DESCRIPTOR.
                        data.enforceInterface(DESCRIPTOR);
                        int _result = open(data.readStrongBinder());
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
                        // A 1 or 0 marker precedes the object so the Proxy can return null when
                        // the marker is 0 instead of parsing an absent PosCardReaderInfo.
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                    case TRANSACTION_transmitCmd: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] cmd = data.createByteArray();
                        // The response buffer is built here because only the command bytes cross
                        // the process boundary; after the call it is sent back behind a marker of
                        // 1, and the Proxy copies it into the caller's own PosByteArray.
                        PosByteArray rsp = new PosByteArray();
                        int _result = transmitCmd(cmd, rsp);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        reply.writeInt(1);
                        rsp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_removeCard: {
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the first readInt becomes
                        // mode and the second timeout, matching the Proxy's write order.
                        int _result = removeCard(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_close: {
                        data.enforceInterface(DESCRIPTOR);
                        int _result = close(data.readStrongBinder());
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_transmitRawCmd: {
                        data.enforceInterface(DESCRIPTOR);
                        // Same out-parameter handling as transmitCmd: a new buffer is filled by
                        // the implementation and returned after the result and a marker of 1.
                        byte[] rawCmd = data.createByteArray();
                        PosByteArray rawRsp = new PosByteArray();
                        int _result = transmitRawCmd(rawCmd, rawRsp);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        reply.writeInt(1);
                        rawRsp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_setParameters: {
                        data.enforceInterface(DESCRIPTOR);
                        int _result = setParameters(data.readString());
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_getParameters: {
                        data.enforceInterface(DESCRIPTOR);
                        String _result = getParameters();
                        reply.writeNoException();
                        reply.writeString(_result);
                        return true;
                    }
                    default:
                        // Codes outside this set go to Binder.onTransact, which handles framework
                        // codes and returns false for anything else.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // INTERFACE_TRANSACTION asks which interface the binder implements; the answer is
                // just the descriptor, with no call on the implementation.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client side holding the remote binder; every method obtains a request and a reply
         * Parcel, writes the token and arguments, transacts synchronously with flags 0, and
         * decodes the reply in the order the Stub wrote it.
         */
        private static class Proxy implements IPosSidCardReaderImpl {
            /**
             * Static, so one fallback implementation is shared by every Proxy in the process; it
             * is set only through Stub.setDefaultImpl.
             */
            public static IPosSidCardReaderImpl sDefaultImpl;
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
                // Parcels come from a shared pool; the finally block returns both even when
                // transact or readException throws, and neither may be touched after recycle.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(binder);
                    // When transact reports the code was not handled and a fallback is set, the
                    // call is answered locally by that fallback with the original arguments
                    // instead of decoding the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_open, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().open(binder);
                    }
                    // Rethrows in this process an exception recorded in the reply; the Stub cases
                    // here always write writeNoException, which this reads past.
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
                    // A marker of 0 means the implementation returned null; otherwise the object
                    // is rebuilt through its CREATOR from the bytes that follow.
                    return reply.readInt() != 0 ? PosCardReaderInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int transmitCmd(byte[] cmd, PosByteArray rsp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(cmd);
                    if (!this.mRemote.transact(Stub.TRANSACTION_transmitCmd, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().transmitCmd(cmd, rsp);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // The reply holds the result, then a marker, then the response; the marker is
                    // read before the payload so rsp is filled only when it is non-zero, and cmd
                    // is never written back.
                    if (reply.readInt() != 0) {
                        rsp.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int removeCard(int mode, int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(mode);
                    // mode is written before timeout because the Stub's first readInt is taken as
                    // mode.
                    data.writeInt(timeout);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeCard, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().removeCard(mode, timeout);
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
            public int transmitRawCmd(byte[] cmd, PosByteArray rsp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(cmd);
                    if (!this.mRemote.transact(Stub.TRANSACTION_transmitRawCmd, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().transmitRawCmd(cmd, rsp);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        // Fills the caller's existing rsp object in place rather than returning a
                        // new one.
                        rsp.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setParameters(String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(params);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setParameters, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setParameters(params);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getParameters() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getParameters, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getParameters();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Accepts a fallback only once per process: once one is stored, any further call throws,
         * even with null; a null argument stores nothing and returns false, so a later call can
         * still set one.
         */
        public static boolean setDefaultImpl(IPosSidCardReaderImpl impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IPosSidCardReaderImpl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Does nothing: each int method returns 0, each object method returns null, and asBinder
     * returns null so it cannot be sent across processes; it can serve as the fallback given to
     * Stub.setDefaultImpl.
     */
    class Default implements IPosSidCardReaderImpl {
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

        @Override
        public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
            return null;
        }

        @Override
        public String getParameters() throws RemoteException {
            return null;
        }

        @Override
        public int open(IBinder binder) throws RemoteException {
            return 0;
        }

        @Override
        public int removeCard(int mode, int timeout) throws RemoteException {
            return 0;
        }

        @Override
        public int setParameters(String params) throws RemoteException {
            return 0;
        }

        @Override
        public int transmitCmd(byte[] cmd, PosByteArray rsp) throws RemoteException {
            return 0;
        }

        @Override
        public int transmitRawCmd(byte[] cmd, PosByteArray rsp) throws RemoteException {
            return 0;
        }
    }
}
