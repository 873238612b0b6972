/*
 * Carries a set of configuration, query and transaction-control calls from a client process to a
 * service process over Android Binder. On the client side, Stub.asInterface wraps the service's
 * IBinder in a Proxy. The Proxy writes the interface token, the arguments and a numbered
 * transaction code into a Parcel, then waits in transact for the reply. On the service side, a
 * subclass of Stub receives that Parcel in onTransact, checks the token, rebuilds the arguments in
 * the same order and calls its own implementation, then writes the exception status followed by
 * any result. Each code therefore has one fixed Parcel layout shared by Proxy and onTransact, and
 * any change to argument order or to a null-flag must be made in both places together. A
 * process-wide fallback such as Default can be registered once, and a Proxy uses it when the
 * remote side does not handle a code.
 */
package com.pos.sdk.emvcore;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Each method may throw RemoteException when the call cannot complete across processes. The int
 * results are status values that the service implementation produces and Proxy hands back
 * unchanged. Whether a Bundle parameter is input, output or both differs from method to method,
 * and that is fixed by how Stub.onTransact and Proxy read and write it.
 */
public interface IPosEmvCore extends IInterface {
    int AppleDeleteMerchant(Bundle bundle) throws RemoteException;

    /**
     * The Bundle here is output only: the request carries nothing but the token, and Proxy reads
     * the Bundle from the reply into the caller's object. A caller going through Proxy must
     * therefore pass a non-null Bundle to receive the data.
     */
    int AppleGetMerchant(Bundle bundle) throws RemoteException;

    /**
     * The Bundle travels both ways: it is sent to the service, and the service's copy is read back
     * into it. A null Bundle sends a 0 flag, and the reply then carries no Bundle either.
     */
    int AppleGetTerminal(Bundle bundle) throws RemoteException;

    int AppleSetMerchant(Bundle bundle) throws RemoteException;

    int AppleSetTerminal(Bundle bundle) throws RemoteException;

    /**
     * The delete methods take their input in the Bundle and return only a status int; nothing is
     * copied back into the argument.
     */
    int EmvDeleteAid(Bundle bundle) throws RemoteException;

    int EmvDeleteCapk(Bundle bundle) throws RemoteException;

    int EmvDeleteDRL(int type, Bundle bundle) throws RemoteException;

    int EmvDeleteExceptionFile(Bundle bundle) throws RemoteException;

    int EmvDeleteRevocationIPK(Bundle bundle) throws RemoteException;

    int EmvDeleteService(Bundle bundle) throws RemoteException;

    /**
     * Returns the service's list rebuilt in the caller's process. A null list from the service
     * arrives as null rather than as an empty list.
     */
    List<PosEmvAid> EmvGetAid(Bundle bundle) throws RemoteException;

    List<PosEmvCapk> EmvGetCapk(Bundle bundle) throws RemoteException;

    /**
     * Takes only an int selector and returns a String that may be null; EmvGetVersion has the same
     * shape.
     */
    String EmvGetChecksum(int type) throws RemoteException;

    /**
     * The int type is the only value sent. When called through Proxy, the Bundle must be non-null,
     * because the reply always carries a Bundle that Proxy reads into it.
     */
    int EmvGetDRL(int type, Bundle bundle) throws RemoteException;

    List<PosEmvExceptionFile> EmvGetExceptionFile(Bundle bundle) throws RemoteException;

    List<PosEmvRevocationIPK> EmvGetRevocationIPK(Bundle bundle) throws RemoteException;

    /**
     * Like the merchant-less terminal getter above, this Bundle goes to the service and the
     * service's version is read back into it.
     */
    int EmvGetService(Bundle bundle) throws RemoteException;

    /**
     * Same out-only Bundle handling as EmvGetDRL: only the type is sent, and the reply's Bundle is
     * read into the caller's non-null Bundle.
     */
    int EmvGetTerminal(int type, Bundle bundle) throws RemoteException;

    String EmvGetVersion(int type) throws RemoteException;

    /**
     * The setter takes a Parcelable record rather than a Bundle. The record crosses as a flag
     * followed by its own writeToParcel output, and the service side rebuilds it through its
     * CREATOR.
     */
    int EmvSetAid(PosEmvAid aid) throws RemoteException;

    int EmvSetCapk(PosEmvCapk capk) throws RemoteException;

    int EmvSetDRL(int type, Bundle bundle) throws RemoteException;

