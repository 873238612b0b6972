/*
 * Relays card reader calls from one process to a service in another over Android Binder, using the
 * descriptor string as the interface token. A caller turns a service binder into this interface
 * with Stub.asInterface. It gets the Stub object itself when the service lives in the same
 * process, and otherwise gets a Proxy. The Proxy writes the token and the arguments into a Parcel,
 * sends them under a fixed transaction code and reads back an int status plus any output. On the
 * service side, Stub.onTransact reads the same fields in the same order, calls the concrete method
 * and writes the reply. The transaction numbers and the field order are the contract, so both
 * sides must be built from identical definitions.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call returns its outcome as an int, except getParameters and getCardReaderInfo. Values are
 * outputs only where a PosByteArray response parameter is filled in place.
 */
public interface IPosFelicaCardReaderImpl extends IInterface {
    /**
     * The binder goes across as a strong reference through writeStrongBinder, so the service
     * receives a handle to the caller's object rather than a copy of any data.
     */
    int close(IBinder binder) throws RemoteException;

    /**
     * The array goes first, then requestCode, then timeSlot. The Proxy writes them in that order
     * and onTransact reads them in the same order.
     */
    int detect(byte[] systemCode, int requestCode, int timeSlot) throws RemoteException;

    PosCardReaderInfo getCardReaderInfo() throws RemoteException;

    String getParameters() throws RemoteException;

    int open(IBinder binder) throws RemoteException;

    /**
     * The service side rebuilds services and blocks as new lists through PosByteArray.CREATOR.
     * Anything the service does to them does not come back to the caller; only response and the
     * int result do.
     */
    int readNoSecure(byte[] idm, List<PosByteArray> services, List<PosByteArray> blocks, PosByteArray response) throws RemoteException;

    int removeCard() throws RemoteException;

    int requestService(byte[] idm, List<PosByteArray> nodeCodes, PosByteArray response) throws RemoteException;

    int setParameters(String params) throws RemoteException;

    /**
     * transmitCmd and transmitRawCmd are marshalled identically and differ only in transaction
     * code, 9 against 10. Any difference in behaviour lies in the service implementation.
     */
    int transmitCmd(byte[] cmd, PosByteArray response) throws RemoteException;

    int transmitRawCmd(byte[] cmd, PosByteArray response) throws RemoteException;

    /**
     * dataBlocks is sent after services and blocks. A service that read the three lists in another
     * order would pair them up wrongly.
     */
    int writeNoSecure(byte[] idm, List<PosByteArray> services, List<PosByteArray> blocks, List<PosByteArray> dataBlocks, PosByteArray response) throws RemoteException;

    /**
     * Every call returns 0 or null without doing anything, and asBinder returns null because no
     * Binder object stands behind it. It can be registered through setDefaultImpl as the fallback
     * used when a transaction is not handled.
     */
    public static class Default implements IPosFelicaCardReaderImpl {
        public IBinder asBinder() {
            return null;
        }

        public int open(IBinder binder) throws RemoteException {
            return 0;
        }

        public int setParameters(String params) throws RemoteException {
            return 0;
        }

        public String getParameters() throws RemoteException {
            return null;
        }

        public int detect(byte[] systemCode, int requestCode, int timeSlot) throws RemoteException {
            return 0;
        }

        public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
            return null;
        }

        public int requestService(byte[] idm, List<PosByteArray> nodeCodes, PosByteArray response) throws RemoteException {
            return 0;
        }

        public int readNoSecure(byte[] idm, List<PosByteArray> services, List<PosByteArray> blocks, PosByteArray response) throws RemoteException {
            return 0;
        }

        public int writeNoSecure(byte[] idm, List<PosByteArray> services, List<PosByteArray> blocks, List<PosByteArray> dataBlocks, PosByteArray response) throws RemoteException {
            return 0;
        }

        public int transmitCmd(byte[] cmd, PosByteArray response) throws RemoteException {
            return 0;
        }

        public int transmitRawCmd(byte[] cmd, PosByteArray response) throws RemoteException {
            return 0;
        }

        public int removeCard() throws RemoteException {
            return 0;
        }

