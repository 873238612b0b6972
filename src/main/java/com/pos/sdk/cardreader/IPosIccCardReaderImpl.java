/*
 * Declares a Binder remote interface with nine operations (open, detect, reset, reader info, two
 * transmission settings, APDU exchange, close, parameters) and the standard marshalling around it.
 * Stub is the receiving side: onTransact checks the interface token, reads arguments, calls the
 * abstract method a subclass implements and writes the result into the reply. Proxy is the calling
 * side: each method writes the token and arguments, issues a blocking transact with the matching
 * code and reads the reply in exactly the order Stub wrote it. asInterface picks between an
 * in-process object and a new Proxy, and a process-wide fallback set once through setDefaultImpl
 * is used when transact returns false.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

public interface IPosIccCardReaderImpl extends IInterface {
    /**
     * The byte array and the binder travel in this order; onTransact reads them back in the same
     * order, so changing the signature means changing both sides together.
     */
    int open(byte[] levelAndTimeout, IBinder slotCallbackBinder) throws RemoteException;

    int detect() throws RemoteException;

    int reset() throws RemoteException;

    PosCardReaderInfo getCardReaderInfo() throws RemoteException;

    void setTransmitApduTimeout(long timeoutms) throws RemoteException;

    void setTransmitApduGetRspType(int rspType) throws RemoteException;

    /**
     * respApdu and respRsp act as output holders: their contents are not sent, and the Proxy fills
     * the caller's objects from the reply after the call.
     */
    int transmitApdu(byte[] command, PosByteArray respApdu, PosByteArray respRsp) throws RemoteException;

    int close(IBinder binder) throws RemoteException;

    int setParameters(byte[] bytes) throws RemoteException;

    /**
     * Subclass this on the serving side and implement the nine methods; the Binder machinery calls
     * onTransact on an incoming call, which dispatches to them.
     */
    public static abstract class Stub extends Binder implements IPosIccCardReaderImpl {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * each Stub case, so both peers must use the identical string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IPosIccCardReaderImpl";
        /**
         * Transaction codes are the wire contract between Proxy and Stub. onTransact and each
         * Proxy method use these constants; a renumbering breaks peers built against the old ones.
         */
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_detect = 2;
        static final int TRANSACTION_reset = 3;
        static final int TRANSACTION_getCardReaderInfo = 4;
        static final int TRANSACTION_setTransmitApduTimeout = 5;
        static final int TRANSACTION_setTransmitApduGetRspType = 6;
        static final int TRANSACTION_transmitApdu = 7;
        static final int TRANSACTION_close = 8;
        static final int TRANSACTION_setParameters = 9;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can find it when caller and Stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process (calls then run directly with no parcel copying), otherwise a fresh Proxy that
         * marshals every call.
         */
        public static IPosIccCardReaderImpl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IPosIccCardReaderImpl ? (IPosIccCardReaderImpl) iin : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must read arguments in the order the matching Proxy method wrote them and
         * write results in the order it reads them; returning true tells Binder the code was
         * handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_open: {
                    // Throws a SecurityException if the caller's token differs from DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] levelAndTimeout = data.createByteArray();
                    IBinder slotCallbackBinder = data.readStrongBinder();
                    int _result = this.open(levelAndTimeout, slotCallbackBinder);
                    // writeNoException comes first in every reply because Proxy calls
                    // readException before reading any result value.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_detect: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.detect();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.reset();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCardReaderInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    PosCardReaderInfo _result = this.getCardReaderInfo();
                    reply.writeNoException();
                    // A leading int flags presence: 1 followed by the flattened object, or 0 for a
                    // null result, which Proxy.getCardReaderInfo maps back to null.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case TRANSACTION_setTransmitApduTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    long timeoutms = data.readLong();
                    this.setTransmitApduTimeout(timeoutms);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTransmitApduGetRspType: {
                    data.enforceInterface(DESCRIPTOR);
                    int rspType = data.readInt();
                    this.setTransmitApduGetRspType(rspType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transmitApdu: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] command = data.createByteArray();
                    // Fresh holders are created here since the caller's holders never cross the
                    // process boundary; the implementation fills these and they are written back
                    // below.
                    PosByteArray respApdu = new PosByteArray();
                    PosByteArray respRsp = new PosByteArray();
                    int _result = this.transmitApdu(command, respApdu, respRsp);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The constant 1 is the presence flag Proxy tests before each readFromParcel;
                    // the holders are never null here, so both are always written.
                    reply.writeInt(1);
                    respApdu.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    reply.writeInt(1);
                    respRsp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = data.readStrongBinder();
                    int _result = this.close(binder);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] bytes = data.createByteArray();
                    int _result = this.setParameters(bytes);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Answers the framework's interface-descriptor query with DESCRIPTOR without
                // checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed above go to Binder's own handling, which returns false for
                    // codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Installs a fallback used by every Proxy when transact returns false. A second call
         * throws even if impl is null; a first call with null leaves nothing set and returns
         * false.
         */
        public static boolean setDefaultImpl(IPosIccCardReaderImpl impl) {
            if (Stub.Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Stub.Proxy.sDefaultImpl = impl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            return false;
        }

        public static IPosIccCardReaderImpl getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Client-side marshaller; each method obtains two pooled parcels, writes the token and
         * arguments, transacts with flags 0 (a blocking, two-way call) and recycles both parcels
         * in finally, so they return to the pool on normal return, fallback and exceptions alike.
         */
        private static class Proxy implements IPosIccCardReaderImpl {
            /**
             * The remote binder handed to asInterface; asBinder returns it so the caller can pass
             * the same binder on.
             */
            private IBinder mRemote;
            /**
             * Static, so one fallback is shared by every Proxy in the process; only
             * Stub.setDefaultImpl assigns it.
             */
            public static IPosIccCardReaderImpl sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public int open(byte[] levelAndTimeout, IBinder slotCallbackBinder) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(levelAndTimeout);
                    _data.writeStrongBinder(slotCallbackBinder);
                    // transact returns false when the remote did not handle the code; only then,
                    // and only if a fallback is installed, is the call diverted below, otherwise
                    // the reply is parsed.
                    if (this.mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // Rethrows an exception the Stub side wrote into the reply in place of
                        // writeNoException; the result is read only when none was written.
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    // The fallback receives the original arguments directly, with no marshalling.
                    _result = Stub.getDefaultImpl().open(levelAndTimeout, slotCallbackBinder);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }


            public int detect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_detect, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().detect();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().reset();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                PosCardReaderInfo _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_getCardReaderInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Mirrors the presence flag written by Stub: 0 means null was returned
                        // remotely, any other value means a PosCardReaderInfo follows.
                        if (_reply.readInt() != 0) {
                            _result = PosCardReaderInfo.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }

                        return _result;
                    }

                    _result = Stub.getDefaultImpl().getCardReaderInfo();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void setTransmitApduTimeout(long timeoutms) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                // This call returns no value, yet it still waits for the reply so that
                // readException can surface a failure raised on the serving side.
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(timeoutms);
                    if (this.mRemote.transact(Stub.TRANSACTION_setTransmitApduTimeout, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().setTransmitApduTimeout(timeoutms);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setTransmitApduGetRspType(int rspType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(rspType);
                    if (this.mRemote.transact(Stub.TRANSACTION_setTransmitApduGetRspType, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().setTransmitApduGetRspType(rspType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Any contents of respApdu and respRsp at call time are ignored by the remote side;
             * after a handled transact they are overwritten from the reply.
             */
            public int transmitApdu(byte[] command, PosByteArray respApdu, PosByteArray respRsp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(command);
                    if (this.mRemote.transact(Stub.TRANSACTION_transmitApdu, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Reply layout: exception header, int status, then for each holder a
                        // presence flag followed by its data, in the order respApdu, respRsp.
                        _result = _reply.readInt();
                        // Each holder is filled in place only when its flag is nonzero, so a 0
                        // flag leaves the caller's holder as it was.
                        if (_reply.readInt() != 0) {
                            respApdu.readFromParcel(_reply);
                        }

                        if (_reply.readInt() != 0) {
                            respRsp.readFromParcel(_reply);
                        }

                        return _result;
                    }

                    // On the fallback path the caller's own holders go to the fallback, which
                    // fills them directly.
                    _result = Stub.getDefaultImpl().transmitApdu(command, respApdu, respRsp);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int close(IBinder binder) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writing null here is allowed; the Stub side then reads a null binder and
                    // passes it to close.
                    _data.writeStrongBinder(binder);
                    if (this.mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().close(binder);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int setParameters(byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null array is encoded distinctly and arrives as null through
                    // createByteArray in onTransact.
                    _data.writeByteArray(bytes);
                    if (this.mRemote.transact(Stub.TRANSACTION_setParameters, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = Stub.getDefaultImpl().setParameters(bytes);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }

    /**
     * No-op implementation of every method: int calls return 0, getCardReaderInfo returns null and
     * the setters do nothing, so it can serve as a neutral fallback passed to setDefaultImpl.
     */
    class Default implements IPosIccCardReaderImpl {
        public int open(byte[] levelAndTimeout, IBinder slotCallbackBinder) throws RemoteException {
            return 0;
        }

        public int detect() throws RemoteException {
            return 0;
        }

        public int reset() throws RemoteException {
            return 0;
        }

        public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
            return null;
        }

        public void setTransmitApduTimeout(long timeoutms) throws RemoteException {
        }

        public void setTransmitApduGetRspType(int rspType) throws RemoteException {
        }

        /**
         * Returns 0 without touching respApdu or respRsp, so callers see their holders unchanged.
         */
        public int transmitApdu(byte[] command, PosByteArray respApdu, PosByteArray respRsp) throws RemoteException {
            return 0;
        }

        public int close(IBinder binder) throws RemoteException {
            return 0;
        }

        public int setParameters(byte[] bytes) throws RemoteException {
            return 0;
        }

        /**
         * Returns null since this object is not tied to any binder; passing it to
         * asInterface-style code that needs a binder yields nothing to transact on.
         */
        public IBinder asBinder() {
            return null;
        }
    }
}