    int EmvSetExceptionFile(PosEmvExceptionFile file) throws RemoteException;

    int EmvSetRevocationIPK(PosEmvRevocationIPK ipk) throws RemoteException;

    int EmvSetService(Bundle bundle) throws RemoteException;

    int EmvSetTerminal(int type, Bundle bundle) throws RemoteException;

    /**
     * The four on...Response methods return nothing, yet the caller still waits for the reply, so
     * an exception thrown by the service is rethrown to the caller.
     */
    void onSetCardInfoResponse(Bundle bundle) throws RemoteException;

    void onSetOnlineResponse(Bundle bundle) throws RemoteException;

    void onSetPinResponse(Bundle bundle) throws RemoteException;

    void onSetSelectResponse(int index) throws RemoteException;

    /**
     * The listener crosses as a binder object, so the service gets a handle it can call back into
     * the caller's process with, not a copy. The int result is the service's status for the start
     * request.
     */
    int startTransaction(Bundle bundle, IPosEmvCoreListener listener) throws RemoteException;

    /**
     * Takes no arguments and returns the service's status int.
     */
    int stopTransaction() throws RemoteException;

    /**
     * Base for the service-side implementation: a subclass supplies the interface methods, and
     * Stub turns each incoming Parcel into a call to one of them. Clients also use it, through
     * asInterface, to get a typed handle on a service binder.
     */
    public abstract static class Stub extends Binder implements IPosEmvCore {
        /**
         * This token is written first into every request and is checked by enforceInterface before
         * any argument is read. It is also the reply to INTERFACE_TRANSACTION and the key for
         * queryLocalInterface, so client and service must use exactly the same string.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.emvcore.IPosEmvCore";
        /**
         * These numbers are the wire contract between client and service processes. Renumbering
         * breaks callers built against the old numbers.
         */
        static final int TRANSACTION_AppleDeleteMerchant = 24;
        static final int TRANSACTION_AppleGetMerchant = 25;
        static final int TRANSACTION_AppleGetTerminal = 22;
        static final int TRANSACTION_AppleSetMerchant = 23;
        static final int TRANSACTION_AppleSetTerminal = 21;
        static final int TRANSACTION_EmvDeleteAid = 2;
        static final int TRANSACTION_EmvDeleteCapk = 5;
        static final int TRANSACTION_EmvDeleteDRL = 16;
        static final int TRANSACTION_EmvDeleteExceptionFile = 8;
        static final int TRANSACTION_EmvDeleteRevocationIPK = 11;
        static final int TRANSACTION_EmvDeleteService = 19;
        static final int TRANSACTION_EmvGetAid = 3;
        static final int TRANSACTION_EmvGetCapk = 6;
        static final int TRANSACTION_EmvGetChecksum = 26;
        static final int TRANSACTION_EmvGetDRL = 17;
        static final int TRANSACTION_EmvGetExceptionFile = 9;
        static final int TRANSACTION_EmvGetRevocationIPK = 12;
        static final int TRANSACTION_EmvGetService = 20;
        static final int TRANSACTION_EmvGetTerminal = 14;
        static final int TRANSACTION_EmvGetVersion = 27;
        static final int TRANSACTION_EmvSetAid = 1;
        static final int TRANSACTION_EmvSetCapk = 4;
        static final int TRANSACTION_EmvSetDRL = 15;
        static final int TRANSACTION_EmvSetExceptionFile = 7;
        static final int TRANSACTION_EmvSetRevocationIPK = 10;
        static final int TRANSACTION_EmvSetService = 18;
        static final int TRANSACTION_EmvSetTerminal = 13;
        static final int TRANSACTION_onSetCardInfoResponse = 31;
        static final int TRANSACTION_onSetOnlineResponse = 33;
        static final int TRANSACTION_onSetPinResponse = 32;
        static final int TRANSACTION_onSetSelectResponse = 30;
        /**
         * Codes 28 and 29 start and stop a transaction; code 28 is the only one whose request
         * carries a binder object besides plain data.
         */
        static final int TRANSACTION_startTransaction = 28;
        static final int TRANSACTION_stopTransaction = 29;

