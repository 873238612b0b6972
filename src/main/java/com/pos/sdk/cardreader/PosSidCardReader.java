package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosParameters;

import java.util.Objects;

/**
 * This class provides methods to manipulate SID card.
 */
public class PosSidCardReader {
    /**
     * Tag passed to PosLog for every error logged by this reader.
     */
    private static final String TAG = "PosSidCardReader";

    /**
     * This class contains all of the parameters available in the PosSidCardReader.
     */
    public static class Parameters extends PosParameters {

        /**
         * Key string for SID card type.
         */
        public static final String KEY_TYPE = "sid-type";

        /**
         * Key string for SID reader rate.
         */
        public static final String KEY_READER_RATE = "sid-reader-rate";

        /**
         * Key string for SID card rate.
         */
        public static final String KEY_CARD_RATE = "sid-card-rate";

        /**
         * Key string for SID frame mode.
         */
        public static final String KEY_FRAME_MODE = "sid-frame-mode";

        /**
         * Key string for SID frame wait time.
         */
        public static final String KEY_FRAME_WAIT_TIME = "sid-frame-wait-time";

        /**
         * Key string for SID frame guard time.
         */
        public static final String KEY_FRAME_GUARD_TIME = "sid-frame-guard-time";

        /**
         * Key string for SID frame size.
         */
        public static final String KEY_FRAME_SIZE = "sid-frame-size";

        /**
         * Key string for SID check crc.
         */
        public static final String KEY_CRC_ENABLE = "sid-crc-enable";

        /**
         * Stored under KEY_TYPE in the flattened string sent by setParameters.
         */
        public void setType(int type) {
            set(KEY_TYPE, type);
        }

        /**
         * The value for a key that was never set depends on PosParameters.getInt.
         */
        public int getType() {
            return getInt(KEY_TYPE);
        }

        public void setReaderRate(int rate) {
            set(KEY_READER_RATE, rate);
        }

        public int getReaderRate() {
            return getInt(KEY_READER_RATE);
        }

        public void setCardRate(int rate) {
            set(KEY_CARD_RATE, rate);
        }

        public int getCardRate() {
            return getInt(KEY_CARD_RATE);
        }

        public void setFrameMode(int mode) {
            set(KEY_FRAME_MODE, mode);
        }

        public int getFrameMode() {
            return getInt(KEY_FRAME_MODE);
        }

        public void setFrameWaitTime(int time) {
            set(KEY_FRAME_WAIT_TIME, time);
        }

        public int getFrameWaitTime() {
            return getInt(KEY_FRAME_WAIT_TIME);
        }

        public void setFrameGuardTime(int time) {
            set(KEY_FRAME_GUARD_TIME, time);
        }

        public int getFrameGuardTime() {
            return getInt(KEY_FRAME_GUARD_TIME);
        }

        public void setFrameSize(int size) {
            set(KEY_FRAME_SIZE, size);
        }

        public int getFrameSize() {
            return getInt(KEY_FRAME_SIZE);
        }

        /**
         * Stored as a boolean value; read back with getBoolean.
         */
        public void setCrcEnable(boolean crcEnable) {
            set(KEY_CRC_ENABLE, crcEnable);
        }

        public boolean getCrcEnable() {
            return getBoolean(KEY_CRC_ENABLE);
        }
    }

    /**
     * Remote reader interface; every public call requires it to be non-null.
     */
    private IPosSidCardReaderImpl mCardReader;
    /**
     * The same binder object is passed to open and close so the service can pair them.
     */
    private IBinder mCb;
    /**
     * Changed only by open and close, based on the result code from the service.
     */
    private boolean mDeviceOpened;

    /**
     * Starts closed; unlike the PSAM reader, there is no slot to track.
     */
    protected PosSidCardReader(IBinder cardReader) {
        mCardReader = IPosSidCardReaderImpl.Stub.asInterface(cardReader);
        mDeviceOpened = false;
        mCb = new Binder();
    }

    /**
     * Open SID card device.
     * @return 0 on success
     */
    public int open() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        int retVal = -1;

        // A second open without a close returns -1 without contacting the service.
        if (mDeviceOpened) {
            PosLog.e(TAG, "open:: device is already opened!");
            return -1;
        }

        try {
            retVal = mCardReader.open(mCb);
            // Only a 0 result marks the device open.
            mDeviceOpened = (retVal == 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Detect on the opened PosSidCardReader device. Required first <b>open</b>.
     * @return the result of the detection, -1 if the device is not opened or an error occurred
     */
    public int detect() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        // Every operation below requires a successful open and returns -1 or null otherwise.
        if (!mDeviceOpened) {
            PosLog.e(TAG, "detect:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.detect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Get the SID card information. Required first <b>open</b>.
     * @return the card information
     */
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
        }

        return null;
    }

    /**
     * Send command to SID card. Required first <b>open</b>.
     * @param command command which will be sent to SID card
     * @param response response data
     * @return 0 on success
     */
    public int transmitCmd(byte[] command, PosByteArray response) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "transmitCmd:: device is not opened!");
            return -1;
        }

        try {
            // response is filled by the service; -1 also covers a RemoteException.
            return mCardReader.transmitCmd(command, response);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Send raw command to SID card. Required first <b>open</b>.
     * @param command command which will be sent to SID card
     * @param response response data
     * @return 0 on success
     */
    public int transmitRawCmd(byte[] command, PosByteArray response) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "transmitRawCmd:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.transmitRawCmd(command, response);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Remove SID card. Required first <b>open</b>.
     * @return 0 on success
     */
    public int removeCard() {
        // -1 is passed for both key type and timeout when the caller gives neither; how -1 is read
        // is up to the service.
        return removeCard(-1, -1);
    }

    /**
     * Remove SID card. Required first <b>open</b>.
     * @param keyType key type
     * @return 0 on success
     */
    public int removeCard(int keyType) {
        // Timeout defaults to -1, the same value used by the no-argument overload.
        return removeCard(keyType, -1);
    }

    /**
     * Remove SID card. Required first <b>open</b>.
     * @param keyType key type
     * @param timeout timeout
     * @return 0 on success
     */
    public int removeCard(int keyType, int timeout) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "removeCard:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.removeCard(keyType, timeout);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Close SID card device
     * @return 0 on success
     */
    public int close() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        int retVal = -1;

        if (!mDeviceOpened) {
            PosLog.e(TAG, "close:: device is not opened!");
            return -1;
        }

        try {
            // Zero means closed; a nonzero result keeps the device marked open so close can be
            // retried.
            retVal = mCardReader.close(mCb);
            mDeviceOpened = (retVal != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retVal;
    }


    /**
     * Sets the setting parameters for SID card reader.
     * Required first <b>open</b>.
     *
     * @param parameters Settings for SID card reader.
     * @return 0 on success
     */
    public int setParameters(Parameters parameters) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "setParameters:: device is not opened!");
            return -1;
        }

        try {
            // A null parameters object throws NullPointerException here; the settings cross the
            // binder as a flattened string.
            return mCardReader.setParameters(parameters.flatten());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Get the parameters related with SID card reader.
     * Required first <b>open</b>.
     *
     * @return Settings for sid card reader.
     */
    public Parameters getParameters() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "getParameters:: device is not opened!");
            return null;
        }

        try {
            // A fresh Parameters is filled from the string returned by the service; null means
            // closed or a RemoteException.
            Parameters parameters = new Parameters();
            parameters.unflatten(mCardReader.getParameters());
            return parameters;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }
}
