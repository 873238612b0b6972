/*
 * Binder interface for a card-reader service that reports a supported-types int and hands out the
 * binder of a reader for a given type. Stub is the service side: onTransact decodes each
 * transaction code, reads the arguments, calls the implementation and writes the reply. Proxy is
 * the client side: it writes the same arguments in the same order, calls transact, and reads the
 * reply. When transact returns false, Proxy falls back to a process-wide default implementation
 * set once through setDefaultImpl. asInterface chooses between the local object and a Proxy.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPosCardReaderService extends IInterface {
    IBinder getCardReaderByType(int type) throws RemoteException;

    int getSupportTypes() throws RemoteException;

    abstract class Stub extends Binder implements IPosCardReaderService {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact;
         * both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IPosCardReaderService";

        /**
         * Transaction codes are shared by Proxy and Stub and must stay equal on both sides.
         */
        static final int TRANSACTION_getCardReaderByType = 2;

        static final int TRANSACTION_getSupportTypes = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }


        public static IPosCardReaderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            // In-process callers get the object itself and skip Parcel marshalling altogether.
            if (iIn != null && iIn instanceof IPosCardReaderService) {
                return (IPosCardReaderService) iIn;
            }
            return new Proxy(obj);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getSupportTypes: {
                    // Rejects a transaction whose interface token does not match DESCRIPTOR before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int support_types = getSupportTypes();
                    // The exception header must precede the result, because Proxy calls
                    // readException before readInt or readStrongBinder.
                    reply.writeNoException();
                    reply.writeInt(support_types);
                    return true;
                }
                case TRANSACTION_getCardReaderByType: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    IBinder icr = getCardReaderByType(type);
                    reply.writeNoException();
                    reply.writeStrongBinder(icr);
                    return true;
                }
                default:
                    break;
            }
            // Codes not handled here, including unknown ones, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        private static class Proxy implements IPosCardReaderService {
            /**
             * Static and therefore shared by every Proxy in the process.
             */
            public static IPosCardReaderService sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }


            @Override
            public IBinder asBinder() {
                return mRemote;
            }


            @Override
            public int getSupportTypes() throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking call that waits for the reply.
                    boolean _status = mRemote.transact(TRANSACTION_getSupportTypes, _data, _reply, 0);
                    // A false status means the remote side did not handle the code; the default
                    // implementation answers instead, if one was set.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSupportTypes();
                    }
                    // Rethrows an exception the service wrote into the reply before the result is
                    // read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels are recycled on every path, including the early fallback return
                    // and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public IBinder getCardReaderByType(int type) throws RemoteException {
                IBinder _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    boolean _status = mRemote.transact(TRANSACTION_getCardReaderByType, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCardReaderByType(type);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        /**
         * Allowed once per process: a second call throws even if its argument is null, and a null
         * argument returns false without storing anything.
         */
        public static boolean setDefaultImpl(IPosCardReaderService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IPosCardReaderService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }

    /**
     * Returns 0 and null for every call; it can be passed to setDefaultImpl as a fallback
     * implementation.
     */
    class Default implements IPosCardReaderService {
        @Override
        public int getSupportTypes() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder getCardReaderByType(int type) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