        /**
         * attachInterface registers this object under DESCRIPTOR. That lets asInterface in the
         * same process find it through queryLocalInterface and call it directly, with no Parcels
         * at all.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw binder into an IPosEmvCore. A null binder gives null. If the binder is this
         * process's own Stub, the local object itself is returned and calls run on it directly.
         * Otherwise a new Proxy is created, and it sends every call through transact.
         */
        public static IPosEmvCore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return localInterface != null && localInterface instanceof IPosEmvCore ? (IPosEmvCore) localInterface : new Proxy(binder);
            }
        }

        /**
         * A Stub is its own binder, so asBinder hands back this object; Proxy, by contrast,
         * returns the remote binder it wraps.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Unpacks one incoming call. For each code it checks the token, reads the arguments in
         * exactly the order Proxy wrote them and calls the implementation. It then writes
         * writeNoException before any result, so that Proxy's readException finds the status
         * first. Returning true reports the code as handled, and unknown codes are passed to
         * Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the platform's descriptor query and is answered in the else
            // branch; every other code goes through the switch.
            if (code != INTERFACE_TRANSACTION) {
                // All argument holders start as null. When the sender wrote a 0 null-flag, the
                // implementation is therefore called with null rather than with an empty object.
                PosEmvAid aid = null;
                PosEmvCapk capk = null;
                PosEmvExceptionFile file = null;
                PosEmvRevocationIPK ipk = null;
                Bundle bundle = null;
                int result;
                int type;
                List list;
                String text;
                switch(code) {
                    case TRANSACTION_EmvSetAid:
                        // enforceInterface reads the token that Proxy wrote with
                        // writeInterfaceToken and throws SecurityException if it differs from
                        // DESCRIPTOR, so no argument is read from a Parcel meant for another
                        // interface.
                        data.enforceInterface(DESCRIPTOR);
                        // A 1 in front of a Parcelable means the object follows; a 0 means the
                        // caller passed null. For example, EmvSetAid(null) on the client writes
                        // only the 0, this test fails, and EmvSetAid here receives null.
                        if (data.readInt() != 0) {
                            aid = PosEmvAid.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvSetAid(aid);
                        reply.writeNoException();
                        // writeNoException must come before the result. Reversed, Proxy's
                        // readException would take the result int as the exception header.
                        reply.writeInt(result);
                        return true;
                    // Each record table has a set, delete and get code. Set takes the record
                    // itself, while delete and get take a Bundle and return a status or a list
                    // respectively.
                    case TRANSACTION_EmvDeleteAid:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvDeleteAid(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvGetAid:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        list = this.EmvGetAid(bundle);
                        reply.writeNoException();
                        // writeTypedList writes the element count and then each element. A null
                        // list is written as a count of -1, which Proxy's createTypedArrayList
                        // turns back into null.
                        reply.writeTypedList(list);
                        return true;
                    case TRANSACTION_EmvSetCapk:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            capk = PosEmvCapk.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvSetCapk(capk);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvDeleteCapk:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvDeleteCapk(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvGetCapk:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        list = this.EmvGetCapk(bundle);
                        reply.writeNoException();
                        reply.writeTypedList(list);
                        return true;
                    // The exception-file codes follow the same set, delete and get pattern as the
                    // aid and capk codes above, with PosEmvExceptionFile as the record.
                    case TRANSACTION_EmvSetExceptionFile:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            file = PosEmvExceptionFile.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvSetExceptionFile(file);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvDeleteExceptionFile:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvDeleteExceptionFile(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvGetExceptionFile:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        list = this.EmvGetExceptionFile(bundle);
                        reply.writeNoException();
                        reply.writeTypedList(list);
                        return true;
                    // The revocation-IPK codes repeat that pattern once more, with
                    // PosEmvRevocationIPK as the record.
                    case TRANSACTION_EmvSetRevocationIPK:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            ipk = PosEmvRevocationIPK.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvSetRevocationIPK(ipk);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvDeleteRevocationIPK:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvDeleteRevocationIPK(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvGetRevocationIPK:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        list = this.EmvGetRevocationIPK(bundle);
                        reply.writeNoException();
                        reply.writeTypedList(list);
                        return true;
                    case TRANSACTION_EmvSetTerminal:
                        data.enforceInterface(DESCRIPTOR);
                        // The type is read before the null-flag because Proxy writes it first.
                        // Reading the flag first would take the type as the flag and misalign the
                        // Bundle.
                        type = data.readInt();
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvSetTerminal(type, bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvGetTerminal:
                        data.enforceInterface(DESCRIPTOR);
                        type = data.readInt();
                        // No Bundle is read from the request, because Proxy sends only the type. A
                        // fresh empty Bundle is handed to the implementation to fill.
                        bundle = new Bundle();
                        result = this.EmvGetTerminal(type, bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        // The flag is written as 1 unconditionally because the Bundle created
                        // above is never null, so Proxy reads a Bundle back every time for this
                        // code.
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks this write as a returned value
                        // rather than an argument being sent.
                        bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    case TRANSACTION_EmvSetDRL:
                        data.enforceInterface(DESCRIPTOR);
                        type = data.readInt();
                        // The request carries the type and the caller's Bundle as input; only the
                        // status comes back.
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }
                        result = this.EmvSetDRL(type, bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvDeleteDRL:
                        data.enforceInterface(DESCRIPTOR);
                        // Like EmvSetDRL and unlike EmvGetDRL, this code carries the caller's Bundle
                        // as input and sends nothing back besides the status.
                        type = data.readInt();
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvDeleteDRL(type, bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvGetDRL:
                        data.enforceInterface(DESCRIPTOR);
                        type = data.readInt();
                        // This has the same out-only shape as EmvGetTerminal. Any Bundle the caller
                        // passed is not sent, and the reply's Bundle is copied back into it.
                        bundle = new Bundle();
                        result = this.EmvGetDRL(type, bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    // The service codes take a Bundle for set and delete and return only a status;
                    // the get code below differs by sending its Bundle back.
                    case TRANSACTION_EmvSetService:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvSetService(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvDeleteService:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvDeleteService(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_EmvGetService:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.EmvGetService(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        // The caller's Bundle goes both ways: the service's output is sent back.
                        reply.writeInt(bundle != null ? 1 : 0);
                        // When the client passed null, nothing was read and bundle stays null.
                        // Only the 0 flag is then sent, and Proxy leaves the caller's argument
                        // alone.
                        if (bundle != null) {
                            bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }
                        return true;
                    // The terminal setter is input-only: its Bundle is read, passed on, and not
                    // written back.
                    case TRANSACTION_AppleSetTerminal:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.AppleSetTerminal(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_AppleGetTerminal:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        // The handling is the same in-out handling as EmvGetService. The Bundle
                        // read from the request is passed to the implementation, which may change
                        // it, and is then written back.
                        result = this.AppleGetTerminal(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        // The flag mirrors whether a Bundle came in: a null input yields a 0 here,
                        // and Proxy skips readFromParcel.
                        reply.writeInt(bundle != null ? 1 : 0);
                        if (bundle != null) {
                            bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        }
                        return true;
                    // The merchant setter and delete codes each take a Bundle and return a status,
                    // as the other input-only Bundle codes do.
                    case TRANSACTION_AppleSetMerchant:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.AppleSetMerchant(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_AppleDeleteMerchant:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        result = this.AppleDeleteMerchant(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_AppleGetMerchant:
                        data.enforceInterface(DESCRIPTOR);
                        // This code carries nothing after the token, so only a fresh Bundle is
                        // passed in. It comes back filled, with its flag again fixed at 1.
                        bundle = new Bundle();
                        result = this.AppleGetMerchant(bundle);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    case TRANSACTION_EmvGetChecksum:
                        data.enforceInterface(DESCRIPTOR);
                        // The selector int is read inline. The String result is written with
                        // writeString, which keeps a null result as null for Proxy's readString.
                        text = this.EmvGetChecksum(data.readInt());
                        reply.writeNoException();
                        reply.writeString(text);
                        return true;
                    case TRANSACTION_EmvGetVersion:
                        data.enforceInterface(DESCRIPTOR);
                        // The version code has the same int-in, String-out layout as the checksum
                        // code above.
                        text = this.EmvGetVersion(data.readInt());
                        reply.writeNoException();
                        reply.writeString(text);
                        return true;
                    case TRANSACTION_startTransaction:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        // readStrongBinder returns the listener binder the client wrote, and
                        // IPosEmvCoreListener.Stub.asInterface wraps it so the implementation can
                        // call back into the client. The Bundle is read before the binder because
                        // Proxy writes it first.
                        result = this.startTransaction(bundle, IPosEmvCoreListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_stopTransaction:
                        data.enforceInterface(DESCRIPTOR);
                        // No arguments follow the token; only the status int is returned.
                        result = this.stopTransaction();
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case TRANSACTION_onSetSelectResponse:
                        data.enforceInterface(DESCRIPTOR);
                        // The void calls reply with writeNoException alone, so the client's
                        // readException can still rethrow a failure raised by the implementation.
                        this.onSetSelectResponse(data.readInt());
                        reply.writeNoException();
                        return true;
                    // The remaining response codes each carry one flagged Bundle in and return
                    // only the exception status.
                    case TRANSACTION_onSetCardInfoResponse:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        this.onSetCardInfoResponse(bundle);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onSetPinResponse:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        this.onSetPinResponse(bundle);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onSetOnlineResponse:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }

                        this.onSetOnlineResponse(bundle);
                        reply.writeNoException();
                        return true;
                    // Unknown codes go to Binder.onTransact, which handles the platform's own
                    // codes and returns false for the rest. Proxy treats false as the cue to use
                    // the registered fallback.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Answers the descriptor query with DESCRIPTOR without calling any implementation
                // method.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Registers a process-wide fallback that every Proxy uses when transact returns false. A
         * null impl is ignored and returns false. Once a fallback is set, any further call throws
         * IllegalStateException, even a call with null, so the fallback can be set at most once
         * per process.
         */
        public static boolean setDefaultImpl(IPosEmvCore impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the fallback or null. Proxy looks it up on each unhandled call, so a fallback
         * set later also applies to Proxies created earlier.
         */
        public static IPosEmvCore getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        private static class Proxy implements IPosEmvCore {
            /**
             * Shared by all Proxy instances and assigned only through Stub.setDefaultImpl.
             */
            public static IPosEmvCore sDefaultImpl;
            /**
             * The remote binder that every call is sent through. It is also what asBinder reports
             * for this handle.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the wrapped binder rather than this Proxy means that passing the
                // handle on to another Binder call hands over the service itself.
                return this.mRemote;
            }

            @Override
            public int EmvSetAid(PosEmvAid aid) throws RemoteException {
                // obtain takes Parcels from a pool, and the finally block returns both of them.
                // Nothing read from reply can be kept as a Parcel after the method ends; only the
                // extracted values survive.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be the first item written, because onTransact's
                    // enforceInterface reads it before anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A 1 or 0 flag goes before the record so the service can tell a null argument
                    // from a present one. A null aid sends just the 0.
                    if (aid != null) {
                        data.writeInt(1);
                        aid.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the service's onTransact did not handle the
                    // code. If a fallback is registered, the call is then answered by it with the
                    // same argument, and no reply is read.
                    if (!this.mRemote.transact(TRANSACTION_EmvSetAid, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvSetAid(aid);
                    }
                    // readException throws here if the service side wrote an exception instead of
                    // writeNoException, so the result below is read only on success.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // reply.readInt() in the return statement is evaluated before this finally
                    // block runs, so recycling cannot disturb the value returned.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same request layout as EmvSetAid except that the argument is a Bundle: a flag and
             * the Bundle go out, and a status int comes back.
             */
            @Override
            public int EmvDeleteAid(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Each Proxy method uses its own TRANSACTION_ constant. Pairing a method with
                    // another method's code would run a different service method on a Parcel laid
                    // out for this one.
                    if (!this.mRemote.transact(TRANSACTION_EmvDeleteAid, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvDeleteAid(bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The Bundle goes to the service as input only. The answer comes back as a list and
             * does not change the Bundle.
             */
            @Override
            public List<PosEmvAid> EmvGetAid(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvGetAid, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvGetAid(bundle);
                    }
                    reply.readException();
                    // createTypedArrayList rebuilds each element through PosEmvAid.CREATOR,
                    // matching writeTypedList on the service side. A count of -1 gives null, and a
                    // count of 0 gives an empty list.
                    return reply.createTypedArrayList(PosEmvAid.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape as EmvSetAid, with a PosEmvCapk record written after its flag.
             */
            @Override
            public int EmvSetCapk(PosEmvCapk capk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (capk != null) {
                        data.writeInt(1);
                        capk.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvSetCapk, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvSetCapk(capk);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Input-only Bundle call returning a status, like EmvDeleteAid.
             */
            @Override
            public int EmvDeleteCapk(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvDeleteCapk, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvDeleteCapk(bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same list-returning shape as EmvGetAid; a null Bundle is sent as a 0 flag and
             * reaches the service as null.
             */
            @Override
            public List<PosEmvCapk> EmvGetCapk(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvGetCapk, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvGetCapk(bundle);
                    }
                    reply.readException();
                    // The elements are rebuilt through PosEmvCapk.CREATOR, so the CREATOR must
                    // read fields in the same order as the record's writeToParcel.
                    return reply.createTypedArrayList(PosEmvCapk.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape as the other record setters, with PosEmvExceptionFile as the record.
             */
            @Override
            public int EmvSetExceptionFile(PosEmvExceptionFile file) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (file != null) {
                        data.writeInt(1);
                        file.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvSetExceptionFile, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvSetExceptionFile(file);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Bundle-in, status-out, with the same flag handling as the other delete calls.
             */
            @Override
            public int EmvDeleteExceptionFile(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvDeleteExceptionFile, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvDeleteExceptionFile(bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The list reply is read with PosEmvExceptionFile.CREATOR, pairing with writeTypedList
             * in onTransact.
             */
            @Override
            public List<PosEmvExceptionFile> EmvGetExceptionFile(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvGetExceptionFile, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvGetExceptionFile(bundle);
                    }
                    reply.readException();
                    return reply.createTypedArrayList(PosEmvExceptionFile.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Record setter for PosEmvRevocationIPK, following the same flag-then-record layout.
             */
            @Override
            public int EmvSetRevocationIPK(PosEmvRevocationIPK ipk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (ipk != null) {
                        data.writeInt(1);
                        ipk.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvSetRevocationIPK, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvSetRevocationIPK(ipk);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Input-only Bundle call; the service's status int is the whole answer.
             */
            @Override
            public int EmvDeleteRevocationIPK(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvDeleteRevocationIPK, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvDeleteRevocationIPK(bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * List getter whose elements are rebuilt by PosEmvRevocationIPK.CREATOR; a null list
             * from the service comes back as null.
             */
            @Override
            public List<PosEmvRevocationIPK> EmvGetRevocationIPK(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvGetRevocationIPK, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvGetRevocationIPK(bundle);
                    }
                    reply.readException();
                    return reply.createTypedArrayList(PosEmvRevocationIPK.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int EmvSetTerminal(int type, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The type is written before the flag and the Bundle, because onTransact reads
                    // them in that order.
                    data.writeInt(type);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvSetTerminal, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        // The fallback receives the same type and Bundle the caller passed, with
                        // no Parcel in between.
                        return IPosEmvCore.Stub.getDefaultImpl().EmvSetTerminal(type, bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only the type is sent, and the caller's Bundle is not written to the request. On
             * return, the reply's Bundle is read into it, so bundle must be non-null when the
             * service answers.
             */
            @Override
            public int EmvGetTerminal(int type, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // result is declared outside try so it can be returned after finally has recycled
                // the Parcels.
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    if (!this.mRemote.transact(TRANSACTION_EmvGetTerminal, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        // The fallback gets the caller's Bundle directly and can fill it in place,
                        // since no Parcel is involved.
                        return IPosEmvCore.Stub.getDefaultImpl().EmvGetTerminal(type, bundle);
                    }
                    reply.readException();
                    result = reply.readInt();
                    // With the Stub in this file this flag is 1 every time, because onTransact
                    // creates the Bundle it sends back.
                    if (reply.readInt() != 0) {
                        // readFromParcel loads the reply's Bundle into the caller's object. The
                        // output reaches the caller through the argument it passed, not through
                        // the return value.
                        bundle.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * The type and the caller's Bundle are sent as input; only the status comes back.
             */
            @Override
            public int EmvSetDRL(int type, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // result is held outside try and returned after the Parcels are recycled. The
                // fallback return inside try still runs the finally block.
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvSetDRL, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvSetDRL(type, bundle);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Same layout as EmvSetDRL: the type, then a flagged Bundle, go out, and only a status
             * returns.
             */
            @Override
            public int EmvDeleteDRL(int type, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvDeleteDRL, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvDeleteDRL(type, bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The request and reply layout matches EmvGetTerminal's: the token and type go out,
             * and the status, a flag and a Bundle come back. A null bundle argument here cannot
             * receive the flagged Bundle.
             */
            @Override
            public int EmvGetDRL(int type, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    if (!this.mRemote.transact(TRANSACTION_EmvGetDRL, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvGetDRL(type, bundle);
                    }
                    reply.readException();
                    result = reply.readInt();
                    if (reply.readInt() != 0) {
                        bundle.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Input-only Bundle call: a flag and the Bundle go out, and a status int returns.
             */
            @Override
            public int EmvSetService(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvSetService, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvSetService(bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same input-only layout as EmvSetService under a different code.
             */
            @Override
            public int EmvDeleteService(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvDeleteService, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvDeleteService(bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * This method sends the Bundle and also reads it back, so a null argument is allowed.
             * It goes out as flag 0, the service answers with flag 0, and readFromParcel is
             * skipped.
             */
            @Override
            public int EmvGetService(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_EmvGetService, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvGetService(bundle);
                    }
                    reply.readException();
                    // The status must be read before the flag, because the service writes the
                    // status, the flag and the Bundle in that order.
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        bundle.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Input-only Bundle call; nothing is copied back into the argument.
             */
            @Override
            public int AppleSetTerminal(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_AppleSetTerminal, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().AppleSetTerminal(bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * In-out Bundle call with the same flag handling as EmvGetService. A non-null Bundle
             * is sent and then overwritten with the service's version.
             */
            @Override
            public int AppleGetTerminal(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_AppleGetTerminal, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().AppleGetTerminal(bundle);
                    }
                    reply.readException();
                    // The status comes first in the reply, and the flag and Bundle follow it.
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        bundle.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Input-only Bundle call returning a status.
             */
            @Override
            public int AppleSetMerchant(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_AppleSetMerchant, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().AppleSetMerchant(bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same input-only layout as AppleSetMerchant under its own code.
             */
            @Override
            public int AppleDeleteMerchant(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_AppleDeleteMerchant, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().AppleDeleteMerchant(bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only the token is sent. The reply carries the status, a flag that onTransact fixes
             * at 1 and a Bundle, so bundle must be non-null to receive it.
             */
            @Override
            public int AppleGetMerchant(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_AppleGetMerchant, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().AppleGetMerchant(bundle);
                    }
                    reply.readException();
                    result = reply.readInt();
                    if (reply.readInt() != 0) {
                        bundle.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * The request is the token and the int selector, and the reply is a String.
             */
            @Override
            public String EmvGetChecksum(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    boolean handled = this.mRemote.transact(TRANSACTION_EmvGetChecksum, data, reply, 0);
                    // handled is false when the service did not take the code; the registered
                    // fallback, if any, then answers instead.
                    if (!handled && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvGetChecksum(type);
                    }

                    reply.readException();
                    // readString returns null when the service wrote a null String, so callers
                    // must allow a null result.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Same int-in, String-out layout as EmvGetChecksum, under the version code.
             */
            @Override
            public String EmvGetVersion(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    boolean handled = this.mRemote.transact(TRANSACTION_EmvGetVersion, data, reply, 0);
                    if (!handled && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().EmvGetVersion(type);
                    }

                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * The request carries a flagged Bundle followed by the listener's binder, in the order
             * onTransact reads them.
             */
            @Override
            public int startTransaction(Bundle bundle, IPosEmvCoreListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null listener is written as a null binder, so the service sees no
                    // listener. Otherwise the listener's binder object is written, giving the
                    // service a reference it can call into.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(TRANSACTION_startTransaction, data, reply, 0) && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        // The fallback receives the listener object itself, not its binder.
                        return IPosEmvCore.Stub.getDefaultImpl().startTransaction(bundle, listener);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only the token is sent; the reply is the exception status and a status int.
             */
            @Override
            public int stopTransaction() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean handled = this.mRemote.transact(TRANSACTION_stopTransaction, data, reply, 0);
                    if (!handled && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        return IPosEmvCore.Stub.getDefaultImpl().stopTransaction();
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends one int and expects only an exception status back. The call still waits for
             * the service's reply, since flags is 0.
             */
            @Override
            public void onSetSelectResponse(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    boolean handled = this.mRemote.transact(TRANSACTION_onSetSelectResponse, data, reply, 0);
                    if (!handled && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        IPosEmvCore.Stub.getDefaultImpl().onSetSelectResponse(index);
                        return;
                    }

                    // readException is the only read: it rethrows a failure reported by the
                    // service, and otherwise the call simply returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Sends one flagged Bundle and reads back only the exception status.
             */
            @Override
            public void onSetCardInfoResponse(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    boolean handled = this.mRemote.transact(TRANSACTION_onSetCardInfoResponse, data, reply, 0);
                    if (!handled && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        IPosEmvCore.Stub.getDefaultImpl().onSetCardInfoResponse(bundle);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same layout as onSetCardInfoResponse under its own code.
             */
            @Override
            public void onSetPinResponse(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    boolean handled = this.mRemote.transact(TRANSACTION_onSetPinResponse, data, reply, 0);
                    if (!handled && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        IPosEmvCore.Stub.getDefaultImpl().onSetPinResponse(bundle);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same flagged-Bundle request with an exception-only reply.
             */
            @Override
            public void onSetOnlineResponse(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    boolean handled = this.mRemote.transact(TRANSACTION_onSetOnlineResponse, data, reply, 0);
                    if (!handled && IPosEmvCore.Stub.getDefaultImpl() != null) {
                        IPosEmvCore.Stub.getDefaultImpl().onSetOnlineResponse(bundle);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Reports the same DESCRIPTOR that the Stub checks. It is not part of the IPosEmvCore
             * interface.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Implementation that does nothing: every int method returns 0, every list or String method
     * returns null, the void methods do nothing, and asBinder returns null. It can be passed to
     * Stub.setDefaultImpl so that calls the remote side does not handle return these neutral
     * values.
     */
    class Default implements IPosEmvCore {
        /**
         * 0 is returned without looking at the Bundle, so a caller cannot tell this result from a
         * service status of 0.
         */
        @Override
        public int AppleDeleteMerchant(Bundle bundle) throws RemoteException {
            return 0;
        }

        /**
         * The Bundle is left untouched, so a caller expecting it to be filled gets back exactly
         * what it passed in.
         */
        @Override
        public int AppleGetMerchant(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int AppleGetTerminal(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int AppleSetMerchant(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int AppleSetTerminal(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvDeleteAid(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvDeleteCapk(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvDeleteDRL(int type, Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvDeleteExceptionFile(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvDeleteRevocationIPK(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvDeleteService(Bundle bundle) throws RemoteException {
            return 0;
        }

        /**
         * Returns null rather than an empty list, the same value a remote null list turns into.
         */
        @Override
        public List<PosEmvAid> EmvGetAid(Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public List<PosEmvCapk> EmvGetCapk(Bundle bundle) throws RemoteException {
            return null;
        }

        /**
         * A null String here matches what readString yields when the service wrote null.
         */
        @Override
        public String EmvGetChecksum(int type) throws RemoteException {
            return null;
        }

        @Override
        public int EmvGetDRL(int type, Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public List<PosEmvExceptionFile> EmvGetExceptionFile(Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public List<PosEmvRevocationIPK> EmvGetRevocationIPK(Bundle bundle) throws RemoteException {
            return null;
        }

        @Override
        public int EmvGetService(Bundle bundle) throws RemoteException {
            return 0;
        }

        /**
         * The caller's Bundle is not filled, unlike a Proxy call that reads the service's Bundle
         * into it.
         */
        @Override
        public int EmvGetTerminal(int type, Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public String EmvGetVersion(int type) throws RemoteException {
            return null;
        }

        @Override
        public int EmvSetAid(PosEmvAid aid) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvSetCapk(PosEmvCapk capk) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvSetDRL(int type, Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvSetExceptionFile(PosEmvExceptionFile file) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvSetRevocationIPK(PosEmvRevocationIPK ipk) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvSetService(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int EmvSetTerminal(int type, Bundle bundle) throws RemoteException {
            return 0;
        }

        /**
         * No binder stands behind this object, so it has nothing to hand to another Binder call as
         * a service reference.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * The void response methods do nothing and throw nothing.
         */
        @Override
        public void onSetCardInfoResponse(Bundle bundle) throws RemoteException {}

        @Override
        public void onSetOnlineResponse(Bundle bundle) throws RemoteException {}

        @Override
        public void onSetPinResponse(Bundle bundle) throws RemoteException {}

        @Override
        public void onSetSelectResponse(int index) throws RemoteException {}

        /**
         * The listener is neither stored nor called, so no callbacks ever arrive from this
         * implementation.
         */
        @Override
        public int startTransaction(Bundle bundle, IPosEmvCoreListener listener) throws RemoteException {
            return 0;
        }

        /**
         * Returns 0 without any transaction having been started.
         */
        @Override
        public int stopTransaction() throws RemoteException {
            return 0;
        }
    }
}
