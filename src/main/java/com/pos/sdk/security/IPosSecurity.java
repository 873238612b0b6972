/*
 * Defines a Binder contract of fifty-seven remote calls, together with a Stub that a service
 * subclasses to receive them, a Proxy that clients use to send them, and a Default whose methods
 * return neutral values. A client gets an IPosSecurity from Stub.asInterface. Each Proxy method
 * writes the interface token and its arguments into a Parcel under a numbered transaction code.
 * Stub.onTransact reads them back in the same order, calls the service's implementation and writes
 * the result into the reply. Output buffers travel as PosByteArray holders that the service side
 * creates empty and the client fills from the reply. The only shared state is the static fallback
 * implementation that every Proxy uses when a transaction is not handled.
 */
package com.pos.sdk.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

/**
 * Every method is declared to throw RemoteException because a call may cross a process boundary
 * through Proxy. An in-process caller that got the Stub itself from asInterface calls the
 * implementation directly, with no Parcel involved. Integer results pass through unchanged in both
 * directions, so their meaning is set entirely by the service implementation.
 */
public interface IPosSecurity extends IInterface {

    /**
     * The listener is sent as its binder, or as a null binder when the listener is null. The
     * service side rebuilds it with IPosSecurityListener.Stub.asInterface, so across processes the
     * service works with whatever that call returns for the binder, not with the caller's object.
     */
    void registerListener(IPosSecurityListener listener) throws RemoteException;

    /**
     * Marshalled exactly like registerListener, with only the transaction code differing: the
     * interface token, then the listener's binder or null.
     */
    void unregisterListener(IPosSecurityListener listener) throws RemoteException;

    // --------------------------------------------------------------------------------------------
    //  PinPad Interface

    int PedCalDes(int dataIn, int algorithm, byte[] key, PosByteArray dataOut) throws RemoteException;

    /**
     * Each of the two parcelables is preceded by a 1 or 0 marker, so either may be null. The
     * service side builds fresh PedKeyInfo and PedKcvInfo objects from the Parcel. As a result,
     * changes the service makes to them are not written back, and only the int result returns to a
     * remote caller.
     */
    int PedWriteKey(PedKeyInfo keyInfo, PedKcvInfo kcvInfo) throws RemoteException;

    /**
     * Parameters go on the wire by position: three ints, the two byte arrays in declared order,
     * then the optional kcvInfo behind a 1/0 marker. The service side's local names for these
     * positions differ from the parameter names here. When changing the order, Proxy and Stub must
     * be edited together.
     */
    int PedWriteTIK(int dukptIndex, int procMode, int keyIndex, byte[] ksn, byte[] iKey, PedKcvInfo kcvInfo) throws RemoteException;

    /**
     * The callback is passed as a raw IBinder rather than a typed interface, so how it is called
     * is not defined by this contract. The service receives a reference to the caller's binder
     * object. Wire order is four ints, the byte array, the string, then the binder, and only an
     * int comes back.
     */
    int PedGetPinBlock(int pinAlgMode, int encryptIndex, int macAlgMode, int macIndex, byte[] cardNo, String supportPinLen, IBinder callback) throws RemoteException;

    /**
     * Only the interface token and the callback binder are sent; the reply carries the int result
     * alone.
     */
    int PedTestPinBlock(IBinder callback) throws RemoteException;

    /**
     * macOut is an out-parameter only: its incoming contents are never written to the request.
     * After the call it is overwritten through readFromParcel with the buffer the service filled.
     * The caller must pass a non-null holder, because the Proxy calls readFromParcel on it
     * whenever the reply marker is non-zero, and the Stub always writes 1 there.
     */
    int PedGetMac(int keyIndex, int macMode, byte[] macIn, PosByteArray macOut) throws RemoteException;

    /**
     * Two out-holders are filled from the reply in a fixed order, macOut first and then ksn. Both
     * must be non-null for the same reason as in PedGetMac.
     */
    int PedGetMacDukpt(int keyIndex, int macMode, byte[] macIn, PosByteArray macOut, PosByteArray ksn) throws RemoteException;

    /**
     * Three ints, the string and the callback binder are sent in that order. Nothing but the int
     * result returns.
     */
    int PedVerifyPlainPin(int pinAlgMode, int pinType, int pinBlock, String supportPinLen, IBinder callback) throws RemoteException;

    /**
     * pinKey may be null: it is preceded by a 1/0 marker and rebuilt from the Parcel on the
     * service side. It is written between the string and the callback binder, and that position
     * must match in both Proxy and Stub.
     */
    int PedVerifyCipherPin(int encryptIndex, int pinAlgMode, int pinType, String supportPinLen, PedRsaPinKey pinKey, IBinder callback) throws RemoteException;

    /**
     * kcvInfo is an input, sent behind a 1/0 marker and possibly null. kcvOut is an output holder
     * filled from the reply; the service never sees its incoming contents.
     */
    int PedGetKcv(int encryptIndex, int keyIndex, PedKcvInfo kcvInfo, PosByteArray kcvOut) throws RemoteException;

    /**
     * Two ints and one length-prefixed byte array are sent. keyLen travels as its own int and is
     * not compared with keyData's length on either side of the call.
     */
    int PedWriteKeyVar(int encryptIndex, int keyLen, byte[] keyData) throws RemoteException;

    /**
     * Neither Proxy nor Stub checks the two ints; they reach the implementation unchanged and in
     * this order.
     */
    int PedSetIntervalTime(int timeout, int interByteTimeout) throws RemoteException;

    /**
     * The byte array is sent with writeByteArray, which records its length. A null array therefore
     * arrives as null, and an empty one as a zero-length array.
     */
    int PedSetKeyTag(byte[] keyName) throws RemoteException;

    /**
     * Takes no arguments; the request carries only the interface token.
     */
    int PedErase() throws RemoteException;

    /**
     * Three ints are sent and a single int comes back; no byte data travels in either direction.
     */
    int PedGetRsaKey(int checkMode, int bothBitMode, int keyIndex) throws RemoteException;

    /**
     * The two arrays are written in declared order. The service side reads them by position into
     * locals it names modulus and exponent.
     */
    int PedWriteRsaKey(int keyIndex, byte[] publicKeyBuf, byte[] privateKeyBuf) throws RemoteException;

    /**
     * Only keyIndex is sent. The three holders are filled from the reply in declared order, and
     * all three must be non-null.
     */
    int PedReadRsaKey(int keyIndex, PosByteArray publicKeyBuf, PosByteArray privateKeyBuf, PosByteArray keyInfoBuf) throws RemoteException;

    /**
     * rsaIn is sent as a length-prefixed array. rsaOut is filled from the reply and its incoming
     * contents are ignored.
     */
    int PedCalcRsa(int flag, int keyIndex, byte[] rsaIn, PosByteArray rsaOut) throws RemoteException;

    /**
     * The byte array sits between the third and fourth ints. len is sent as a separate int that
     * Proxy and Stub do not compare with the array's own length.
     */
    int PedWriteProtectKey(int destEncryptIndex, int destKeyIndex, int srcEncryptIndex, byte[] srcKeyNo, int len, int dukpt) throws RemoteException;

    /**
     * inLen travels as its own int after dataIO, independent of the length that writeByteArray
     * already records. ksn is an input array, while dataOut and returnKsn are out-holders filled
     * in that order.
     */
    int PedDukptDes(int dataIn, int keyIndex, byte[] dataIO, int inLen, byte[] ksn, PosByteArray dataOut, PosByteArray returnKsn) throws RemoteException;

    /**
     * Only the index is sent; ksnBuf is filled from the reply.
     */
    int PedGetDukptKsn(int keyIndex, PosByteArray ksnBuf) throws RemoteException;

    /**
     * A single int goes out and a single int comes back.
     */
    int PedDukptIncreaseKsn(int keyIndex) throws RemoteException;

    /**
     * len is sent as a request value only. randomOut receives whatever the service wrote, and
     * nothing here checks that its length equals len.
     */
    int PedGetRandom(int len, PosByteArray randomOut) throws RemoteException;

    /**
     * Wire order is three ints, a byte array, the string, a second byte array, then the callback
     * binder. Swapping the two arrays on one side only would hand each one's bytes to the other
     * parameter.
     */
    int PedGetPsamPinBlock(int dukpt, int accNoLen, int key, byte[] ksnIn, String panBcd, byte[] pinBuffer, IBinder callback) throws RemoteException;

