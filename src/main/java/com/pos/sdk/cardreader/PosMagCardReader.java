/*
 * Wraps a binder to a remote magnetic-stripe reader service and adds a local opened flag, so calls
 * are refused before open and after a successful close. Each open overload fills in defaults and
 * ends in the six-argument open. That form passes the settings and a per-instance Binder token to
 * the service, and close hands the same token back. Detect, reader info, trace data, KSN and
 * masked data are forwarded only while the flag is set. A RemoteException is printed and turned
 * into -1 or null.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;

import java.util.Objects;

public class PosMagCardReader {

    private static final String TAG = "PosMagCardReader";

    private boolean mDeviceOpened;
    /**
     * One Binder is created per instance and passed to both open and close, so the service
     * receives the same object when the session opens and when it closes.
     */
    private IBinder mCb;
    private IPosMagCardReaderImpl mCardReader;

    public static final int CARDREADER_KEY_TYPE_TDK = 1;
    public static final int CARDREADER_KEY_TYPE_DUKPT_MAC = 2;
    public static final int CARDREADER_KEY_TYPE_DUKPT_DATA_REQUEST = 3;
    public static final int CARDREADER_KEY_TYPE_DUKPT_DATA_RESPONSE = 4;
    public static final int CARDREADER_KEY_TYPE_DUKPT_PIN = 5;

    public static final int CARDREADER_MODE_ECB = 1;
    public static final int CARDREADER_MODE_CBC = 2;

    public static final int CARDREADER_TRACE_INDEX_0 = 0;
    public static final int CARDREADER_TRACE_INDEX_1 = 1;
    public static final int CARDREADER_TRACE_INDEX_2 = 2;
    public static final int CARDREADER_TRACE_INDEX_3 = 3;

    public static final int CARDREADER_DATA_TYPE_PLAIN = 1;
    public static final int CARDREADER_DATA_TYPE_ENCRYPT = 2;
    public static final int CARDREADER_DATA_TYPE_ENCRYPT_ZIOSK = 3;
    public static final int CARDREADER_DATA_TYPE_ENCRYPT_TRANSARMOR = 4;

    /**
     * asInterface turns the raw binder into the service interface. The reader starts closed, so
     * every forwarded call returns an error until open succeeds.
     */
    protected PosMagCardReader(IBinder cardReader) {
        mCardReader = IPosMagCardReaderImpl.Stub.asInterface(cardReader);
        mDeviceOpened = false;
        mCb = new Binder();
    }

    public int open() {
        // Uses TDK keys, -1 for both DUKPT key-set values, the MAC mode byte shown and no MAC key,
        // then goes through the five-argument form, which adds the encrypted data type.
        return open(CARDREADER_KEY_TYPE_TDK, -1, -1, (byte) 0x30, null);
    }

    public int open(int keyType, int dukptKsiBank, int dukptKsiIndex,
                    byte macMode, byte[] macKey) {
        return open(CARDREADER_DATA_TYPE_ENCRYPT, keyType, dukptKsiBank, dukptKsiIndex, macMode, macKey);
    }

    public int open(int cardreaderDataType, int keyType, int dukptKsiBank, int dukptKsiIndex,
                    byte macMode, byte[] macKey) {
        // -1 is returned both when the reader is already open and when the remote call throws, so
        // callers cannot tell these apart from a service error code.
        int ret = -1;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (mDeviceOpened) {
            PosLog.e(TAG, "open:: device is already opened!");
            return ret;
        }

        try {
            ret = mCardReader.open(cardreaderDataType, keyType, dukptKsiBank, dukptKsiIndex,
                    macMode, macKey, mCb);
            // Only a 0 result marks the reader open. Any other code, or an exception, leaves it
            // closed, so open can simply be tried again.
            mDeviceOpened = (ret == 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int detect() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "detect:: device is not opened!");
            return -1;
        }

        try {
            // The service result is returned as is. -1 also stands for a closed reader or a failed
            // remote call.
            return mCardReader.detect();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public PosCardReaderInfo getCardReaderInfo() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "getCardReaderInfo:: device is not opened!");
            return null;
        }

        try {
            return mCardReader.getCardReaderInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * traceIndex is passed through unchecked. The CARDREADER_TRACE_INDEX constants cover 0 to 3.
     */
    public byte[] getTraceData(int traceIndex) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "getTraceData:: device is not opened!");
            return null;
        }

        try {
            return mCardReader.getTraceData(traceIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] getTraceDataKsn(int traceIndex) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "getTraceDataKsn:: device is not opened!");
            return null;
        }

        try {
            return mCardReader.getTraceDataKsn(traceIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] getTraceMaskData(int traceIndex) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "getTraceMaskData:: device is not opened!");
            return null;
        }

        try {
            return mCardReader.getTraceMaskData(traceIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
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
            // A non-zero result keeps the flag set, so a failed close can be retried. Only 0 moves
            // the reader back to the closed state, after which open is allowed again.
            mDeviceOpened = (ret != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
