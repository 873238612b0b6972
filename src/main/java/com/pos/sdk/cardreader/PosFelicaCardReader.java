package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class is used to manage Felica card reader module.
 *
 */

public class PosFelicaCardReader {

    /**
     * {@hide}
     */
    protected PosFelicaCardReader(IBinder cardReader) {
        // The binder is wrapped as a proxy; a null binder leaves mCardReader null, and every
        // public method then throws NullPointerException from requireNonNull.
        mCardReader = IPosFelicaCardReaderImpl.Stub.asInterface(cardReader);
        mDeviceOpened = false;
        // The same Binder token goes to both open and close, so the service can match the close
        // call to the open that paired with it.
        mCb = new Binder();
    }

    /**
     * Felica block length(16 bytes)
     */
    public final static int FELICA_BLOCK_SIZE = 16;

    /**
     * Felica idm size(8 bytes)
     */
    public final static int FELICA_ID_SIZE = 8;

    /**
     * Felica pm size(8 bytes)
     */
    public final static int FELICA_PM_SIZE = 8;

    /**
     * Felica system code size(2 bytes)
     */
    public final static int FELICA_SYS_CODE_SIZE = 2;

    /**
     * Felica sflag size(1 bytes)
     */
    public final static int FELICA_SFLAG_SIZE = 1;

    /**
     * Felica request data size(2 bytes)
     */
    public final static int FELICA_REQ_DATA_SIZE = 2;

    /**
     * Felica node size(2 bytes)
     */
    public final static int FELICA_NODE_SIZE = 2;

    /**
     * Felica node code size(1 bytes)
     */
    public final static int FELICA_CODE_SIZE = 1;

    /**
     * Felica block number size(2 bytes)
     */
    public final static int FELICA_BLKN_SIZE_S = 2;

    /**
     * Felica block number size(3 bytes)
     */
    public final static int FELICA_BLKN_SIZE_L = 3;

    /**
     * Felica counter size(1 byte)
     */
    public final static int FELICA_CNT_SIZE = 1;

    /**
     * Every value is stored by string key in PosParameters and sent as the flattened form, so the
     * key strings must match what the service expects.
     */
    public static class Parameters extends PosParameters {

        // felica type
        /**
         * Key for reader's moudle type
         */
        public static final String KEY_TYPE = "felica-type";

        /**
         * Set the reader's moudle type
         */
        public void setType(int type) {
            set(KEY_TYPE, type);
        }

        /**
         * Get the reader's moudle type
         */
        public int getType() {
            return getInt(KEY_TYPE);
        }

        // felica reader communication rate
        /**
         * Key for reader communication rate in combination with the card
         */
        public static final String KEY_READER_RATE = "felica-reader-rate";

        /**
         * Set the reader communication rate in combination with the card
         */
        public void setReaderRate(int rate) {
            set(KEY_READER_RATE, rate);
        }

        /**
         * Get the reader communication rate in combination with the card
         */
        public int getReaderRate() {
            return getInt(KEY_READER_RATE);
        }

        // felica card transport rate
        /**
         * Key for card communication rate in combination with the reader
         */
        public static final String KEY_CARD_RATE = "felica-card-rate";

        /**
         * Set the card communication rate in combination with the reader
         */
        public void setCardRate(int rate) {
            set(KEY_CARD_RATE, rate);
        }

        /**
         * Get the card communication rate in combination with the reader
         */
        public int getCardRate() {
            return getInt(KEY_CARD_RATE);
        }

        // felica frame mode
        /**
         * Key for frame mode
         */
        public static final String KEY_FRAME_MODE = "felica-frame-mode";

        /**
         * Set the frame mode
         */
        public void setFrameMode(int mode) {
            set(KEY_FRAME_MODE, mode);
        }

        /**
         * Get the frame mode
         */
        public int getFrameMode() {
            return getInt(KEY_FRAME_MODE);
        }

        // frame wait time
        /**
         * Key for the time waiting to receive the next frame from the card after sending a frame to the card
         */
        public static final String KEY_FRAME_WAIT_TIME = "felica-frame-wait-time";

        /**
         * Set the time waiting to receive the next frame from the card after sending a frame to the card
         */
        public void setFrameWaitTime(int time) {
            set(KEY_FRAME_WAIT_TIME, time);
        }

        /**
         * Get the time waiting to receive the next frame from the card after sending a frame to the card
         */
        public int getFrameWaitTime() {
            return getInt(KEY_FRAME_WAIT_TIME);
        }

        // time between continuously sending two frames
        /**
         * Key for the time between continuously sending two frames
         */
        public static final String KEY_FRAME_GUARD_TIME = "felica-frame-guard-time";

        /**
         * Set the time between continuously sending two frames
         */
        public void setFrameGuardTime(int time) {
            set(KEY_FRAME_GUARD_TIME, time);
        }

        /**
         * Get the time between continuously sending two frames
         */
        public int getFrameGuardTime() {
            return getInt(KEY_FRAME_GUARD_TIME);
        }

