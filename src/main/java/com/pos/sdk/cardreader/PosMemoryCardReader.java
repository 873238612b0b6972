/*
 * Wraps a binder to a remote memory-card reader service and adds a local opened flag plus a
 * remembered card type. open sends a card type, a PosByteArray holder and a per-instance Binder
 * token. On success the type is stored and used by every short overload of read, write, verify,
 * update and pac. Those overloads fill the remaining arguments with 0 before reaching the full
 * form. read, write, verify, update, pac, transmitRawCmd and close are refused with -1 while
 * closed. A RemoteException is printed and mapped to -1, or to false for isSupportCardType.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;
import com.pos.sdk.utils.PosByteArray;

import java.util.Objects;

public class PosMemoryCardReader {

    private static final String TAG = "PosMemoryCardReader";

    /**
     * Card type codes go in the cardType argument. The AT24C family starts at 0x10, leaving a gap
     * after 0x7.
     */
    public static final int MEMORY_CARD_TYPE_UNKNOW = 0x0;
    public static final int MEMORY_CARD_TYPE_AT88SC101 = 0x1;
    public static final int MEMORY_CARD_TYPE_AT88SC102 = 0x2;
    public static final int MEMORY_CARD_TYPE_AT88SC1604 = 0x3;
    public static final int MEMORY_CARD_TYPE_AT88SC153 = 0x4;
    public static final int MEMORY_CARD_TYPE_AT88SC1608 = 0x5;
    public static final int MEMORY_CARD_TYPE_SLE4428 = 0x6;
    public static final int MEMORY_CARD_TYPE_SLE4442 = 0x7;
    public static final int MEMORY_CARD_TYPE_AT24C01 = 0x10;
    public static final int MEMORY_CARD_TYPE_AT24C02 = 0x11;
    public static final int MEMORY_CARD_TYPE_AT24C04 = 0x12;
    public static final int MEMORY_CARD_TYPE_AT24C08 = 0x13;
    public static final int MEMORY_CARD_TYPE_AT24C16 = 0x14;
    public static final int MEMORY_CARD_TYPE_AT24C32 = 0x15;
    public static final int MEMORY_CARD_TYPE_AT24C64 = 0x16;
    public static final int MEMORY_CARD_TYPE_AT24C128 = 0x17;
    public static final int MEMORY_CARD_TYPE_AT24C256 = 0x18;
    public static final int MEMORY_CARD_TYPE_AT24C512 = 0x19;

    /**
     * Zone, operation-flag and special-flag codes are defined per card family and reuse small
     * values, so the same int names a different zone on each card type. They are passed in
     * zoneType, operationFlag and specialFlag.
     */
    public static final int AT88SC101_ZONE_TYPE_FZ = 0;
    public static final int AT88SC101_ZONE_TYPE_IZ = 1;
    public static final int AT88SC101_ZONE_TYPE_SC = 2;
    public static final int AT88SC101_ZONE_TYPE_SCAC = 3;
    public static final int AT88SC101_ZONE_TYPE_CPZ = 4;
    public static final int AT88SC101_ZONE_TYPE_AZ1 = 5;
    public static final int AT88SC101_ZONE_TYPE_EZ1 = 6;
    public static final int AT88SC101_ZONE_TYPE_EC = 7;
    public static final int AT88SC101_ZONE_TYPE_MTZ = 8;

    public static final int AT88SC101_OP_FLAG_SL1 = 0;
    public static final int AT88SC101_OP_FLAG_SL2 = 1;

    public static final int AT88SC101_SP_FLAG_LSB = 0;
    public static final int AT88SC101_SP_FLAG_MSB = 1;

    public static final int AT88SC102_ZONE_TYPE_FZ = 0;
    public static final int AT88SC102_ZONE_TYPE_IZ = 1;
    public static final int AT88SC102_ZONE_TYPE_SC = 2;
    public static final int AT88SC102_ZONE_TYPE_SCAC = 3;
    public static final int AT88SC102_ZONE_TYPE_CPZ = 4;
    public static final int AT88SC102_ZONE_TYPE_AZ1 = 5;
    public static final int AT88SC102_ZONE_TYPE_EZ1 = 6;
    public static final int AT88SC102_ZONE_TYPE_AZ2 = 7;
    public static final int AT88SC102_ZONE_TYPE_EZ2 = 8;
    public static final int AT88SC102_ZONE_TYPE_EC = 9;
    public static final int AT88SC102_ZONE_TYPE_MTZ = 10;

    public static final int AT88SC102_OP_FLAG_SL1 = 0;
    public static final int AT88SC102_OP_FLAG_SL2 = 1;

    public static final int AT88SC102_SP_FLAG_LSB = 0;
    public static final int AT88SC102_SP_FLAG_MSB = 1;

    public static final int AT88SC1604_ZONE_TYPE_FZ = 0;
    public static final int AT88SC1604_ZONE_TYPE_IZ = 1;
    public static final int AT88SC1604_ZONE_TYPE_SC = 2;
    public static final int AT88SC1604_ZONE_TYPE_SCAC = 3;
    public static final int AT88SC1604_ZONE_TYPE_CPZ = 4;
    public static final int AT88SC1604_ZONE_TYPE_SC1 = 5;
    public static final int AT88SC1604_ZONE_TYPE_S1AC = 6;
    public static final int AT88SC1604_ZONE_TYPE_EZ1 = 7;
    public static final int AT88SC1604_ZONE_TYPE_E1AC = 8;
    public static final int AT88SC1604_ZONE_TYPE_AZ1 = 9;
    public static final int AT88SC1604_ZONE_TYPE_SC2 = 10;
    public static final int AT88SC1604_ZONE_TYPE_EZ2 = 11;
    public static final int AT88SC1604_ZONE_TYPE_E2AC = 12;
    public static final int AT88SC1604_ZONE_TYPE_AZ2 = 13;
    public static final int AT88SC1604_ZONE_TYPE_SC3 = 14;
    public static final int AT88SC1604_ZONE_TYPE_EZ3 = 15;
    public static final int AT88SC1604_ZONE_TYPE_E3AC = 16;
    public static final int AT88SC1604_ZONE_TYPE_AZ3 = 17;
    public static final int AT88SC1604_ZONE_TYPE_SC4 = 18;
    public static final int AT88SC1604_ZONE_TYPE_EZ4 = 19;
    public static final int AT88SC1604_ZONE_TYPE_E4AC = 20;
    public static final int AT88SC1604_ZONE_TYPE_AZ4 = 21;
    public static final int AT88SC1604_ZONE_TYPE_MTZ = 22;

    public static final int AT88SC1604_OP_FLAG_SL1 = 0;
    public static final int AT88SC1604_OP_FLAG_SL2 = 1;

    public static final int AT88SC1604_SP_FLAG_LSB = 0;
    public static final int AT88SC1604_SP_FLAG_MSB = 1;

    public static final int AT88SC153_ZONE_TYPE_UZ0 = 0;
    public static final int AT88SC153_ZONE_TYPE_UZ1 = 1;
    public static final int AT88SC153_ZONE_TYPE_UZ2 = 2;
    public static final int AT88SC153_ZONE_TYPE_CZ = 3;
    public static final int AT88SC153_ZONE_TYPE_AZ = 4;
    public static final int AT88SC153_ZONE_TYPE_FZ = 5;

    public static final int AT88SC153_OP_FLAG_PW_R = 0;
    public static final int AT88SC153_OP_FLAG_PW_W = 1;

    public static final int AT88SC1608_ZONE_TYPE_UZ0 = 0;
    public static final int AT88SC1608_ZONE_TYPE_UZ1 = 1;
    public static final int AT88SC1608_ZONE_TYPE_UZ2 = 2;
    public static final int AT88SC1608_ZONE_TYPE_UZ3 = 3;
    public static final int AT88SC1608_ZONE_TYPE_UZ4 = 4;
    public static final int AT88SC1608_ZONE_TYPE_UZ5 = 5;
    public static final int AT88SC1608_ZONE_TYPE_UZ6 = 6;
    public static final int AT88SC1608_ZONE_TYPE_UZ7 = 7;
    public static final int AT88SC1608_ZONE_TYPE_CZ = 8;
    public static final int AT88SC1608_ZONE_TYPE_AZ = 9;
    public static final int AT88SC1608_ZONE_TYPE_FZ = 10;

    public static final int AT88SC1608_OP_FLAG_PW_R = 0;
    public static final int AT88SC1608_OP_FLAG_PW_W = 1;

    public static final int SLE4442_ZONE_TYPE_MZ = 0;
    public static final int SLE4442_ZONE_TYPE_PZ = 1;
    public static final int SLE4442_ZONE_TYPE_SZ = 2;

    /**
     * SLE4428 operation flags start at 1, unlike the 0-based flags of the other families, so the 0
     * filled in by the short overloads matches neither of them.
     */
    public static final int SLE4428_OP_FLAG_RW = 1;
    public static final int SLE4428_OP_FLAG_RW_WITH_BP = 2;

    private boolean mDeviceOpened;
    /**
     * One Binder per instance, handed to the service on open and again on close so both calls
     * carry the same object.
     */
    private IBinder mCb;
    private IPosMemoryCardReaderImpl mCardReader;
    /**
     * Card type used by every overload without a cardType argument. It starts as SLE4442 and is
     * changed by setCardType or by a successful open with another type.
     */
    private int mCardType;

    protected PosMemoryCardReader(IBinder cardReader) {
        mCardReader = IPosMemoryCardReaderImpl.Stub.asInterface(cardReader);
        mCardType = MEMORY_CARD_TYPE_SLE4442;
        mDeviceOpened = false;
        mCb = new Binder();
    }

    /**
     * Works whether or not the reader is open, and returns -1 on a remote failure. The meaning of
     * the returned int is decided by the service.
     */
    public int getSupportCardType() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        try {
            return mCardReader.getSupportCardType();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * false is returned both for an unsupported type and for a failed remote call. Like
     * getSupportCardType, it does not need an open session.
     */
    public boolean isSupportCardType(int cardType) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        try {
            return mCardReader.isSupportCardType(cardType);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only changes the remembered type. A session that is already open is not reopened, and a
     * later open with its own cardType overwrites this value on success.
     */
    public synchronized void setCardType(int cardType) {
        mCardType = cardType;
    }

    public int open() {
        // Opens with the current default type; the ATR the service returns is not kept.
        return open(mCardType, new PosByteArray());
    }

    /**
     * The caller's holder goes to the service unchanged, so its contents can be read back after a
     * 0 return. The no-argument form uses a fresh holder instead.
     */
    public int open(PosByteArray posByteArray) {
        return open(mCardType, posByteArray);
    }

    public int open(int cardType, PosByteArray posByteArray) {
        int ret = -1;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (mDeviceOpened) {
            PosLog.e(TAG, "open:: device is already opened!");
            return ret;
        }
        try {
            ret = mCardReader.open(cardType, posByteArray, mCb);
            // Only a 0 result opens the session and records cardType. A failed open with a new
            // type leaves the earlier default in place for the short overloads.
            mDeviceOpened = (ret == 0);
            if (mDeviceOpened) {
                mCardType = cardType;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int close() {
        int ret = -1;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "close:: device is not opened!");
            return ret;
        }

        try {
            ret = mCardReader.close(mCb);
            // A non-zero close result keeps the session marked open, so close can be retried. Only
            // 0 allows a new open.
            mDeviceOpened = (ret != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int read(int zoneType, int offset, PosByteArray posByteArray) {
        // Example: read(SLE4442_ZONE_TYPE_MZ, 32, buf) becomes read(mCardType, 0, 0, 32, 0, 0,
        // buf), so operationFlag, specialFlag and length are all 0.
        return read(mCardType, 0, zoneType, offset, 0, 0, posByteArray);
    }

    public int read(int operationFlag, int zoneType, int offset, PosByteArray posByteArray) {
        return read(mCardType, operationFlag, zoneType, offset, 0, 0, posByteArray);
    }

    public int read(int operationFlag, int zoneType, int offset, int specialFlag, int length, PosByteArray posByteArray) {
        return read(mCardType, operationFlag, zoneType, offset, specialFlag, length, posByteArray);
    }

    /**
     * All arguments pass unchanged to the service along with the caller's holder. The int result
     * is the service's own, or -1 when closed or on a remote failure.
     */
    public int read(int cardType, int operationFlag, int zoneType, int offset, int specialFlag,
                    int length, PosByteArray posByteArray) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "read:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.read(cardType, operationFlag, zoneType, offset, specialFlag, length, posByteArray);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int write(int zoneType, byte[] data) {
        // The short write forms fix the offset at 0 as well as the flags. Only the five- and
        // six-argument forms let the caller choose an offset.
        return write(mCardType, 0, zoneType, 0, 0, data);
    }

    public int write(int operationFlag, int zoneType, byte[] data) {
        return write(mCardType, operationFlag, zoneType, 0, 0, data);
    }

    public int write(int operationFlag, int zoneType, int offset, int specialFlag, byte[] data) {
        return write(mCardType, operationFlag, zoneType, offset, specialFlag, data);
    }

    public int write(int cardType, int operationFlag, int zoneType, int offset, int specialFlag, byte[] data) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "write:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.write(cardType, operationFlag, zoneType, offset, specialFlag, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int verify(byte[] data) {
        // Operation flag, zone and offset default to 0, as in the other short forms.
        return verify(0, data);
    }

    public int verify(int operationFlag, byte[] data) {
        // verify(data) therefore reaches the full form as verify(mCardType, 0, 0, 0, data), and
        // verify(flag, data) as verify(mCardType, flag, 0, 0, data).
        return verify(mCardType, operationFlag, 0, 0, data);
    }

    public int verify(int operationFlag, int zoneType, int offset, byte[] data) {
        return verify(mCardType, operationFlag, zoneType, offset, data);
    }

    /**
     * No length argument is sent. The service works from data itself, and -1 covers both a closed
     * reader and a failed remote call.
     */
    public int verify(int cardType, int operationFlag, int zoneType, int offset, byte[] data) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "verify:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.verify(cardType, operationFlag, zoneType, offset, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int update(byte[] data) {
        // Operation flag, zone and offset default to 0, as in the other short forms.
        return update(0, data);
    }

    public int update(int operationFlag, byte[] data) {
        // update(data) arrives here with flag 0, reaching the full form as update(mCardType, 0, 0,
        // 0, data).
        return update(mCardType, operationFlag, 0, 0, data);
    }

    public int update(int operationFlag, int zoneType, int offset, byte[] data) {
        return update(mCardType, operationFlag, zoneType, offset, data);
    }

    public int update(int cardType, int operationFlag, int zoneType, int offset, byte[] data) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "update:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.update(cardType, operationFlag, zoneType, offset, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int pac(PosByteArray posByteArray) {
        // Example: pac(buf) becomes pac(mCardType, 0, 0, 0, buf). Unlike read, no length or
        // specialFlag is sent.
        return pac(mCardType, 0, 0, 0, posByteArray);
    }

    public int pac(int operationFlag, PosByteArray posByteArray) {
        return pac(mCardType, operationFlag, 0, 0, posByteArray);
    }

    public int pac(int operationFlag, int zoneType, int offset, PosByteArray posByteArray) {
        return pac(mCardType, operationFlag, zoneType, offset, posByteArray);
    }

    /**
     * Same gating as the other zone operations: -1 while closed, otherwise the service result,
     * with the caller's holder passed through.
     */
    public int pac(int cardType, int operationFlag, int zoneType, int offset, PosByteArray posByteArray) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "pac:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.pac(cardType, operationFlag, zoneType, offset, posByteArray);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Not gated on the opened flag, so it can be queried before open or after close. -1 means the
     * remote call failed.
     */
    public int status() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        try {
            return mCardReader.status();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Sends req as given with no card type, zone or offset, and passes posByteArray as the reply
     * holder. It needs an open session like the zone operations.
     */
    public int transmitRawCmd(byte[] req, PosByteArray posByteArray) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "transmitRawCmd:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.transmitRawCmd(req, posByteArray);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
