/*
 * Wraps a card reader service reached through the binder given to the constructor, and gates every
 * card command on a local opened flag. open hands the service a local Binder token and marks the
 * reader open only when the service returns 0. close hands the same token back. Each card command
 * has short overloads that fill in the mode last passed to inventory, and a null UID where the UID
 * is left out, then delegate to one full overload that checks the flag and forwards the call.
 * Every full overload returns -1 when the reader is not open or when the remote call throws
 * RemoteException, and otherwise passes the service's code through unchanged.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;
import com.pos.sdk.utils.PosByteArray;

import java.util.Objects;

public class PosViccCardReader {
    private static final String TAG = "PosViccCardReader";
    /**
     * Proxy built by Stub.asInterface, which yields null for a null binder. Every public method
     * then fails fast with NullPointerException through requireNonNull instead of returning -1.
     */
    private IPosViccCardReaderImpl mCardReader;
    /**
     * Set true only when open gets 0 from the service, and cleared only when close gets 0. While
     * it is false, every method except open returns -1 without contacting the service.
     */
    private boolean mDeviceOpened;
    /**
     * One token is created per instance, and this same object is passed to both open and close.
     */
    private IBinder mCb;
    /**
     * Holds Java's default 0 until an inventory call stores its mode, and the short overloads of
     * every other command reuse it. So readBlock(addr, data) called before any inventory sends
     * mode 0, not MODE_ISO15693.
     */
    private int mMode;

    /**
     * Mode that the two short inventory overloads send; the other short overloads use mMode
     * instead.
     */
    public static final int MODE_ISO15693 = 0x05;

    /**
     * Protected, so instances come from this package or from subclasses. The reader starts closed,
     * and each instance gets its own callback token.
     */
    protected PosViccCardReader(IBinder cardreader) {
        mCardReader = IPosViccCardReaderImpl.Stub.asInterface(cardreader);
        mDeviceOpened = false;
        mCb = new Binder();
    }

    /**
     * Refuses a second open with -1 without calling the service, so a session must be closed
     * successfully before the reader can be opened again.
     */
    public int open() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (mDeviceOpened){
            PosLog.e(TAG, "open:: device is already opened!");
            return -1;
        }
        int ret = -1;
        try {
            ret = mCardReader.open(mCb);
            // Only 0 counts as success. A return of 1, for example, is handed to the caller but
            // leaves the flag false, so later commands still return -1 locally.
            mDeviceOpened = ret == 0;
        } catch (RemoteException e) {
            // A RemoteException leaves ret at -1 and the flag unchanged.
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Sends the default mode and -1 as the AFI value.
     */
    public int inventory(PosByteArray uid) {
        return inventory(MODE_ISO15693, -1, uid);
    }

    public int inventory(int afi, PosByteArray uid) {
        return inventory(MODE_ISO15693, afi, uid);
    }

    /**
     * Full inventory: the data holder is passed to the service as given, and any content it gets
     * comes from the service.
     */
    public int inventory(int mode, int afi, PosByteArray uid) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "inventory:: device is not opened!");
            return -1;
        }
        try {
            // The mode is stored before the remote call, so it sticks even if the call fails or
            // throws. For example, a failed inventory(7, -1, uid) still makes a later quiet(uid)
            // send mode 7.
            mMode = mode;
            return mCardReader.inventory(mode, afi, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Uses the mode from the last inventory call, or 0 if there has been none.
     */
    public int quiet(byte[] uid) {
        return quiet(mMode, uid);
    }

    public int quiet(int mode, byte[] uid) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "quiet:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.quiet(mode, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The read overloads default the UID to null and optionFlag to false when they are omitted.
     * All of them reach the five-argument version with mMode.
     */
    public int readBlock(int addr, PosByteArray data) {
        return readBlock(mMode, null, addr, false,  data);
    }

    public int readBlock(byte[] uid, int addr, PosByteArray data) {
        return readBlock(mMode, uid, addr, false, data);
    }

    public int readBlock(int addr, boolean optionFlag, PosByteArray data) {
        return readBlock(mMode, null, addr, optionFlag, data);
    }

    public int readBlock(byte[] uid, int addr, boolean optionFlag,  PosByteArray data) {
        return readBlock(mMode, uid, addr, optionFlag, data);
    }

    public int readBlock(int mode, byte[] uid, int addr, boolean optionFlag, PosByteArray data) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "readBlock:: device is not opened!");
            return -1;
        }
        try {
            // -1 here can come either from this client, when the reader is closed or the call
            // throws, or from the service itself. The caller cannot tell which.
            return mCardReader.readBlock( mode, uid, addr, optionFlag, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Omitting the UID sends null for it, together with the stored mode.
     */
    public int writeBlock(int addr, byte[] wdata) {
        return writeBlock(mMode, null, addr, wdata);
    }

    public int writeBlock(byte[] uid, int addr, byte[] wdata) {
        return writeBlock(mMode, uid, addr, wdata);
    }

    public int writeBlock(int mode, byte[] uid, int addr, byte[] wdata) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "writeBlock:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.writeBlock(mode, uid, addr, wdata);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same defaults as writeBlock: a null UID and the stored mode.
     */
    public int lockBlock(int addr) {
        return lockBlock(mMode, null, addr);
    }

    public int lockBlock(byte[] uid, int addr) {
        return lockBlock(mMode, uid, addr);
    }

    public int lockBlock(int mode, byte[] uid, int addr){
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "lockBlock:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.lockBlock(mode, uid, addr);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The start address and block count are forwarded without any local range check.
     */
    public int readMultiBlock(int addr, int nBlks, PosByteArray rdata){
        return readMultiBlock(mMode, null, addr, nBlks, false, rdata);
    }

    public int readMultiBlock(int addr, int nBlks, boolean optionFlag, PosByteArray rdata){
        return readMultiBlock(mMode, null, addr, nBlks, optionFlag, rdata);
    }

    public int readMultiBlock(byte[] uid, int addr, int nBlks, boolean optionFlag, PosByteArray rdata){
        return readMultiBlock(mMode, uid, addr, nBlks, optionFlag, rdata);
    }

    public int readMultiBlock(int mode, byte[]uid, int addr, int nBlks, boolean optionFlag, PosByteArray rdata){
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "readMultiBlock:: device is not opened!");
            return -1;
        }
        try {
            // No local check ties the size of rdata to nBlks. Any bounds handling happens in the
            // service.
            return mCardReader.readMultiBlock(mode, uid, addr, nBlks, optionFlag, rdata);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The length of wdata is not compared with nBlks here. The array goes to the service as given.
     */
    public int writeMultiBlock(int addr, int nBlks, byte[] wdata){
        return writeMultiBlock(mMode, null, addr, nBlks,  wdata);
    }

    public int writeMultiBlock(byte[] uid, int addr, int nBlks, byte[] wdata){
        return writeMultiBlock(mMode, uid, addr, nBlks,  wdata);
    }

    public int writeMultiBlock(int mode, byte[]uid, int addr, int nBlks, byte[] wdata){
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "writeMultiBlock:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.writeMultiBlock(mode, uid, addr, nBlks,  wdata);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Unlike most commands, select has no overload without a UID, so the caller always supplies
     * one.
     */
    public int select(byte[] uid) {
        return select(mMode, uid);
    }

    public int select(int mode, byte[] uid) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "select:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.select(mode, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The no-argument form sends a null UID with the stored mode.
     */
    public int reset() {
        return reset(mMode,null);
    }

    public int reset(byte[] uid) {
        return reset(mMode,uid);
    }

    public int reset(int mode, byte[] uid) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "reset:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.reset(mode, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The AFI value is an int passed through unchanged. No byte-range check is done on this side.
     */
    public int writeAFI(int afi) {
        return writeAFI(mMode, null, afi);
    }

    public int writeAFI(byte[] uid, int afi) {
        return writeAFI(mMode, uid, afi);
    }

    public int writeAFI(int mode, byte[] uid, int afi){
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "writeAFI:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.writeAFI(mode, uid, afi);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Forwards the stored mode and a null UID.
     */
    public int lockAFI() {
        return lockAFI(mMode, null);
    }

    public int lockAFI(byte[] uid) {
        return lockAFI(mMode, uid);
    }

    public int lockAFI(int mode, byte[] uid){
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "lockAFI:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.lockAFI(mode, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The DSFID value is forwarded unchanged, just as writeAFI forwards its AFI.
     */
    public int writeDSFID(int dsfid) {
        return writeDSFID(mMode, null, dsfid);
    }

    public int writeDSFID(byte[] uid, int dsfid) {
        return writeDSFID(mMode, uid, dsfid);
    }

    public int writeDSFID(int mode, byte[] uid, int dsfid){
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "writeDSFID:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.writeDSFID(mode, uid, dsfid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Forwards the stored mode and a null UID.
     */
    public int lockDSFID() {
        return lockDSFID(mMode, null);
    }

    public int lockDSFID(byte[] uid) {
        return lockDSFID(mMode, uid);
    }

    public int lockDSFID(int mode, byte[] uid){
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "lockDSFID:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.lockDSFID(mode, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * info is handed to the service as given; any content it carries afterwards comes from the
     * service.
     */
    public int getSystemInfo(PosByteArray info) {
        return getSystemInfo(mMode, null, info);
    }

    public int getSystemInfo(byte[] uid, PosByteArray info) {
        return getSystemInfo(mMode, uid, info);
    }

    public int getSystemInfo(int mode, byte[] uid, PosByteArray info){
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "getSystemInfo:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.getSystemInfo(mode, uid, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * bNum and bCnt go to the service untouched, with no local check of their sign or range.
     */
    public int getMultiBlockSecurityStatus(int bNum, int bCnt, PosByteArray status) {
        return getMultiBlockSecurityStatus(mMode, null, bNum, bCnt, status);
    }

    public int getMultiBlockSecurityStatus(byte[] uid, int bNum, int bCnt, PosByteArray status) {
        return getMultiBlockSecurityStatus(mMode, uid, bNum, bCnt, status);
    }

    public int getMultiBlockSecurityStatus(int mode, byte[] uid, int bNum, int bCnt, PosByteArray status){
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "getMultiBlockSecurityStatus:: device is not opened!");
            return -1;
        }
        try {
            return mCardReader.getMultiBlockSecurityStatus(mode, uid, bNum, bCnt, status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Sends wdata under the mode from the last inventory call.
     */
    public int transmitRawCmd(byte[] wdata, PosByteArray rdata){
        return transmitRawCmd(mMode, wdata, rdata);
    }

    /**
     * 发送自定义指令
     */
    public int transmitRawCmd(int mode, byte[] wdata, PosByteArray rdata){
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "transmitRawCmd:: device is not opened!");
            return -1;
        }
        try {
            // The command bytes and the response holder pass straight to the service. The only
            // local checks are the null proxy and the opened flag.
            return mCardReader.transmitRawCmd(mode, wdata, rdata);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Refuses with -1 when the reader is not open, so calling close twice after a successful close
     * reaches the service only once.
     */
    public int close() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened){
            PosLog.e(TAG, "close:: device is not opened!");
            return -1;
        }
        int ret = -1;
        try {
            // Passes back the same token that open registered.
            ret = mCardReader.close(mCb);

            // The flag stays true when the service returns non-zero, so the caller may retry
            // close. A RemoteException also leaves the flag true, and the method returns -1.
            mDeviceOpened = (ret != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