        // frame size
        /**
         * Key for Frame Size byte for the card reader to recognize frame size
         */
        public static final String KEY_FRAME_SIZE = "felica-frame-size";

        /**
         * Set the Frame Size byte for the card reader to recognize frame size
         */
        public void setFrameSize(int size) {
            set(KEY_FRAME_SIZE, size);
        }

        /**
         * Get the Frame Size byte for the card reader to recognize frame size
         */
        public int getFrameSize() {
            return getInt(KEY_FRAME_SIZE);
        }

        // crc enalbe
        /**
         * Key for CRC enable
         */
        public static final String KEY_CRC_ENABLE = "felica-crc-enable";

        /**
         * Set CRC enable or not
         */
        public void setCrcEnable(boolean enable) {
            set(KEY_CRC_ENABLE, enable);
        }

        /**
         * Get CRC enable or not
         */
        public boolean getCrcEnable() {
            return getBoolean(KEY_CRC_ENABLE);
        }
    }

    /**
     * Opens the Felica card reader device.
     * <p>Call this method to open the Felica card reader device of pos device.</p>
     *
     * @return 0 if open success, other values on failure
     * @see #close()
     */
    public int open() {
        int ret = -1;

        // A null service proxy is treated as a programming error and throws here, while a wrong
        // open state only logs and returns -1.
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        // A second open is refused without calling the service, so one instance holds at most one
        // open session.
        if (mDeviceOpened) {
            PosLog.e(TAG, "open:: device is already opened!");
            return -1;
        }

        try {
            ret = mCardReader.open(mCb);
            // The opened flag is set only on 0. A RemoteException leaves the flag false and
            // returns -1.
            mDeviceOpened = (ret == 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Sets card reader parameters.
     * <p>Call this method to set parameters of felica card reder.</p>
     *
     * @param params Card reader module's parameters, use {@link #getParameters()} to read card parameters.
     * @return 0 if set parameters success, other values on failure.
     */
    public int setParameters(Parameters params) {
        int ret = -1;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "setParameters:: device is not opened!");
            return -1;
        }

        try {
            // A null params throws NullPointerException here, because it is not caught like
            // RemoteException.
            ret = mCardReader.setParameters(params.flatten());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Gets card reader parameters.
     * <p>Call this method to read parameters of felica card reader.</p>
     *
     * @return {@link Parameters} object if getParameters success, {@code null} if get parameters fail.
     */
    public Parameters getParameters() {
        Parameters params;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "getParameters:: device is not opened!");
            return null;
        }

        try {
            // A RemoteException gives null. Otherwise the service's string is unflattened, and an
            // object is returned even when that string has no keys.
            params = new Parameters();
            params.unflatten(mCardReader.getParameters());
        } catch (RemoteException e) {
            e.printStackTrace();
            params = null;
        }

        return params;
    }

    /**
     * Detects Felica card.
     * <p>Call this method to probe Felica card in card reader.</p>
     *
     * @return 0 if detect card success, other values on failure
     */
    public int detect() {
        // Time slot 0 is passed with the defaults of detect(int).
        return detect(0);
    }

    /**
     * Detects Felica card.
     * <p>Call this method to probe for the card in the slot, using system code 0xFFFF
     * and request code 1.</p>
     *
     * @param timeSlot the time slot for card polling.
     * @return 0 if detect card success, other values on failure
     */
    public int detect(int timeSlot) {
        // The system code is sent as two bytes, matching FELICA_SYS_CODE_SIZE.
        byte systemCode[] = new byte[]{(byte) 0xFF, (byte) 0xFF};
        int requestCode = 0x1;

        return detect(systemCode, requestCode, timeSlot);
    }

    /**
     * Detects Felica card.
     * <p>Call this method to probe for the card in the slot</p>
     *
     * @param systemCode  system code for card reader device search
     * @param requestCode the polling request code
     * @param timeSlot    the time slot for card polling.
     * @return 0 if detect card success, other values on failure
     */
    public int detect(byte[] systemCode, int requestCode, int timeSlot) {
        int ret = -1;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "detect:: device is not opened!");
            return -1;
        }

        try {
            // systemCode is passed as given, with no check of its length against
            // FELICA_SYS_CODE_SIZE.
            ret = mCardReader.detect(systemCode, requestCode, timeSlot);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Gets Felica card reader device info.
     *
     * @return {@code non-null} {@link PosCardReaderInfo} object if get card reader info success,
     * {@code null} if get card reader info fail.
     */
    public PosCardReaderInfo getCardReaderInfo() {
        PosCardReaderInfo retInfo = null;
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "getCardReaderInfo:: device is not opened!");
            return retInfo;
        }

        try {
            retInfo = mCardReader.getCardReaderInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return retInfo;
    }