    /**
     * A single int mode is sent and a single int comes back.
     */
    int PedKeyManage(int mode) throws RemoteException;

    /**
     * Sends only the callback binder; the reply carries the int result.
     */
    int PedCancelPinBlock(IBinder callback) throws RemoteException;

    /**
     * The array is written before len, and len is not compared with the array's length here.
     */
    int PedSetKeyLayout(byte[] keyLayoutBuffer, int len) throws RemoteException;

    /**
     * The input array is sent and outputBuf is filled from the reply; the two buffers are
     * unrelated on the wire.
     */
    int SysSensorCheck(byte[] inputBuf, PosByteArray outputBuf) throws RemoteException;

    /**
     * Same shape as SysSensorCheck: one array in, one holder out, one int result.
     */
    int SysActSecurityFun(byte[] inputBuf, PosByteArray outBuf) throws RemoteException;

    /**
     * An int and the callback binder are sent; the reply carries only the int result.
     */
    int SysHwSelfCheck(int checkType, IBinder callback) throws RemoteException;

    /**
     * Returns nothing, but the call is still two-way: the Proxy waits for the reply so that an
     * exception recorded by the service is rethrown. The boolean is encoded as int 1 or 0.
     */
    void SysSetAppServiceState(boolean start, IBinder callback) throws RemoteException;

    /**
     * The reply's int is turned back into a boolean, with any non-zero value read as true.
     */
    boolean SysGetAppServiceState() throws RemoteException;

    /**
     * This code stores nothing. Any value later read back through SysGetWriteKeyResult comes from
     * the implementation.
     */
    void SysSetWriteKeyResult(int result) throws RemoteException;

    /**
     * No arguments are sent; the int returned is whatever the implementation holds.
     */
    int SysGetWriteKeyResult() throws RemoteException;

    /**
     * One array in, one holder out; the int result comes first in the reply, ahead of the holder.
     */
    int GmTransmitData(byte[] input, PosByteArray output) throws RemoteException;

    /**
     * keyIndex is a byte array, not an int, and is sent length-prefixed ahead of input.
     */
    int GmSM2Encrypt(byte[] keyIndex, byte[] input, PosByteArray output) throws RemoteException;

    /**
     * Marshalled identically to GmSM2Encrypt, with its own transaction code.
     */
    int GmSM2Decrypt(byte[] keyIndex, byte[] input, PosByteArray output) throws RemoteException;

    /**
     * Marshalled identically to GmSM2Encrypt, with its own transaction code.
     */
    int GmSM2Sign(byte[] keyIndex, byte[] input, PosByteArray output) throws RemoteException;

    /**
     * Three input arrays and no output holder: the outcome is carried only by the int result.
     */
    int GmSM2Verify(byte[] keyIndex, byte[] data, byte[] signRS) throws RemoteException;

    /**
     * Three arrays are sent in declared order before the output holder is filled from the reply.
     */
    int GmSM2Digest(byte[] keyIndex, byte[] data, byte[] id, PosByteArray output) throws RemoteException;

    /**
     * One array in, one holder out.
     */
    int GmSM3Digest(byte[] input, PosByteArray output) throws RemoteException;

    /**
     * The result is a String read with readString, so it may be null; the Default implementation
     * returns null.
     */
    String GmGetVersion() throws RemoteException;

    /**
     * The name is written before the bytes, and the Stub reads readString then createByteArray in
     * that order.
     */
    int PedSetKeyEntry(String keyName, byte[] keyBuf) throws RemoteException;

    /**
     * Only the name is sent; keyOutBuf is filled from the reply and must be non-null.
     */
    int PedGetKeyEntry(String keyName, PosByteArray keyOutBuf) throws RemoteException;

    /**
     * No arguments; the reply is only the int result.
     */
    int SysUnlock() throws RemoteException;

    /**
     * lockType is sent and outBuf is filled from the reply. The call keeps no link to
     * SysRemoteUnlockRsp in this code; any pairing is held by the service.
     */
    int SysRemoteUnlockReq(int lockType, PosByteArray outBuf) throws RemoteException;

    /**
     * lockType and the input array are sent; only an int returns.
     */
    int SysRemoteUnlockRsp(int lockType, byte[] inputBuf) throws RemoteException;

    /**
     * Only the name is sent; the reply is an int.
     */
    int PedDeleteKeyEntry(String keyName) throws RemoteException;

    /**
     * The filter string may be null. The result may also be null, because writeStringArray records
     * a null array and createStringArray restores it as null rather than as an empty array.
     */
    String[] PedListKeyEntry(String keyNameFilter) throws RemoteException;

    /**
     * The size is a 64-bit value written with writeLong and read with readLong.
     */
    long PedGetKeyEntrySize(String keyName) throws RemoteException;

    /**
     * One array in, one holder out.
     */
    int GmGetInfo(byte[] input, PosByteArray output) throws RemoteException;

    /**
     * Both ints are request arguments; the call returns nothing, though it still waits for the
     * reply.
     */
    void PedSetWriteKeyResult(int index, int result) throws RemoteException;

    /**
     * One int index is sent and one int comes back.
     */
    int PedGetWriteKeyResult(int index) throws RemoteException;

    /**
     * The array returned may be null or contain null elements, since writeTypedArray and
     * createTypedArray carry both cases.
     */
    PedKeyInfo[] PedGetWriteKeyInfo() throws RemoteException;

    /**
     * One int and three length-prefixed arrays are sent in declared order; dataOut is filled from
     * the reply.
     */
    int PedCalcDesEx(int dataIn, byte[] key, byte[] keyIndex, byte[] dataIO, PosByteArray dataOut) throws RemoteException;

    /**
     * Service-side base class. A service extends it, implements the interface methods and hands
     * the Stub out as its binder; onTransact turns each incoming transaction back into a method
     * call. Because the constructor registers the object as its own local interface, asInterface
     * returns the object itself to callers in the same process.
     */
    abstract class Stub extends Binder implements IPosSecurity {

