/*
 * Defines a Binder interface for a memory-card reader service, along with the code that carries
 * its calls between processes. A client turns an IBinder into this interface with
 * Stub.asInterface. That returns the object itself when it lives in the same process, or a Proxy
 * otherwise. Each Proxy method writes the interface token and its arguments into a Parcel and
 * sends them under a numbered transaction. It then reads back an int result and, for open, read,
 * pac and transmitRawCmd, a PosByteArray filled by the service. Stub.onTransact reads the same
 * fields in the same order and calls the concrete implementation. A process-wide fallback set
 * through setDefaultImpl answers a call when transact reports false, and Default is an
 * implementation that returns only zero, false or null.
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
 * Every method returns an int except isSupportCardType, which returns a boolean, and each can
 * throw RemoteException. PosByteArray parameters are output slots: the service fills them and the
 * Proxy copies the reply into the caller's object. The byte[] parameters only travel toward the
 * service.
 */
public interface IPosMemoryCardReaderImpl extends IInterface {

    /**
     * The token goes across as a strong binder reference, the same kind open sends.
     */
    int close(IBinder token) throws RemoteException;

    int getSupportCardType() throws RemoteException;

    boolean isSupportCardType(int type) throws RemoteException;

    /**
     * The atr slot is not sent to the service. The Stub hands the implementation a new empty
     * PosByteArray, and the Proxy afterwards copies what it holds into the caller's atr.
     */
    int open(int cardType, PosByteArray atr, IBinder token) throws RemoteException;

    /**
     * Here pin is filled from the reply rather than sent; only the four ints reach the service.
     * Verify and update do the reverse, sending their byte[] pin.
     */
    int pac(int cardType, int operationFlag, int zoneType, int offset, PosByteArray pin) throws RemoteException;

    /**
     * The length goes to the service as the sixth int, and the bytes read come back in out, not in
     * the return value.
     */
    int read(int cardType, int operationFlag, int zoneType, int offset, int specialFlag, int length, PosByteArray out) throws RemoteException;

    int status() throws RemoteException;

    /**
     * The cmd array is sent as bytes and the service's answer is copied into rsp.
     */
    int transmitRawCmd(byte[] cmd, PosByteArray rsp) throws RemoteException;

    int update(int cardType, int operationFlag, int zoneType, int offset, byte[] pin) throws RemoteException;

    int verify(int cardType, int operationFlag, int zoneType, int offset, byte[] pin) throws RemoteException;

    int write(int cardType, int operationFlag, int zoneType, int offset, int specialFlag, byte[] in) throws RemoteException;

    /**
     * Base class for the service side: a subclass implements the eleven card methods, and Binder
     * routes each incoming transaction to them through onTransact.
     */
    abstract class Stub extends Binder implements IPosMemoryCardReaderImpl {