        public int close(IBinder binder) throws RemoteException {
            return 0;
        }
    }

    /**
     * Service base class: a concrete subclass implements the methods, and this class decodes
     * incoming transactions into calls on them.
     */
    public static abstract class Stub extends Binder implements IPosFelicaCardReaderImpl {
        /**
         * Written first into every request by the Proxy and checked by enforceInterface in each
         * case of onTransact. It is also the string returned when a caller asks for the interface
         * name.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IPosFelicaCardReaderImpl";
        /**
         * Codes run from 1 (open) to 12 (close). A process built with different numbers would
         * dispatch a request to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_close = 12;
        static final int TRANSACTION_detect = 4;
        static final int TRANSACTION_getCardReaderInfo = 5;
        static final int TRANSACTION_getParameters = 3;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_readNoSecure = 7;
        static final int TRANSACTION_removeCard = 11;
        static final int TRANSACTION_requestService = 6;
        static final int TRANSACTION_setParameters = 2;
        static final int TRANSACTION_transmitCmd = 9;
        static final int TRANSACTION_transmitRawCmd = 10;
        static final int TRANSACTION_writeNoSecure = 8;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. If the binder answers queryLocalInterface with an object of
         * this type, that object is used directly and calls skip parcelling. In every other case a
         * new Proxy wraps the binder, so each call becomes a transact.
         */
        public static IPosFelicaCardReaderImpl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IPosFelicaCardReaderImpl)) {
                return new Proxy(binder);
            }
            return (IPosFelicaCardReaderImpl) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each handled case follows the same steps: check the token, read the arguments in the
         * order the Proxy wrote them, call the method, write "no exception", then write the
         * result. It returns true to report that the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is Binder's request for the interface name; it is answered
            // with DESCRIPTOR alone and no exception header.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_open: {
                        // enforceInterface consumes the token written by writeInterfaceToken. A
                        // request carrying another descriptor raises a SecurityException, so no
                        // method is called.
                        data.enforceInterface(DESCRIPTOR);
                        int _result = open(data.readStrongBinder());
                        reply.writeNoException();
                        reply.writeInt(_result);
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
                    case TRANSACTION_detect: {
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so createByteArray reads the
                        // array before the two readInt calls. That matches the Proxy's order of
                        // systemCode, requestCode, timeSlot.
                        int _result = detect(data.createByteArray(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }
                    case TRANSACTION_getCardReaderInfo: {
                        data.enforceInterface(DESCRIPTOR);
                        PosCardReaderInfo _result = getCardReaderInfo();
                        reply.writeNoException();
                        // The leading int tells the Proxy whether an object follows: 1 means a
                        // serialized PosCardReaderInfo comes next, 0 means the result was null.
                        if (_result != null) {
                            reply.writeInt(1);
                            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                    case TRANSACTION_requestService: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] idm = data.createByteArray();
                        // The list arrives as a new ArrayList built element by element with
                        // PosByteArray.CREATOR, not as the caller's list object.
                        ArrayList nodeCodes = data.createTypedArrayList(PosByteArray.CREATOR);
                        // A fresh PosByteArray is created for the method to fill. Whatever the
                        // caller's response held is never sent, so the service starts from an
                        // empty holder.
                        PosByteArray response = new PosByteArray();
                        int _result = requestService(idm, nodeCodes, response);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        // The marker is written as 1 unconditionally, so the Proxy's readInt check
                        // passes and the response contents that follow are copied into the
                        // caller's object.
                        reply.writeInt(1);
                        response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_readNoSecure: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] idm = data.createByteArray();
                        ArrayList services = data.createTypedArrayList(PosByteArray.CREATOR);
                        ArrayList blocks = data.createTypedArrayList(PosByteArray.CREATOR);
                        PosByteArray response = new PosByteArray();
                        // Same layout as requestService with one more list: the byte array, then
                        // services, then blocks, and the reply carries the result, marker 1 and
                        // the filled response.
                        int _result = readNoSecure(idm, services, blocks, response);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        reply.writeInt(1);
                        response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_writeNoSecure: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] idm = data.createByteArray();
                        ArrayList services = data.createTypedArrayList(PosByteArray.CREATOR);
                        ArrayList blocks = data.createTypedArrayList(PosByteArray.CREATOR);
                        ArrayList dataBlocks = data.createTypedArrayList(PosByteArray.CREATOR);
                        PosByteArray response = new PosByteArray();
                        // The three lists are read in the order services, blocks, dataBlocks,
                        // mirroring the Proxy's writes; swapping any two reads would hand the
                        // method mismatched lists.
                        int _result = writeNoSecure(idm, services, blocks, dataBlocks, response);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        reply.writeInt(1);
                        response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_transmitCmd: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] cmd = data.createByteArray();
                        PosByteArray response = new PosByteArray();
                        int _result = transmitCmd(cmd, response);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        reply.writeInt(1);
                        response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_transmitRawCmd: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] cmd = data.createByteArray();
                        PosByteArray response = new PosByteArray();
                        // Identical to the transmitCmd case apart from the code and the method
                        // called.
                        int _result = transmitRawCmd(cmd, response);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        reply.writeInt(1);
                        response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case TRANSACTION_removeCard: {
                        data.enforceInterface(DESCRIPTOR);
                        int _result = removeCard();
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
                    default:
                        // Codes outside 1 to 12 go to Binder's own onTransact, which handles the
                        // framework's reserved codes and otherwise returns false.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IPosFelicaCardReaderImpl {
            /**
             * Static, so a single fallback is shared by every Proxy in the process. It is reached
             * through Stub.getDefaultImpl and set only by Stub.setDefaultImpl.
             */
            public static IPosFelicaCardReaderImpl sDefaultImpl;
            /**
             * The remote binder every call is sent through; asBinder returns it so the caller can,
             * for example, compare proxies by their binder.
             */
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Two Parcels are taken from the system pool: one for the request and one for the
             * reply. The flags value 0 makes the call synchronous, so transact blocks until the
             * service writes the reply.
             */
            public int open(IBinder binder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(binder);
                    // transact returns false when the receiver did not handle the code. In that
                    // case, if a fallback is registered, the call is answered locally by it with
                    // the same arguments. Otherwise the reply is read as usual.
                    if (!this.mRemote.transact(Stub.TRANSACTION_open, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().open(binder);
                    }
                    // readException reads the header written by writeNoException. If the service
                    // wrote an exception instead, it is rethrown here in the caller's thread.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both Parcels go back to the pool in the finally block, so they are released
                    // even when readException throws or the fallback path returns early.
                    reply.recycle();
                    data.recycle();
                }
            }

            public int setParameters(String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(params);
                    // params may be null; writeString and readString carry null across, so the
                    // service sees the same null.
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

            public String getParameters() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getParameters, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getParameters();
                    }
                    reply.readException();
                    // The returned string is whatever the service wrote with writeString, which
                    // includes null when its method returned null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int detect(byte[] systemCode, int requestCode, int timeSlot) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(systemCode);
                    data.writeInt(requestCode);
                    data.writeInt(timeSlot);
                    if (!this.mRemote.transact(Stub.TRANSACTION_detect, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().detect(systemCode, requestCode, timeSlot);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public PosCardReaderInfo getCardReaderInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getCardReaderInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCardReaderInfo();
                    }
                    reply.readException();
                    // A marker of 0 gives null without reading further. A non-zero marker makes
                    // CREATOR build a new PosCardReaderInfo from the bytes that follow.
                    return reply.readInt() != 0 ? PosCardReaderInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * response is output-only and must be non-null whenever a reply carries data,
             * since it is filled in place. Its prior contents are not sent to the service.
             */
            public int requestService(byte[] idm, List<PosByteArray> nodeCodes, PosByteArray response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only idm and nodeCodes are sent, in that order; response is not written
                    // because it is filled only from the reply.
                    data.writeByteArray(idm);
                    data.writeTypedList(nodeCodes);
                    if (!this.mRemote.transact(Stub.TRANSACTION_requestService, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().requestService(idm, nodeCodes, response);
                    }
                    reply.readException();
                    // The status int precedes the marker, so it has to be read first to keep the
                    // reply cursor aligned with what onTransact wrote.
                    int result = reply.readInt();
                    // The output is filled only when the marker is non-zero. Otherwise
                    // response keeps whatever it held before the call.
                    if (reply.readInt() != 0) {
                        response.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int readNoSecure(byte[] idm, List<PosByteArray> services, List<PosByteArray> blocks, PosByteArray response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(idm);
                    // writeTypedList writes the list size followed by each element, which
                    // createTypedArrayList on the service side reads back into a new list.
                    data.writeTypedList(services);
                    data.writeTypedList(blocks);
                    if (!this.mRemote.transact(Stub.TRANSACTION_readNoSecure, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().readNoSecure(idm, services, blocks, response);
                    }
                    reply.readException();
                    // The reply layout is status, marker, then response contents. For example, a
                    // service result of 0 gives the bytes for 0, then 1, then the serialized
                    // PosByteArray.
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        response.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int writeNoSecure(byte[] idm, List<PosByteArray> services, List<PosByteArray> blocks, List<PosByteArray> dataBlocks, PosByteArray response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(idm);
                    data.writeTypedList(services);
                    data.writeTypedList(blocks);
                    data.writeTypedList(dataBlocks);
                    if (!this.mRemote.transact(Stub.TRANSACTION_writeNoSecure, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback receives the caller's own lists and response object, so in
                        // this path it can change them directly instead of through the reply.
                        return Stub.getDefaultImpl().writeNoSecure(idm, services, blocks, dataBlocks, response);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        response.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int transmitCmd(byte[] cmd, PosByteArray response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(cmd);
                    if (!this.mRemote.transact(Stub.TRANSACTION_transmitCmd, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().transmitCmd(cmd, response);
                    }
                    // The marker read below decides whether response is overwritten. Since
                    // onTransact always writes 1, a reply from that code always refills response.
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        response.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int transmitRawCmd(byte[] cmd, PosByteArray response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(cmd);
                    if (!this.mRemote.transact(Stub.TRANSACTION_transmitRawCmd, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().transmitRawCmd(cmd, response);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // Same handling as transmitCmd: the result is returned, and the caller's
                    // response is refilled from the reply in place.
                    if (reply.readInt() != 0) {
                        response.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int removeCard() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only the token is sent; the service's int result is the sole payload of the
                    // reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeCard, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().removeCard();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int close(IBinder binder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sends the binder the same way open does, as a strong reference the service
                    // can match against what it received earlier.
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
         * May succeed only once per process. Any call after a successful one throws
         * IllegalStateException, even when impl is null. A null impl while nothing is set returns
         * false and leaves the fallback empty. Trace: set(a) returns true, then set(null) throws
         * and set(b) throws.
         */
        public static boolean setDefaultImpl(IPosFelicaCardReaderImpl impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Returns null until setDefaultImpl succeeds; the Proxy methods check for null before
         * delegating.
         */
        public static IPosFelicaCardReaderImpl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