        /**
         * Interface token written first into every request by Proxy and checked by
         * enforceInterface in every onTransact branch except the descriptor query.
         * queryLocalInterface in asInterface also matches on it, so changing it breaks every
         * existing client and service pair at once.
         */
        private static final String DESCRIPTOR = "com.pos.sdk.security.IPosSecurity";
        /**
         * Transaction codes are consecutive offsets from IBinder.FIRST_CALL_TRANSACTION, which is
         * 1. So registerListener is code 1, PedCalDes is 3 (1 + 2) and PedCalcDesEx is 57 (1 +
         * 56). Client and service must agree on every number: inserting or reordering a constant
         * shifts all later codes, so an older peer runs a different method or falls into the
         * default branch.
         */
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_PedCalDes = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_PedWriteKey = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_PedWriteTIK = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_PedGetPinBlock = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_PedTestPinBlock = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_PedGetMac = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_PedGetMacDukpt = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_PedVerifyPlainPin = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_PedVerifyCipherPin = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_PedGetKcv = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_PedWriteKeyVar = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_PedSetIntervalTime = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_PedSetKeyTag = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_PedErase = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_PedGetRsaKey = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_PedWriteRsaKey = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_PedReadRsaKey = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_PedCalcRsa = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_PedWriteProtectKey = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_PedDukptDes = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_PedGetDukptKsn = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_PedDukptIncreaseKsn = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_PedGetRandom = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_PedGetPsamPinBlock = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_PedKeyManage = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_PedCancelPinBlock = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_PedSetKeyLayout = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_SysSensorCheck = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_SysActSecurityFun = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_SysHwSelfCheck = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_SysSetAppServiceState = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_SysGetAppServiceState = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_SysSetWriteKeyResult = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_SysGetWriteKeyResult = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_GmTransmitData = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_GmSM2Encrypt = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_GmSM2Decrypt = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_GmSM2Sign = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_GmSM2Verify = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_GmSM2Digest = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_GmSM3Digest = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_GmGetVersion = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_PedSetKeyEntry = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_PedGetKeyEntry = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_SysUnlock = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_SysRemoteUnlockReq = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_SysRemoteUnlockRsp = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_PedDeleteKeyEntry = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_PedListKeyEntry = (IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_PedGetKeyEntrySize = (IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_GmGetInfo = (IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_PedSetWriteKeyResult = (IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_PedGetWriteKeyResult = (IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_PedGetWriteKeyInfo = (IBinder.FIRST_CALL_TRANSACTION + 55);
        /**
         * Last assigned code. A new call can take the next offset here without disturbing any
         * existing code.
         */
        static final int TRANSACTION_PedCalcDesEx = (IBinder.FIRST_CALL_TRANSACTION + 56);

        /**
         * attachInterface records this object and DESCRIPTOR, so that queryLocalInterface on the
         * same binder returns it. Without it, asInterface would wrap even a local Stub in a Proxy
         * and every call would be parcelled.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a binder into an IPosSecurity. Null stays null, and a binder whose local
         * interface is an IPosSecurity under DESCRIPTOR is returned as is. Any other binder, such
         * as one owned by another process, is wrapped in a new Proxy.
         */
        public static IPosSecurity asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object registered under the same descriptor but of
            // another type from being cast; such an object falls through to a Proxy.
            if (localInterface != null && (localInterface instanceof IPosSecurity)) {
                return (IPosSecurity) localInterface;
            }
            // A new Proxy is created on each call and nothing is cached. Two calls with the same
            // binder give two Proxy objects that share only the remote binder.
            return new Proxy(binder);
        }

        /**
         * The Stub is itself the binder, so it returns this; the Proxy returns its remote binder
         * instead.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread of the service process for each incoming call. Each branch must
         * read the request in exactly the order the matching Proxy method wrote it, call the
         * implementation, then write writeNoException followed by the results in the order the
         * Proxy reads them. A mismatch desynchronises the Parcel and yields wrong values rather
         * than an error. Returning true tells the caller's transact that the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The descriptor query is answered with DESCRIPTOR before any token check, since
                // it carries no arguments to protect.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    // enforceInterface consumes the token at the head of the request and throws
                    // SecurityException when it differs from DESCRIPTOR, so a caller using another
                    // interface cannot reach the implementation. It must run before any argument
                    // is read, because the token precedes them.
                    data.enforceInterface(DESCRIPTOR);
                    // The binder read here may be null when the client registered a null listener.
                    registerListener(IPosSecurityListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterListener(IPosSecurityListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_PedCalDes: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyStroke = data.readInt();
                    int nKeyIndex = data.readInt();
                    byte[] nKeyByte = data.createByteArray();
                    // The output holder is created empty on the service side. The client's
                    // PosByteArray is never sent, so the implementation sees only what it writes
                    // into nDestByte itself.
                    PosByteArray nDestByte = new PosByteArray();
                    int result = PedCalDes(keyStroke, nKeyIndex, nKeyByte, nDestByte);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // The marker 1 is written unconditionally, even when the implementation left
                    // the holder empty or returned an error code. The Proxy therefore always
                    // copies this holder's state back into the caller's object.
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel the object is being
                    // written as a result rather than as an argument.
                    nDestByte.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_PedWriteKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 means the Proxy sent null. Any other value means an object
                    // follows, which CREATOR rebuilds from the next bytes. The two objects must be
                    // read in the order the Proxy wrote them.
                    PedKeyInfo keyInfo = data.readInt() != 0 ? PedKeyInfo.CREATOR.createFromParcel(data) : null;
                    PedKcvInfo kcvInfo = data.readInt() != 0 ? PedKcvInfo.CREATOR.createFromParcel(data) : null;
                    int result = PedWriteKey(keyInfo, kcvInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The locals here are named for service-side use, while the interface names these
                // positions dukptIndex, procMode, keyIndex, ksn and iKey. Only the positions
                // matter on the wire.
                case TRANSACTION_PedWriteTIK: {
                    data.enforceInterface(DESCRIPTOR);
                    int nDukptIndex = data.readInt();
                    int nKeyBlockVersion = data.readInt();
                    int nKeyBlockLen = data.readInt();
                    byte[] sKeyBlock = data.createByteArray();
                    byte[] nKsn = data.createByteArray();
                    PedKcvInfo kcvInfo = data.readInt() != 0 ? PedKcvInfo.CREATOR.createFromParcel(data) : null;
                    int result = PedWriteTIK(nDukptIndex, nKeyBlockVersion, nKeyBlockLen, sKeyBlock, nKsn, kcvInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Four ints, one byte array, one string and the callback binder are read in the
                // Proxy's order. The binder is passed on untyped, so the implementation decides
                // how to talk to it.
                case TRANSACTION_PedGetPinBlock: {
                    data.enforceInterface(DESCRIPTOR);
                    int nMkSKIndex = data.readInt();
                    int nAlg = data.readInt();
                    int nMacMkSkIndex = data.readInt();
                    int nModel = data.readInt();
                    byte[] ksn = data.createByteArray();
                    String sCardno = data.readString();
                    IBinder callback = data.readStrongBinder();
                    int result = PedGetPinBlock(nMkSKIndex, nAlg, nMacMkSkIndex, nModel, ksn, sCardno, callback);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_PedTestPinBlock: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = PedTestPinBlock(data.readStrongBinder());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The message array is the only input buffer; macbuf starts empty and is returned
                // behind marker 1.
                case TRANSACTION_PedGetMac: {
                    data.enforceInterface(DESCRIPTOR);
                    int nMkSKIndex = data.readInt();
                    int nAlg = data.readInt();
                    byte[] sMsg = data.createByteArray();
                    PosByteArray macbuf = new PosByteArray();
                    int result = PedGetMac(nMkSKIndex, nAlg, sMsg, macbuf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    macbuf.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Two holders are written, each behind its own marker, MAC buffer first. The Proxy
                // reads them in that order, so swapping the two writes here would put the MAC
                // bytes into the caller's ksn holder.
                case TRANSACTION_PedGetMacDukpt: {
                    data.enforceInterface(DESCRIPTOR);
                    int nMkSKIndex = data.readInt();
                    int nAlg = data.readInt();
                    byte[] sMsg = data.createByteArray();
                    PosByteArray macbuf = new PosByteArray();
                    PosByteArray ksn = new PosByteArray();
                    int result = PedGetMacDukpt(nMkSKIndex, nAlg, sMsg, macbuf, ksn);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    macbuf.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    reply.writeInt(1);
                    ksn.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_PedVerifyPlainPin: {
                    data.enforceInterface(DESCRIPTOR);
                    int nKeyIndex = data.readInt();
                    int nMode = data.readInt();
                    int nBlock = data.readInt();
                    String sCardno = data.readString();
                    IBinder callback = data.readStrongBinder();
                    int result = PedVerifyPlainPin(nKeyIndex, nMode, nBlock, sCardno, callback);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_PedVerifyCipherPin: {
                    data.enforceInterface(DESCRIPTOR);
                    int nMod = data.readInt();
                    int nKeyIndex = data.readInt();
                    int ncMod = data.readInt();
                    String sCardno = data.readString();
                    // pinKey is read between the string and the callback binder, matching where
                    // the Proxy wrote its marker and body; a 0 marker gives null.
                    PedRsaPinKey pinKey = data.readInt() != 0 ? PedRsaPinKey.CREATOR.createFromParcel(data) : null;
                    IBinder callback = data.readStrongBinder();
                    int result = PedVerifyCipherPin(nMod, nKeyIndex, ncMod, sCardno, pinKey, callback);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The incoming PedKcvInfo is an input that may be null; kbuf is a separate,
                // freshly created output holder.
                case TRANSACTION_PedGetKcv: {
                    data.enforceInterface(DESCRIPTOR);
                    int nKeyIndex = data.readInt();
                    int nType = data.readInt();
                    PedKcvInfo pkcvInfo = data.readInt() != 0 ? PedKcvInfo.CREATOR.createFromParcel(data) : null;
                    PosByteArray kbuf = new PosByteArray();
                    int result = PedGetKcv(nKeyIndex, nType, pkcvInfo, kbuf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    kbuf.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The middle int is passed on as the interface's keyLen position, whatever the
                // local name suggests.
                case TRANSACTION_PedWriteKeyVar: {
                    data.enforceInterface(DESCRIPTOR);
                    int nAlg = data.readInt();
                    int nKeyIndex = data.readInt();
                    byte[] Key = data.createByteArray();
                    int result = PedWriteKeyVar(nAlg, nKeyIndex, Key);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_PedSetIntervalTime: {
                    data.enforceInterface(DESCRIPTOR);
                    int nType = data.readInt();
                    int nTime = data.readInt();
                    int result = PedSetIntervalTime(nType, nTime);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_PedSetKeyTag: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = PedSetKeyTag(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_PedErase: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = PedErase();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Three ints pass straight through, and only the int result is written back.
                case TRANSACTION_PedGetRsaKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int moduleLen = data.readInt();
                    int exponentLen = data.readInt();
                    int keyIndex = data.readInt();
                    int result = PedGetRsaKey(moduleLen, exponentLen, keyIndex);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_PedWriteRsaKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyIndex = data.readInt();
                    byte[] modulus = data.createByteArray();
                    byte[] exponent = data.createByteArray();
                    int result = PedWriteRsaKey(keyIndex, modulus, exponent);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Three holders are returned in the order modulus, exponent, checksum. The Proxy
                // maps them by position onto the interface's second, third and fourth parameters.
                case TRANSACTION_PedReadRsaKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyIndex = data.readInt();
                    PosByteArray modulus = new PosByteArray();
                    PosByteArray exponent = new PosByteArray();
                    PosByteArray checksum = new PosByteArray();
                    int result = PedReadRsaKey(keyIndex, modulus, exponent, checksum);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    modulus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    reply.writeInt(1);
                    exponent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    reply.writeInt(1);
                    checksum.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The input array and a fresh output holder go to the implementation; the holder
                // returns behind marker 1.
                case TRANSACTION_PedCalcRsa: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    int keyIndex = data.readInt();
                    byte[] indata = data.createByteArray();
                    PosByteArray outdata = new PosByteArray();
                    int result = PedCalcRsa(mode, keyIndex, indata, outdata);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outdata.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The byte array is read fourth and HandleLen fifth, so the length travels after
                // the bytes it accompanies. The implementation receives both separately, and
                // nothing here compares them.
                case TRANSACTION_PedWriteProtectKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int targetAlg = data.readInt();
                    int targetIndex = data.readInt();
                    int sourceAlg = data.readInt();
                    byte[] sourceHandle = data.createByteArray();
                    int HandleLen = data.readInt();
                    int mode = data.readInt();
                    int result = PedWriteProtectKey(targetAlg, targetIndex, sourceAlg, sourceHandle, HandleLen, mode);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // TxinfoLen is read after the first array and before Ksn. The two output holders
                // return in the order Rxinfo, then ReturnKsn.
                case TRANSACTION_PedDukptDes: {
                    data.enforceInterface(DESCRIPTOR);
                    int nKeyStroke = data.readInt();
                    int nDukptIndex = data.readInt();
                    byte[] Txinfo = data.createByteArray();
                    int TxinfoLen = data.readInt();
                    byte[] Ksn = data.createByteArray();
                    PosByteArray Rxinfo = new PosByteArray();
                    PosByteArray ReturnKsn = new PosByteArray();
                    int result = PedDukptDes(nKeyStroke, nDukptIndex, Txinfo, TxinfoLen, Ksn, Rxinfo, ReturnKsn);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    Rxinfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    reply.writeInt(1);
                    ReturnKsn.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Only the index arrives; tKsn is created here and returned behind marker 1.
                case TRANSACTION_PedGetDukptKsn: {
                    data.enforceInterface(DESCRIPTOR);
                    int nDukptIndex = data.readInt();
                    PosByteArray tKsn = new PosByteArray();
                    int result = PedGetDukptKsn(nDukptIndex, tKsn);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    tKsn.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The index is read inline as the call's only argument.
                case TRANSACTION_PedDukptIncreaseKsn: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = PedDukptIncreaseKsn(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // nLen is handed to the implementation unchanged; the buffer's final size is set
                // by the implementation.
                case TRANSACTION_PedGetRandom: {
                    data.enforceInterface(DESCRIPTOR);
                    int nLen = data.readInt();
                    PosByteArray buf = new PosByteArray();
                    int result = PedGetRandom(nLen, buf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    buf.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The two byte arrays are separated by the string. Reading them in Proxy order
                // keeps ksn and sMsg from being swapped.
                case TRANSACTION_PedGetPsamPinBlock: {
                    data.enforceInterface(DESCRIPTOR);
                    int cardslot = data.readInt();
                    int nMkSKIndex = data.readInt();
                    int nAlg = data.readInt();
                    byte[] ksn = data.createByteArray();
                    String sCardno = data.readString();
                    byte[] sMsg = data.createByteArray();
                    IBinder callback = data.readStrongBinder();
                    int result = PedGetPsamPinBlock(cardslot, nMkSKIndex, nAlg, ksn, sCardno, sMsg, callback);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_PedKeyManage: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = PedKeyManage(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Only the callback binder is read; it may be null if the client passed null.
                case TRANSACTION_PedCancelPinBlock: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = PedCancelPinBlock(data.readStrongBinder());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The array is read before len, matching the Proxy's write order.
                case TRANSACTION_PedSetKeyLayout: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] buf = data.createByteArray();
                    int len = data.readInt();
                    int result = PedSetKeyLayout(buf, len);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SysSensorCheck: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] inputBuf = data.createByteArray();
                    PosByteArray outputBuf = new PosByteArray();
                    int result = SysSensorCheck(inputBuf, outputBuf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outputBuf.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_SysActSecurityFun: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] inputBuf = data.createByteArray();
                    PosByteArray outBuf = new PosByteArray();
                    int result = SysActSecurityFun(inputBuf, outBuf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outBuf.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The type int precedes the callback binder on the wire.
                case TRANSACTION_SysHwSelfCheck: {
                    data.enforceInterface(DESCRIPTOR);
                    int nType = data.readInt();
                    IBinder callback = data.readStrongBinder();
                    int result = SysHwSelfCheck(nType, callback);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SysSetAppServiceState: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean was sent as an int, so any non-zero value reads as true.
                    boolean bstart = data.readInt() != 0;
                    IBinder callback = data.readStrongBinder();
                    SysSetAppServiceState(bstart, callback);
                    // No result follows writeNoException, because the Proxy reads only the
                    // exception header for this void call.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SysGetAppServiceState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean boolResult = SysGetAppServiceState();
                    reply.writeNoException();
                    // The boolean result is written as 1 or 0.
                    reply.writeInt(boolResult ? 1 : 0);
                    return true;
                }
                // The value is passed straight to the implementation; the reply carries only the
                // exception header.
                case TRANSACTION_SysSetWriteKeyResult: {
                    data.enforceInterface(DESCRIPTOR);
                    SysSetWriteKeyResult(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SysGetWriteKeyResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = SysGetWriteKeyResult();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // One input array, one fresh output holder, result first in the reply.
                case TRANSACTION_GmTransmitData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] input = data.createByteArray();
                    PosByteArray output = new PosByteArray();
                    int result = GmTransmitData(input, output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_GmSM2Encrypt: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] keyIndex = data.createByteArray();
                    byte[] input = data.createByteArray();
                    PosByteArray output = new PosByteArray();
                    int result = GmSM2Encrypt(keyIndex, input, output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_GmSM2Decrypt: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] keyIndex = data.createByteArray();
                    byte[] input = data.createByteArray();
                    PosByteArray output = new PosByteArray();
                    int result = GmSM2Decrypt(keyIndex, input, output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_GmSM2Sign: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] keyIndex = data.createByteArray();
                    byte[] input = data.createByteArray();
                    PosByteArray output = new PosByteArray();
                    int result = GmSM2Sign(keyIndex, input, output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Three arrays are read in order and no holder is created, so the reply is the int
                // result alone.
                case TRANSACTION_GmSM2Verify: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] keyIndex = data.createByteArray();
                    byte[] signData = data.createByteArray();
                    byte[] signRS = data.createByteArray();
                    int result = GmSM2Verify(keyIndex, signData, signRS);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Three arrays are read in the order key index, data, id before the fresh output
                // holder is passed in.
                case TRANSACTION_GmSM2Digest: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] keyIndex = data.createByteArray();
                    byte[] digestData = data.createByteArray();
                    byte[] id = data.createByteArray();
                    PosByteArray output = new PosByteArray();
                    int result = GmSM2Digest(keyIndex, digestData, id, output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_GmSM3Digest: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] input = data.createByteArray();
                    PosByteArray output = new PosByteArray();
                    int result = GmSM3Digest(input, output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_GmGetVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String version = GmGetVersion();
                    reply.writeNoException();
                    // writeString accepts null, so a null version from the implementation reaches
                    // the client as null.
                    reply.writeString(version);
                    return true;
                }
                // The name is read before the bytes, matching the Proxy.
                case TRANSACTION_PedSetKeyEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    String keyName = data.readString();
                    byte[] keyBuf = data.createByteArray();
                    int result = PedSetKeyEntry(keyName, keyBuf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // keyOutBuf starts empty here whatever the client's holder contained.
                case TRANSACTION_PedGetKeyEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    String keyName = data.readString();
                    PosByteArray keyOutBuf = new PosByteArray();
                    int result = PedGetKeyEntry(keyName, keyOutBuf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    keyOutBuf.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_SysUnlock: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = SysUnlock();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // outBuf is created here, filled by the implementation and returned behind marker
                // 1.
                case TRANSACTION_SysRemoteUnlockReq: {
                    data.enforceInterface(DESCRIPTOR);
                    int lockType = data.readInt();
                    PosByteArray outBuf = new PosByteArray();
                    int result = SysRemoteUnlockReq(lockType, outBuf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    outBuf.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // The lock type int precedes the input array.
                case TRANSACTION_SysRemoteUnlockRsp: {
                    data.enforceInterface(DESCRIPTOR);
                    int lockType = data.readInt();
                    byte[] inputBuf = data.createByteArray();
                    int result = SysRemoteUnlockRsp(lockType, inputBuf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_PedDeleteKeyEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = PedDeleteKeyEntry(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_PedListKeyEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] entries = PedListKeyEntry(data.readString());
                    reply.writeNoException();
                    // writeStringArray records a null array with a negative length, so a null
                    // result reaches the client as null rather than as an empty array.
                    reply.writeStringArray(entries);
                    return true;
                }
                case TRANSACTION_PedGetKeyEntrySize: {
                    data.enforceInterface(DESCRIPTOR);
                    long size = PedGetKeyEntrySize(data.readString());
                    reply.writeNoException();
                    // The size is written as a 64-bit long; the Proxy must read it with readLong.
                    reply.writeLong(size);
                    return true;
                }
                case TRANSACTION_GmGetInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] input = data.createByteArray();
                    PosByteArray output = new PosByteArray();
                    int result = GmGetInfo(input, output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_PedSetWriteKeyResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int index = data.readInt();
                    // Here result is a request argument read from the Parcel, not a return value;
                    // nothing is written after writeNoException.
                    int result = data.readInt();
                    PedSetWriteKeyResult(index, result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_PedGetWriteKeyResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = PedGetWriteKeyResult(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_PedGetWriteKeyInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    PedKeyInfo[] keyInfos = PedGetWriteKeyInfo();
                    reply.writeNoException();
                    // writeTypedArray writes the length, then each element behind its own 1/0
                    // marker. Null elements and a null array therefore both survive the trip, and
                    // the client rebuilds them with PedKeyInfo.CREATOR.
                    reply.writeTypedArray(keyInfos, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // One int is followed by three arrays, read in the order key, key index, data.
                case TRANSACTION_PedCalcDesEx: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyStroke = data.readInt();
                    byte[] key = data.createByteArray();
                    byte[] keyIndex = data.createByteArray();
                    byte[] dataIO = data.createByteArray();
                    PosByteArray dataOut = new PosByteArray();
                    int result = PedCalcDesEx(keyStroke, key, keyIndex, dataIO, dataOut);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    dataOut.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default:
                    // Codes not listed here, including ones a newer client might send, go to
                    // Binder.onTransact. It handles framework codes and otherwise returns false.
                    // The client's transact then returns false, which lets Proxy fall back to the
                    // default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation used when the service sits behind a remote binder. Every
         * method follows the same sequence: obtain two pooled Parcels, write the interface token
         * and the arguments, and call transact with flags 0 so the caller blocks until the reply
         * arrives. It then either reads the reply or delegates to the static default
         * implementation. Both Parcels are recycled in a finally block.
         */
        private static class Proxy implements IPosSecurity {

            /**
             * Process-wide fallback shared by all Proxy instances, set through Stub.setDefaultImpl
             * and read through Stub.getDefaultImpl. It is consulted only when transact returns
             * false; a handled transaction never touches it.
             */
            public static IPosSecurity sDefaultImpl;

            /**
             * The service's binder, fixed at construction; every call goes through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote binder, so passing a Proxy back to asInterface yields a new Proxy
             * around the same binder.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of IPosSecurity; it reports the same DESCRIPTOR the Stub checks.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void registerListener(IPosSecurityListener listener) throws RemoteException {
                // Parcel.obtain takes Parcels from a shared pool. The finally block returns both
                // even when transact or readException throws, and a Parcel must not be used after
                // recycle.
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener is sent as a null binder rather than skipped, so the service
                    // still finds a binder at this position.
                    req.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes this a two-way call: transact blocks until the service's
                    // onTransact has written the reply. A RemoteException, for example when the
                    // service process has died, propagates to the caller after the Parcels are
                    // recycled.
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_registerListener, req, reply, 0);
                    // The reply is read when the service handled the code, and also when it did
                    // not but no default implementation exists. Only an unhandled code with a
                    // default set goes to the default. For example, a service that does not know
                    // this code returns false from onTransact, and with a default installed the
                    // call is served locally instead.
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        // readException rethrows an exception recorded in the reply header, so a
                        // failure on the service side surfaces here as an exception rather than as
                        // a result value.
                        reply.readException();
                        return;
                    }
                    // The default receives the caller's original listener object, not its binder.
                    Stub.getDefaultImpl().registerListener(listener);
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public void unregisterListener(IPosSecurityListener listener) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_unregisterListener, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().unregisterListener(listener);
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            /**
             * Proxy parameter names differ from the interface's; only positions matter, and these
             * four are written and passed to the fallback in declared order.
             */
            @Override
            public int PedCalDes(int keyStroke, int nKeyIndex, byte[] nKeyByte, PosByteArray nDestByte) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(keyStroke);
                    req.writeInt(nKeyIndex);
                    req.writeByteArray(nKeyByte);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedCalDes, req, reply, 0);
                    // For calls with outputs, the reply holds the int result first, then a marker
                    // and the holder's bytes. The result must be read before the marker to stay
                    // aligned with the Stub's writes.
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        // The Stub always writes 1 here, so the caller's nDestByte is always
                        // overwritten by readFromParcel. A zero marker would leave the caller's
                        // holder exactly as it was passed in.
                        if (reply.readInt() != 0) {
                            nDestByte.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        // The fallback gets the caller's own holder, so a default implementation
                        // would fill nDestByte directly with no parcelling.
                        return Stub.getDefaultImpl().PedCalDes(keyStroke, nKeyIndex, nKeyByte, nDestByte);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedWriteKey(PedKeyInfo keyInfo, PedKcvInfo kcvInfo) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null parcelable is encoded as a 0 marker with nothing after it, and a
                    // non-null one as 1 followed by its own writeToParcel output with flags 0.
                    // This matches the Stub's readInt-then-CREATOR sequence.
                    if (keyInfo != null) {
                        req.writeInt(1);
                        keyInfo.writeToParcel(req, 0);
                    } else {
                        req.writeInt(0);
                    }
                    if (kcvInfo != null) {
                        req.writeInt(1);
                        kcvInfo.writeToParcel(req, 0);
                    } else {
                        req.writeInt(0);
                    }
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedWriteKey, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedWriteKey(keyInfo, kcvInfo);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            /**
             * All six arguments are written in declaration order and none is checked here.
             * nKeyBlockLen is sent as given, even when it differs from the length of either array.
             */
            @Override
            public int PedWriteTIK(int nDukptIndex, int nKeyBlockVersion, int nKeyBlockLen, byte[] sKeyBlock, byte[] nKsn, PedKcvInfo kcvInfo) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nDukptIndex);
                    req.writeInt(nKeyBlockVersion);
                    req.writeInt(nKeyBlockLen);
                    req.writeByteArray(sKeyBlock);
                    req.writeByteArray(nKsn);
                    if (kcvInfo != null) {
                        req.writeInt(1);
                        kcvInfo.writeToParcel(req, 0);
                    } else {
                        req.writeInt(0);
                    }
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedWriteTIK, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedWriteTIK(nDukptIndex, nKeyBlockVersion, nKeyBlockLen, sKeyBlock, nKsn, kcvInfo);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            /**
             * The String goes out with writeString and the callback with writeStrongBinder, which
             * passes a reference to the caller's binder object rather than a copy of it.
             */
            @Override
            public int PedGetPinBlock(int nMkSKIndex, int nAlg, int nMacMkSkIndex, int nModel, byte[] ksn, String sCardno, IBinder callback) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nMkSKIndex);
                    req.writeInt(nAlg);
                    req.writeInt(nMacMkSkIndex);
                    req.writeInt(nModel);
                    req.writeByteArray(ksn);
                    req.writeString(sCardno);
                    req.writeStrongBinder(callback);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetPinBlock, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedGetPinBlock(nMkSKIndex, nAlg, nMacMkSkIndex, nModel, ksn, sCardno, callback);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedTestPinBlock(IBinder callback) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeStrongBinder(callback);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedTestPinBlock, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedTestPinBlock(callback);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedGetMac(int nMkSKIndex, int nAlg, byte[] sMsg, PosByteArray macbuf) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nMkSKIndex);
                    req.writeInt(nAlg);
                    req.writeByteArray(sMsg);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetMac, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            macbuf.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().PedGetMac(nMkSKIndex, nAlg, sMsg, macbuf);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            /**
             * Both holders must be non-null: each is filled by readFromParcel whenever its marker
             * is non-zero.
             */
            @Override
            public int PedGetMacDukpt(int nMkSKIndex, int nAlg, byte[] sMsg, PosByteArray macbuf, PosByteArray ksn) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nMkSKIndex);
                    req.writeInt(nAlg);
                    req.writeByteArray(sMsg);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetMacDukpt, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        // Reads follow the Stub's write order exactly: result, marker, MAC buffer,
                        // marker, ksn. Reading ksn first would parse the MAC bytes as the KSN and
                        // leave the rest of the reply misaligned.
                        if (reply.readInt() != 0) {
                            macbuf.readFromParcel(reply);
                        }
                        if (reply.readInt() != 0) {
                            ksn.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().PedGetMacDukpt(nMkSKIndex, nAlg, sMsg, macbuf, ksn);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedVerifyPlainPin(int nKeyIndex, int nMode, int nBlock, String sCardno, IBinder callback) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nKeyIndex);
                    req.writeInt(nMode);
                    req.writeInt(nBlock);
                    req.writeString(sCardno);
                    req.writeStrongBinder(callback);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedVerifyPlainPin, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedVerifyPlainPin(nKeyIndex, nMode, nBlock, sCardno, callback);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedVerifyCipherPin(int nMod, int nKeyIndex, int ncMod, String sCardno, PedRsaPinKey pinKey, IBinder callback) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nMod);
                    req.writeInt(nKeyIndex);
                    req.writeInt(ncMod);
                    req.writeString(sCardno);
                    if (pinKey != null) {
                        req.writeInt(1);
                        pinKey.writeToParcel(req, 0);
                    } else {
                        req.writeInt(0);
                    }
                    req.writeStrongBinder(callback);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedVerifyCipherPin, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedVerifyCipherPin(nMod, nKeyIndex, ncMod, sCardno, pinKey, callback);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            /**
             * pkcvInfo goes out behind its own marker while kbuf comes back behind another; the
             * two markers are independent.
             */
            @Override
            public int PedGetKcv(int nKeyIndex, int nType, PedKcvInfo pkcvInfo, PosByteArray kbuf) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nKeyIndex);
                    req.writeInt(nType);
                    if (pkcvInfo != null) {
                        req.writeInt(1);
                        pkcvInfo.writeToParcel(req, 0);
                    } else {
                        req.writeInt(0);
                    }
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetKcv, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            kbuf.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().PedGetKcv(nKeyIndex, nType, pkcvInfo, kbuf);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedWriteKeyVar(int nAlg, int nKeyIndex, byte[] Key) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nAlg);
                    req.writeInt(nKeyIndex);
                    req.writeByteArray(Key);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedWriteKeyVar, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedWriteKeyVar(nAlg, nKeyIndex, Key);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedSetIntervalTime(int nType, int nTime) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nType);
                    req.writeInt(nTime);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedSetIntervalTime, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedSetIntervalTime(nType, nTime);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedSetKeyTag(byte[] sKeyName) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(sKeyName);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedSetKeyTag, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedSetKeyTag(sKeyName);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedErase() throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedErase, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedErase();
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedGetRsaKey(int moduleLen, int exponentLen, int keyIndex) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(moduleLen);
                    req.writeInt(exponentLen);
                    req.writeInt(keyIndex);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetRsaKey, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedGetRsaKey(moduleLen, exponentLen, keyIndex);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedWriteRsaKey(int keyIndex, byte[] modulus, byte[] exponent) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(keyIndex);
                    req.writeByteArray(modulus);
                    req.writeByteArray(exponent);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedWriteRsaKey, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedWriteRsaKey(keyIndex, modulus, exponent);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedReadRsaKey(int keyIndex, PosByteArray modulus, PosByteArray exponent, PosByteArray checksum) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(keyIndex);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedReadRsaKey, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        // With three holders the sequence is result, then a marker and body for
                        // each of modulus, exponent and checksum, in that order.
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            modulus.readFromParcel(reply);
                        }
                        if (reply.readInt() != 0) {
                            exponent.readFromParcel(reply);
                        }
                        if (reply.readInt() != 0) {
                            checksum.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().PedReadRsaKey(keyIndex, modulus, exponent, checksum);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedCalcRsa(int mode, int keyIndex, byte[] indata, PosByteArray outdata) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(mode);
                    req.writeInt(keyIndex);
                    req.writeByteArray(indata);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedCalcRsa, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            outdata.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().PedCalcRsa(mode, keyIndex, indata, outdata);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedWriteProtectKey(int targetAlg, int targetIndex, int sourceAlg, byte[] sourceHandle, int HandleLen, int mode) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(targetAlg);
                    req.writeInt(targetIndex);
                    req.writeInt(sourceAlg);
                    req.writeByteArray(sourceHandle);
                    // HandleLen is written after sourceHandle, matching the Stub's read order, and
                    // is not derived from the array.
                    req.writeInt(HandleLen);
                    req.writeInt(mode);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedWriteProtectKey, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedWriteProtectKey(targetAlg, targetIndex, sourceAlg, sourceHandle, HandleLen, mode);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedDukptDes(int nKeyStroke, int nDukptIndex, byte[] Txinfo, int TxinfoLen, byte[] Ksn, PosByteArray Rxinfo, PosByteArray ReturnKsn) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nKeyStroke);
                    req.writeInt(nDukptIndex);
                    req.writeByteArray(Txinfo);
                    // TxinfoLen sits between the two arrays, so the wire order is int, int, array,
                    // int, array.
                    req.writeInt(TxinfoLen);
                    req.writeByteArray(Ksn);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedDukptDes, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            // Rxinfo must be read before ReturnKsn, because the Stub writes them
                            // in that order.
                            Rxinfo.readFromParcel(reply);
                        }
                        if (reply.readInt() != 0) {
                            ReturnKsn.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().PedDukptDes(nKeyStroke, nDukptIndex, Txinfo, TxinfoLen, Ksn, Rxinfo, ReturnKsn);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedGetDukptKsn(int nDukptIndex, PosByteArray tKsn) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nDukptIndex);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetDukptKsn, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            tKsn.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().PedGetDukptKsn(nDukptIndex, tKsn);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedDukptIncreaseKsn(int nDukptIndex) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nDukptIndex);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedDukptIncreaseKsn, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedDukptIncreaseKsn(nDukptIndex);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedGetRandom(int nLen, PosByteArray buf) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    // nLen is sent as given; nothing here checks the length of the buffer that
                    // comes back against it.
                    req.writeInt(nLen);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetRandom, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            buf.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().PedGetRandom(nLen, buf);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedGetPsamPinBlock(int cardslot, int nMkSKIndex, int nAlg, byte[] ksn, String sCardno, byte[] sMsg, IBinder callback) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(cardslot);
                    req.writeInt(nMkSKIndex);
                    req.writeInt(nAlg);
                    req.writeByteArray(ksn);
                    req.writeString(sCardno);
                    req.writeByteArray(sMsg);
                    // The callback is the last value in the request; the Stub reads it after both
                    // arrays and the string.
                    req.writeStrongBinder(callback);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetPsamPinBlock, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedGetPsamPinBlock(cardslot, nMkSKIndex, nAlg, ksn, sCardno, sMsg, callback);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedKeyManage(int mode) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(mode);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedKeyManage, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedKeyManage(mode);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedCancelPinBlock(IBinder callback) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    req.writeStrongBinder(callback);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedCancelPinBlock, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedCancelPinBlock(callback);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedSetKeyLayout(byte[] buf, int len) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(buf);
                    // len follows the array, the same order the Stub uses.
                    req.writeInt(len);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedSetKeyLayout, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedSetKeyLayout(buf, len);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int SysSensorCheck(byte[] inputBuf, PosByteArray outputBuf) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(inputBuf);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_SysSensorCheck, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            outputBuf.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().SysSensorCheck(inputBuf, outputBuf);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int SysActSecurityFun(byte[] inputBuf, PosByteArray outBuf) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(inputBuf);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_SysActSecurityFun, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            outBuf.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().SysActSecurityFun(inputBuf, outBuf);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int SysHwSelfCheck(int nType, IBinder callback) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(nType);
                    req.writeStrongBinder(callback);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_SysHwSelfCheck, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().SysHwSelfCheck(nType, callback);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public void SysSetAppServiceState(boolean bstart, IBinder callback) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The boolean becomes int 1 or 0; the Stub turns any non-zero value back into
                    // true.
                    req.writeInt(bstart ? 1 : 0);
                    req.writeStrongBinder(callback);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_SysSetAppServiceState, req, reply, 0);
                    // A void call still checks the reply, so exceptions recorded by the service
                    // are rethrown here. There is no result to read.
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().SysSetAppServiceState(bstart, callback);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public boolean SysGetAppServiceState() throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_SysGetAppServiceState, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        // Any non-zero int is taken as true.
                        return reply.readInt() != 0;
                    } else {
                        return Stub.getDefaultImpl().SysGetAppServiceState();
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public void SysSetWriteKeyResult(int result) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(result);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_SysSetWriteKeyResult, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        // Only the exception header is read; the service returns no value for this
                        // call.
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().SysSetWriteKeyResult(result);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int SysGetWriteKeyResult() throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_SysGetWriteKeyResult, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().SysGetWriteKeyResult();
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int GmTransmitData(byte[] input, PosByteArray output) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(input);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_GmTransmitData, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            output.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().GmTransmitData(input, output);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int GmSM2Encrypt(byte[] keyIndex, byte[] input, PosByteArray output) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(keyIndex);
                    req.writeByteArray(input);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_GmSM2Encrypt, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            output.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().GmSM2Encrypt(keyIndex, input, output);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int GmSM2Decrypt(byte[] keyIndex, byte[] input, PosByteArray output) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(keyIndex);
                    req.writeByteArray(input);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_GmSM2Decrypt, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        // Same reply layout as the other single-holder calls: result, marker,
                        // holder.
                        int intRet = reply.readInt();
                        if (reply.readInt() != 0) {
                            output.readFromParcel(reply);
                        }
                        return intRet;
                    } else {
                        return Stub.getDefaultImpl().GmSM2Decrypt(keyIndex, input, output);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int GmSM2Sign(byte[] keyIndex, byte[] input, PosByteArray output) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(keyIndex);
                    req.writeByteArray(input);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_GmSM2Sign, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            output.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().GmSM2Sign(keyIndex, input, output);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int GmSM2Verify(byte[] keyIndex, byte[] data, byte[] signRS) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(keyIndex);
                    req.writeByteArray(data);
                    req.writeByteArray(signRS);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_GmSM2Verify, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        // No holder follows the result, so only one int is read after the
                        // exception header.
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().GmSM2Verify(keyIndex, data, signRS);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int GmSM2Digest(byte[] keyIndex, byte[] data, byte[] id, PosByteArray output) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(keyIndex);
                    req.writeByteArray(data);
                    req.writeByteArray(id);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_GmSM2Digest, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            output.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().GmSM2Digest(keyIndex, data, id, output);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int GmSM3Digest(byte[] input, PosByteArray output) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(input);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_GmSM3Digest, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            output.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().GmSM3Digest(input, output);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public String GmGetVersion() throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_GmGetVersion, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        // readString may return null when the service sent null.
                        return reply.readString();
                    } else {
                        return Stub.getDefaultImpl().GmGetVersion();
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedSetKeyEntry(String keyName, byte[] keyBuf) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeString(keyName);
                    // The name precedes the bytes; a null name or array is sent as null in its own
                    // slot.
                    req.writeByteArray(keyBuf);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedSetKeyEntry, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedSetKeyEntry(keyName, keyBuf);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedGetKeyEntry(String keyName, PosByteArray keyOutBuf) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeString(keyName);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetKeyEntry, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            keyOutBuf.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().PedGetKeyEntry(keyName, keyOutBuf);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int SysUnlock() throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_SysUnlock, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().SysUnlock();
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int SysRemoteUnlockReq(int lockType, PosByteArray outBuf) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(lockType);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_SysRemoteUnlockReq, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        // outBuf must be non-null, since the Stub always writes marker 1 and
                        // readFromParcel is then called on it.
                        if (reply.readInt() != 0) {
                            outBuf.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().SysRemoteUnlockReq(lockType, outBuf);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int SysRemoteUnlockRsp(int lockType, byte[] inputBuf) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(lockType);
                    req.writeByteArray(inputBuf);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_SysRemoteUnlockRsp, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().SysRemoteUnlockRsp(lockType, inputBuf);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedDeleteKeyEntry(String keyName) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeString(keyName);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedDeleteKeyEntry, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedDeleteKeyEntry(keyName);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public String[] PedListKeyEntry(String keyNameFilter) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeString(keyNameFilter);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedListKeyEntry, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        // createStringArray returns null when the service wrote a null array.
                        return reply.createStringArray();
                    } else {
                        return Stub.getDefaultImpl().PedListKeyEntry(keyNameFilter);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public long PedGetKeyEntrySize(String keyName) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeString(keyName);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetKeyEntrySize, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        // The size must be read with readLong to match the Stub's writeLong; an
                        // int read would take only half of its eight bytes.
                        return reply.readLong();
                    } else {
                        return Stub.getDefaultImpl().PedGetKeyEntrySize(keyName);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int GmGetInfo(byte[] input, PosByteArray output) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeByteArray(input);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_GmGetInfo, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            output.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().GmGetInfo(input, output);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public void PedSetWriteKeyResult(int index, int result) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(index);
                    req.writeInt(result);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedSetWriteKeyResult, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        // Both ints were sent as arguments; only the exception header comes back.
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().PedSetWriteKeyResult(index, result);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedGetWriteKeyResult(int index) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(index);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetWriteKeyResult, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readInt();
                    } else {
                        return Stub.getDefaultImpl().PedGetWriteKeyResult(index);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public PedKeyInfo[] PedGetWriteKeyInfo() throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedGetWriteKeyInfo, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        // createTypedArray rebuilds each element with PedKeyInfo.CREATOR and
                        // returns null when the Stub wrote a null array.
                        return reply.createTypedArray(PedKeyInfo.CREATOR);
                    } else {
                        return Stub.getDefaultImpl().PedGetWriteKeyInfo();
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }

            @Override
            public int PedCalcDesEx(int keyStroke, byte[] key, byte[] keyIndex, byte[] dataIO, PosByteArray dataOut) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    req.writeInterfaceToken(Stub.DESCRIPTOR);
                    req.writeInt(keyStroke);
                    // key, keyIndex and dataIO are three separate length-prefixed arrays, so a
                    // null in any one position arrives as null in that same position.
                    req.writeByteArray(key);
                    req.writeByteArray(keyIndex);
                    req.writeByteArray(dataIO);
                    boolean isTransact = mRemote.transact(Stub.TRANSACTION_PedCalcDesEx, req, reply, 0);
                    if (isTransact || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        int intResult = reply.readInt();
                        if (reply.readInt() != 0) {
                            dataOut.readFromParcel(reply);
                        }
                        return intResult;
                    } else {
                        return Stub.getDefaultImpl().PedCalcDesEx(keyStroke, key, keyIndex, dataIO, dataOut);
                    }
                } finally {
                    reply.recycle();
                    req.recycle();
                }
            }
        }

        /**
         * Installs the fallback that every Proxy uses when a transaction is not handled. A call
         * made after a non-null implementation is installed throws IllegalStateException. Passing
         * null returns false and leaves the slot empty, so a later non-null call still succeeds.
         * For example, setDefaultImpl(null) gives false, then setDefaultImpl(new Default()) gives
         * true, and any further call throws.
         */
        public static boolean setDefaultImpl(IPosSecurity impl) {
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
         * Returns the installed fallback or null. Proxy methods call it twice for an unhandled
         * call: once to test and once to delegate.
         */
        public static IPosSecurity getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation whose methods return 0, 0L, false or null and whose void methods do nothing.
     * It performs no Binder work, and its asBinder returns null. It can be installed with
     * Stub.setDefaultImpl so that calls the service does not handle produce these values.
     */
    class Default implements IPosSecurity {

        @Override
        public void registerListener(IPosSecurityListener listener) throws RemoteException {
        }

        @Override
        public void unregisterListener(IPosSecurityListener listener) throws RemoteException {
        }

        @Override
        public int PedCalDes(int dataIn, int algorithm, byte[] key, PosByteArray dataOut) throws RemoteException {
            // Out-holders passed to Default methods are left untouched, so a caller sees whatever
            // its PosByteArray held before the call.
            return 0;
        }

        @Override
        public int PedWriteKey(PedKeyInfo keyInfo, PedKcvInfo kcvInfo) throws RemoteException {
            return 0;
        }

        @Override
        public int PedWriteTIK(int dukptIndex, int procMode, int keyIndex, byte[] ksn, byte[] iKey, PedKcvInfo kcvInfo) throws RemoteException {
            return 0;
        }

        @Override
        public int PedGetPinBlock(int pinAlgMode, int encryptIndex, int macAlgMode, int macIndex, byte[] cardNo, String supportPinLen, IBinder callback) throws RemoteException {
            return 0;
        }

        @Override
        public int PedTestPinBlock(IBinder callback) throws RemoteException {
            return 0;
        }

        @Override
        public int PedGetMac(int keyIndex, int macMode, byte[] macIn, PosByteArray macOut) throws RemoteException {
            return 0;
        }

        @Override
        public int PedGetMacDukpt(int keyIndex, int macMode, byte[] macIn, PosByteArray macOut, PosByteArray ksn) throws RemoteException {
            return 0;
        }

        @Override
        public int PedVerifyPlainPin(int pinAlgMode, int pinType, int pinBlock, String supportPinLen, IBinder callback) throws RemoteException {
            return 0;
        }

        @Override
        public int PedVerifyCipherPin(int encryptIndex, int pinAlgMode, int pinType, String supportPinLen, PedRsaPinKey pinKey, IBinder callback) throws RemoteException {
            return 0;
        }

        @Override
        public int PedGetKcv(int encryptIndex, int keyIndex, PedKcvInfo kcvInfo, PosByteArray kcvOut) throws RemoteException {
            return 0;
        }

        @Override
        public int PedWriteKeyVar(int encryptIndex, int keyLen, byte[] keyData) throws RemoteException {
            return 0;
        }

        @Override
        public int PedSetIntervalTime(int timeout, int interByteTimeout) throws RemoteException {
            return 0;
        }

        @Override
        public int PedSetKeyTag(byte[] keyName) throws RemoteException {
            return 0;
        }

        @Override
        public int PedErase() throws RemoteException {
            return 0;
        }

        @Override
        public int PedGetRsaKey(int checkMode, int bothBitMode, int keyIndex) throws RemoteException {
            return 0;
        }

        @Override
        public int PedWriteRsaKey(int keyIndex, byte[] publicKeyBuf, byte[] privateKeyBuf) throws RemoteException {
            return 0;
        }

        @Override
        public int PedReadRsaKey(int keyIndex, PosByteArray publicKeyBuf, PosByteArray privateKeyBuf, PosByteArray keyInfoBuf) throws RemoteException {
            // All three holders stay as the caller passed them.
            return 0;
        }

        @Override
        public int PedCalcRsa(int flag, int keyIndex, byte[] rsaIn, PosByteArray rsaOut) throws RemoteException {
            return 0;
        }

        @Override
        public int PedWriteProtectKey(int destEncryptIndex, int destKeyIndex, int srcEncryptIndex, byte[] srcKeyNo, int len, int dukpt) throws RemoteException {
            return 0;
        }

        @Override
        public int PedDukptDes(int dataIn, int keyIndex, byte[] dataIO, int inLen, byte[] ksn, PosByteArray dataOut, PosByteArray returnKsn) throws RemoteException {
            // Neither dataOut nor returnKsn is written.
            return 0;
        }

        @Override
        public int PedGetDukptKsn(int keyIndex, PosByteArray ksnBuf) throws RemoteException {
            return 0;
        }

        @Override
        public int PedDukptIncreaseKsn(int keyIndex) throws RemoteException {
            return 0;
        }

        @Override
        public int PedGetRandom(int len, PosByteArray randomOut) throws RemoteException {
            return 0;
        }

        @Override
        public int PedGetPsamPinBlock(int dukpt, int accNoLen, int key, byte[] ksnIn, String panBcd, byte[] pinBuffer, IBinder callback) throws RemoteException {
            return 0;
        }

        @Override
        public int PedKeyManage(int mode) throws RemoteException {
            return 0;
        }

        @Override
        public int PedCancelPinBlock(IBinder callback) throws RemoteException {
            return 0;
        }

        @Override
        public int PedSetKeyLayout(byte[] keyLayoutBuffer, int len) throws RemoteException {
            return 0;
        }

        @Override
        public int SysSensorCheck(byte[] inputBuf, PosByteArray outputBuf) throws RemoteException {
            return 0;
        }

        @Override
        public int SysActSecurityFun(byte[] inputBuf, PosByteArray outBuf) throws RemoteException {
            return 0;
        }

        @Override
        public int SysHwSelfCheck(int checkType, IBinder callback) throws RemoteException {
            return 0;
        }

        @Override
        public void SysSetAppServiceState(boolean start, IBinder callback) throws RemoteException {
        }

        @Override
        public boolean SysGetAppServiceState() throws RemoteException {
            // A caller served by this fallback always sees the state as false.
            return false;
        }

        @Override
        public void SysSetWriteKeyResult(int result) throws RemoteException {
        }

        @Override
        public int SysGetWriteKeyResult() throws RemoteException {
            return 0;
        }

        @Override
        public int GmTransmitData(byte[] input, PosByteArray output) throws RemoteException {
            return 0;
        }

        @Override
        public int GmSM2Encrypt(byte[] keyIndex, byte[] input, PosByteArray output) throws RemoteException {
            return 0;
        }

        @Override
        public int GmSM2Decrypt(byte[] keyIndex, byte[] input, PosByteArray output) throws RemoteException {
            return 0;
        }

        @Override
        public int GmSM2Sign(byte[] keyIndex, byte[] input, PosByteArray output) throws RemoteException {
            return 0;
        }

        @Override
        public int GmSM2Verify(byte[] keyIndex, byte[] data, byte[] signRS) throws RemoteException {
            return 0;
        }

        @Override
        public int GmSM2Digest(byte[] keyIndex, byte[] data, byte[] id, PosByteArray output) throws RemoteException {
            return 0;
        }

        @Override
        public int GmSM3Digest(byte[] input, PosByteArray output) throws RemoteException {
            return 0;
        }

        @Override
        public String GmGetVersion() throws RemoteException {
            // A caller of GmGetVersion must handle null, which this implementation returns.
            return null;
        }

        @Override
        public int PedSetKeyEntry(String keyName, byte[] keyBuf) throws RemoteException {
            return 0;
        }

        @Override
        public int PedGetKeyEntry(String keyName, PosByteArray keyOutBuf) throws RemoteException {
            return 0;
        }

        @Override
        public int SysUnlock() throws RemoteException {
            return 0;
        }

        @Override
        public int SysRemoteUnlockReq(int lockType, PosByteArray outBuf) throws RemoteException {
            return 0;
        }

        @Override
        public int SysRemoteUnlockRsp(int lockType, byte[] inputBuf) throws RemoteException {
            return 0;
        }

        @Override
        public int PedDeleteKeyEntry(String keyName) throws RemoteException {
            return 0;
        }

        @Override
        public String[] PedListKeyEntry(String keyNameFilter) throws RemoteException {
            // Returns null, not an empty array, so callers must check before iterating.
            return null;
        }

        @Override
        public long PedGetKeyEntrySize(String keyName) throws RemoteException {
            // A size of 0L is returned for any name.
            return 0L;
        }

        @Override
        public int GmGetInfo(byte[] input, PosByteArray output) throws RemoteException {
            return 0;
        }

        @Override
        public void PedSetWriteKeyResult(int index, int result) throws RemoteException {
        }

        @Override
        public int PedGetWriteKeyResult(int index) throws RemoteException {
            return 0;
        }

        @Override
        public PedKeyInfo[] PedGetWriteKeyInfo() throws RemoteException {
            // Returns null rather than an empty array.
            return null;
        }

        @Override
        public int PedCalcDesEx(int dataIn, byte[] key, byte[] keyIndex, byte[] dataIO, PosByteArray dataOut) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // No binder stands behind this object, so anything that asks it for its binder gets
            // null.
            return null;
        }
    }
}