        /**
         * Both sides check this token through writeInterfaceToken and enforceInterface.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IPosMemoryCardReaderImpl";
        /**
         * These codes are the wire identity of each method. onTransact and Proxy both use these
         * constants. Renumbering one sends calls from peers built against the old value to the
         * wrong method.
         */
        static final int TRANSACTION_close = 4;
        /**
         * Codes run from 1 to 11 in the order getSupportCardType, isSupportCardType, open, close,
         * read, write, verify, update, pac, status, transmitRawCmd. Each is distinct, as the case
         * labels in onTransact require.
         */
        static final int TRANSACTION_getSupportCardType = 1;
        static final int TRANSACTION_isSupportCardType = 2;
        static final int TRANSACTION_open = 3;
        static final int TRANSACTION_pac = 9;
        static final int TRANSACTION_read = 5;
        static final int TRANSACTION_status = 10;
        static final int TRANSACTION_transmitRawCmd = 11;
        static final int TRANSACTION_update = 8;
        static final int TRANSACTION_verify = 7;
        static final int TRANSACTION_write = 6;

        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in
            // the same process finds it and asInterface can skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. For a Stub in this process, queryLocalInterface returns
         * the object itself and calls run directly with no parceling. Any other binder is wrapped
         * in a new Proxy on each call.
         */
        public static IPosMemoryCardReaderImpl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IPosMemoryCardReaderImpl) {
                return (IPosMemoryCardReaderImpl) iInterface;
            } else {
                return new Proxy(binder);
            }
        }

        /**
         * Returns the fallback held in Proxy.sDefaultImpl, or null until setDefaultImpl has
         * succeeded.
         */
        public static IPosMemoryCardReaderImpl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IPosMemoryCardReaderImpl impl) {
            // A second registration throws even with the same object, so the fallback can be set
            // at most once per process. Passing null leaves it unset and returns false.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the service side for each incoming call. Every case except INTERFACE_TRANSACTION
         * checks the token, reads arguments in the order the matching Proxy method wrote them, and
         * calls the implementation. It then writes a no-exception header followed by the int
         * result, and returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Holds the int result shared by most cases; isSupportCardType keeps its own boolean
            // instead.
            int value = 0;
            switch (code) {
                // Answers the framework's descriptor query by writing only the descriptor string,
                // without calling enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getSupportCardType:
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from DESCRIPTOR, so a parcel built for another interface never reaches the
                    // implementation.
                    data.enforceInterface(DESCRIPTOR);
                    value = this.getSupportCardType();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                case TRANSACTION_isSupportCardType:
                    data.enforceInterface(DESCRIPTOR);
                    boolean bValue = this.isSupportCardType(data.readInt());
                    reply.writeNoException();
                    // The boolean travels as an int, true as 1 and false as 0, and
                    // Proxy.isSupportCardType turns any non-zero value back into true.
                    reply.writeInt(bValue ? 1 : 0);
                    return true;
                case TRANSACTION_open: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // A fresh PosByteArray serves as the output slot for the implementation to
                    // fill, since the client's atr never reaches this side.
                    PosByteArray atr = new PosByteArray();
                    // The token is read after cardType because Proxy.open writes cardType first,
                    // then the binder.
                    value = this.open(_arg0, atr, data.readStrongBinder());
                    reply.writeNoException();
                    reply.writeInt(value);
                    // Writes 1 as a presence marker ahead of the array, and the Proxy calls
                    // readFromParcel only when this int is non-zero. The reply for open is
                    // therefore the no-exception header, the result int, 1, then the PosByteArray
                    // fields.
                    reply.writeInt(1);
                    // The layout PosByteArray.writeToParcel produces here must be exactly what its
                    // readFromParcel consumes in the Proxy, or the caller's copy is misread.
                    atr.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_close:
                    data.enforceInterface(DESCRIPTOR);
                    value = this.close(data.readStrongBinder());
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                case TRANSACTION_read: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    // The six ints arrive as cardType, operationFlag, zoneType, offset,
                    // specialFlag and length, matching Proxy.read. The reply then uses the same
                    // header, result, marker and array layout as open.
                    PosByteArray posByteArray = new PosByteArray();
                    value = this.read(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, posByteArray);
                    reply.writeNoException();
                    reply.writeInt(value);
                    reply.writeInt(1);
                    posByteArray.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_write:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments from left to right. The readInt calls therefore
                    // match Proxy's write order: cardType, operationFlag, zoneType, offset,
                    // specialFlag, then the byte array.
                    value = this.write(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                case TRANSACTION_verify:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads left to right as write does, but with four ints and no specialFlag
                    // before the byte array. A null array sent by the Proxy comes back from
                    // createByteArray as null.
                    value = this.verify(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                case TRANSACTION_update:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads exactly what verify reads, so only the transaction code, 8 versus 7,
                    // decides which method runs.
                    value = this.update(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                case TRANSACTION_pac: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    // The pac call receives no bytes from the client. The implementation writes
                    // into this new PosByteArray, which goes back using the marker-and-array
                    // layout.
                    PosByteArray pin = new PosByteArray();
                    value = this.pac(_arg0, _arg1, _arg2, _arg3, pin);
                    reply.writeNoException();
                    reply.writeInt(value);
                    reply.writeInt(1);
                    pin.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_status:
                    data.enforceInterface(DESCRIPTOR);
                    value = this.status();
                    reply.writeNoException();
                    reply.writeInt(value);
                    return true;
                case TRANSACTION_transmitRawCmd:
                    data.enforceInterface(DESCRIPTOR);
                    // Only cmd travels in; rsp is created empty here and travels back after the
                    // result int and the marker.
                    byte[] cmd = data.createByteArray();
                    PosByteArray rsp = new PosByteArray();
                    value = this.transmitRawCmd(cmd, rsp);
                    reply.writeNoException();
                    reply.writeInt(value);
                    reply.writeInt(1);
                    rsp.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                // Codes not listed go to Binder.onTransact, which handles the framework's own
                // codes and returns false for others.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        /**
         * Client-side implementation that forwards every call over mRemote. Each method obtains
         * two pooled Parcels and recycles both in finally, so they are released even when transact
         * or readException throws, or when the fallback path returns early.
         */
        private static class Proxy implements IPosMemoryCardReaderImpl {
            /**
             * Shared by all Proxy instances and read through Stub.getDefaultImpl. It is consulted
             * only when transact returns false, and then receives the caller's original arguments
             * directly.
             */
            public static IPosMemoryCardReaderImpl sDefaultImpl;
            /**
             * The binder every call is sent through; asBinder returns it rather than the Proxy
             * itself.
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

            public int getSupportCardType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int value;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // This condition is inverted from the form most methods here use, with the
                    // same effect. The reply is read when transact succeeded or no fallback
                    // exists, and the fallback runs only when transact returned false and one is
                    // set.
                    if (this.mRemote.transact(Stub.TRANSACTION_getSupportCardType, _data, _reply, 0) || IPosMemoryCardReaderImpl.Stub.getDefaultImpl() == null) {
                        // readException rethrows an exception the service reported in place of the
                        // no-exception header, so a failure surfaces before any result is read.
                        _reply.readException();
                        value = _reply.readInt();
                        return value;
                    }

                    // Reached only when transact returned false and a fallback exists; its answer
                    // becomes the return value after finally recycles both parcels.
                    value = IPosMemoryCardReaderImpl.Stub.getDefaultImpl().getSupportCardType();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return value;
            }

            public boolean isSupportCardType(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean value;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(type);
                    if (!this.mRemote.transact(Stub.TRANSACTION_isSupportCardType, data, reply, 0) && IPosMemoryCardReaderImpl.Stub.getDefaultImpl() != null) {
                        return IPosMemoryCardReaderImpl.Stub.getDefaultImpl().isSupportCardType(type);
                    }

                    reply.readException();
                    // Any non-zero int reads as true, matching the 1 or 0 the Stub writes.
                    value = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            public int open(int cardType, PosByteArray atr, IBinder token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int value;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(cardType);
                    // Only cardType and the token are sent; atr stays on the client until the
                    // reply is copied into it.
                    data.writeStrongBinder(token);
                    if (!this.mRemote.transact(Stub.TRANSACTION_open, data, reply, 0) && IPosMemoryCardReaderImpl.Stub.getDefaultImpl() != null) {
                        return IPosMemoryCardReaderImpl.Stub.getDefaultImpl().open(cardType, atr, token);
                    }

                    reply.readException();
                    value = reply.readInt();
                    // Reads the presence marker the Stub writes after the result; with a marker of
                    // 0, atr is left untouched and keeps whatever it held before.
                    if (reply.readInt() != 0) {
                        atr.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            public int close(IBinder token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int value;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if (!this.mRemote.transact(Stub.TRANSACTION_close, data, reply, 0) && IPosMemoryCardReaderImpl.Stub.getDefaultImpl() != null) {
                        return IPosMemoryCardReaderImpl.Stub.getDefaultImpl().close(token);
                    }

                    reply.readException();
                    value = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            public int read(int cardType, int operationFlag, int zoneType, int offset, int specialFlag, int length, PosByteArray out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int value;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(cardType);
                    data.writeInt(operationFlag);
                    data.writeInt(zoneType);
                    data.writeInt(offset);
                    data.writeInt(specialFlag);
                    // The length is the last int sent. The order cardType, operationFlag,
                    // zoneType, offset, specialFlag, length must match the Stub's six readInt
                    // calls.
                    data.writeInt(length);
                    if (!this.mRemote.transact(Stub.TRANSACTION_read, data, reply, 0) && IPosMemoryCardReaderImpl.Stub.getDefaultImpl() != null) {
                        return IPosMemoryCardReaderImpl.Stub.getDefaultImpl().read(cardType, operationFlag, zoneType, offset, specialFlag, length, out);
                    }

                    reply.readException();
                    value = reply.readInt();
                    // Same marker check as open: out is filled in place when the marker is
                    // non-zero, so the caller must pass a non-null PosByteArray.
                    if (reply.readInt() != 0) {
                        out.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            public int write(int cardType, int operationFlag, int zoneType, int offset, int specialFlag, byte[] in) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int value;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(cardType);
                    _data.writeInt(operationFlag);
                    _data.writeInt(zoneType);
                    _data.writeInt(offset);
                    _data.writeInt(specialFlag);
                    // writeByteArray writes the length before the bytes, and createByteArray on
                    // the Stub uses it to rebuild the array. A null array is sent with a length of
                    // -1 and arrives as null.
                    _data.writeByteArray(in);
                    if (this.mRemote.transact(Stub.TRANSACTION_write, _data, _reply, 0) || IPosMemoryCardReaderImpl.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        value = _reply.readInt();
                        return value;
                    }

                    value = IPosMemoryCardReaderImpl.Stub.getDefaultImpl().write(cardType, operationFlag, zoneType, offset, specialFlag, in);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return value;
            }

            /**
             * This writes the same four ints and byte array that the Stub reads for verify.
             */
            public int verify(int cardType, int operationFlag, int zoneType, int offset, byte[] pin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int value;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(cardType);
                    _data.writeInt(operationFlag);
                    _data.writeInt(zoneType);
                    _data.writeInt(offset);
                    _data.writeByteArray(pin);
                    if (this.mRemote.transact(Stub.TRANSACTION_verify, _data, _reply, 0) || IPosMemoryCardReaderImpl.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        value = _reply.readInt();
                        return value;
                    }

                    value = IPosMemoryCardReaderImpl.Stub.getDefaultImpl().verify(cardType, operationFlag, zoneType, offset, pin);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return value;
            }

            /**
             * Builds the same parcel as verify. Only TRANSACTION_update, passed to transact, tells
             * the Stub which method to run.
             */
            public int update(int cardType, int operationFlag, int zoneType, int offset, byte[] pin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int value;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(cardType);
                    _data.writeInt(operationFlag);
                    _data.writeInt(zoneType);
                    _data.writeInt(offset);
                    _data.writeByteArray(pin);
                    if (this.mRemote.transact(Stub.TRANSACTION_update, _data, _reply, 0) || IPosMemoryCardReaderImpl.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        value = _reply.readInt();
                        return value;
                    }

                    value = IPosMemoryCardReaderImpl.Stub.getDefaultImpl().update(cardType, operationFlag, zoneType, offset, pin);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return value;
            }

            public int pac(int cardType, int operationFlag, int zoneType, int offset, PosByteArray pin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int value;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(cardType);
                    data.writeInt(operationFlag);
                    data.writeInt(zoneType);
                    data.writeInt(offset);
                    // Only the four ints are sent; pin is the output slot and receives the
                    // service's bytes when the marker is non-zero.
                    if (!this.mRemote.transact(Stub.TRANSACTION_pac, data, reply, 0) && IPosMemoryCardReaderImpl.Stub.getDefaultImpl() != null) {
                        return IPosMemoryCardReaderImpl.Stub.getDefaultImpl().pac(cardType, operationFlag, zoneType, offset, pin);
                    }

                    reply.readException();
                    value = reply.readInt();
                    if (reply.readInt() != 0) {
                        pin.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            public int status() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int value;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sends only the interface token and reads back a single int.
                    if (!this.mRemote.transact(Stub.TRANSACTION_status, data, reply, 0) && IPosMemoryCardReaderImpl.Stub.getDefaultImpl() != null) {
                        return IPosMemoryCardReaderImpl.Stub.getDefaultImpl().status();
                    }

                    reply.readException();
                    value = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            public int transmitRawCmd(byte[] cmd, PosByteArray rsp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int value;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(cmd);
                    // On the fallback path, cmd and rsp go straight to the default implementation,
                    // so rsp is filled by that object rather than from a parcel.
                    if (!this.mRemote.transact(Stub.TRANSACTION_transmitRawCmd, data, reply, 0) && IPosMemoryCardReaderImpl.Stub.getDefaultImpl() != null) {
                        return IPosMemoryCardReaderImpl.Stub.getDefaultImpl().transmitRawCmd(cmd, rsp);
                    }

                    reply.readException();
                    value = reply.readInt();
                    // The rsp array is copied from the reply after the result int, in the order
                    // the Stub wrote them.
                    if (reply.readInt() != 0) {
                        rsp.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }
        }
    }

    /**
     * Implementation that performs no work: each method returns 0, false or null and leaves every
     * PosByteArray argument as given. An instance can be passed to setDefaultImpl to give Proxy
     * calls a fallback answer.
     */
    class Default implements IPosMemoryCardReaderImpl {

        public int getSupportCardType() throws RemoteException {
            return 0;
        }

        public boolean isSupportCardType(int type) throws RemoteException {
            return false;
        }

        public int open(int cardType, PosByteArray atr, IBinder token) throws RemoteException {
            return 0;
        }

        public int close(IBinder token) throws RemoteException {
            return 0;
        }

        public int read(int cardType, int operationFlag, int zoneType, int offset, int specialFlag, int length, PosByteArray out) throws RemoteException {
            return 0;
        }

        public int write(int cardType, int operationFlag, int zoneType, int offset, int specialFlag, byte[] in) throws RemoteException {
            return 0;
        }

        public int verify(int cardType, int operationFlag, int zoneType, int offset, byte[] pin) throws RemoteException {
            return 0;
        }

        public int update(int cardType, int operationFlag, int zoneType, int offset, byte[] pin) throws RemoteException {
            return 0;
        }

        public int pac(int cardType, int operationFlag, int zoneType, int offset, PosByteArray pin) throws RemoteException {
            return 0;
        }

        public int status() throws RemoteException {
            return 0;
        }

        public int transmitRawCmd(byte[] cmd, PosByteArray rsp) throws RemoteException {
            return 0;
        }

        /**
         * No binder backs a Default, so asBinder returns null.
         */
        public IBinder asBinder() {
            return null;
        }
    }
}