    /**
     * Requests the Area and Service Code List of the authentication-required Services
     *
     * @param idm       the idm of card
     * @param nodeCodes list of area and service code.
     * @param response  the response data
     * @return 0 if success, other values on failure.
     */
    public int requestService(byte[] idm, List<byte[]> nodeCodes, PosByteArray response) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        int ret = -1;
        if (!mDeviceOpened) {
            PosLog.e(TAG, "requestService:: device is not opened!");
            return -1;
        }
        try {
            // Each byte array is wrapped with its full length for the binder call. A null list or
            // a null element throws NullPointerException rather than returning -1.
            List<PosByteArray> ncs = new ArrayList<PosByteArray>();
            for (byte[] nc : nodeCodes) {
                ncs.add(new PosByteArray(nc, nc.length));
            }
            ret = mCardReader.requestService(idm, ncs, response);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Card reading operation for cards that do not require authentication
     *
     * @param idm      the idm of card
     * @param scs      service code list to be accessed
     * @param blks     list of blocks to be accessed
     * @param response the response of reading operation for all blocks
     * @return 0 if success, other values on failure.
     */
    public int readNoSecure(byte[] idm, List<byte[]> scs, List<byte[]> blks, PosByteArray response) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        int ret = -1;
        if (!mDeviceOpened) {
            PosLog.e(TAG, "readNoSecure:: device is not opened!");
            return -1;
        }
        try {
            List<PosByteArray> services = new ArrayList<PosByteArray>();
            for (byte[] sc : scs) {
                services.add(new PosByteArray(sc, sc.length));
            }
            // The service list and the block list are wrapped separately and keep their order, so
            // block entries stay lined up with the caller's lists.
            List<PosByteArray> blocks = new ArrayList<PosByteArray>();
            for (byte[] blk : blks) {
                blocks.add(new PosByteArray(blk, blk.length));
            }
            ret = mCardReader.readNoSecure(idm, services, blocks, response);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Card writing operation for cards that do not require authentication
     *
     * @param idm      the idm of card
     * @param scs      service code list to be accessed
     * @param blks     list of blocks to be accessed
     * @param data     data that will be written to the blocks
     * @param response the response of the writing operation
     * @return 0 if success, other values on failure.
     */
    public int writeNoSecure(byte[] idm, List<byte[]> scs, List<byte[]> blks, List<byte[]> data, PosByteArray response) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        int ret = -1;
        if (!mDeviceOpened) {
            PosLog.e(TAG, "writeNoSecure:: device is not opened!");
            return -1;
        }
        try {
            List<PosByteArray> services = new ArrayList<PosByteArray>();
            for (byte[] sc : scs) {
                services.add(new PosByteArray(sc, sc.length));
            }
            List<PosByteArray> blocks = new ArrayList<PosByteArray>();
            for (byte[] blk : blks) {
                blocks.add(new PosByteArray(blk, blk.length));
            }

            // The data list is wrapped in the caller's order, and its size is not checked against
            // blks here.
            List<PosByteArray> dataBlocks = new ArrayList<PosByteArray>();
            for (byte[] dataBlk : data) {
                dataBlocks.add(new PosByteArray(dataBlk, dataBlk.length));
            }
            ret = mCardReader.writeNoSecure(idm, services, blocks, dataBlocks, response);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Transmits data to card.
     * <p>Call this method to transmit basic felica card command.</p>
     *
     * @param cmd      felica command.
     * @param response a {@link PosByteArray} to save the response data.
     * @return 0 if transmit success, other values on failure
     */
    public int transmitCmd(byte[] cmd, PosByteArray response) {
        int ret = -1;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "transmitCmd:: device is not opened!");
            return -1;
        }

        try {
            ret = mCardReader.transmitCmd(cmd, response);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Transmits data to card.
     * <p>Call this method to transmit raw felica card command.</p>
     *
     * @param cmd      the command to be transferred to card.
     * @param response a {@link PosByteArray} to save the response data.
     * @return 0 if transmit success, other values on failure
     */
    public int transmitRawCmd(byte[] cmd, PosByteArray response) {
        int ret = -1;
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "transmitRawCmd:: device is not opened!");
            return -1;
        }

        try {
            ret = mCardReader.transmitRawCmd(cmd, response);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Removes the card.
     *
     * @return 0 if remove success, other values on failure
     */
    public int removeCard() {
        int ret = -1;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "removeCard:: device is not opened!");
            return -1;
        }

        try {
            ret = mCardReader.removeCard();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Closes Felica card reader device.
     * <p>Call this method to close felica card reader device after using it.</p>
     *
     * @return 0 if success, other values on failure.
     */
    public int close() {
        int ret = -1;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "close:: device is not opened!");
            return -1;
        }

        try {
            ret = mCardReader.close(mCb);
            // The flag is cleared only when the close returns 0. On a failed close the session
            // still counts as open, so close can be called again. A RemoteException leaves the
            // flag unchanged.
            mDeviceOpened = (ret != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    private IPosFelicaCardReaderImpl mCardReader;
    private boolean mDeviceOpened;
    private IBinder mCb;
    private static final String TAG = "PosFelicaCardReader";
}
