package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosTlv;

import java.util.Objects;

/**
 * This class is used to manage contact card reader module.
 *
 */
public class PosIccCardReader {

    /**
     * {@hide}
     */
    protected PosIccCardReader(IBinder cardReader) {
        // This is the same proxy setup as the Felica reader. A null binder makes every public
        // method throw from requireNonNull.
        mCardReader = IPosIccCardReaderImpl.Stub.asInterface(cardReader);
        mDeviceOpened = false;
        mCb = new Binder();
    }

    /**
     * Opens the card reader device.
     * <p>Call this method to open the contact card reader device of pos device
     * with default parameters.
     *
     * @return 0 if open success, other values on failure
     * @see #open(int)
     * @see #open(int, int)
     * @see #close()
     */
    public int open() {
        // The single byte 0x00 is the leading byte with no TLV objects after it, so the reader
        // opens with its default settings.
        return open(new byte[]{0x00});
    }

    /**
     * Opens the card reader device.
     * <p>Call this method to open the contact card reader device of pos device.</p>
     *
     * @param baudrate the valid values are 17, 18, 19
     * @return 0 if open success, other values on failure
     * @see #open()
     * @see #open(int, int)
     * @see #close()
     */
    public int open(int baudrate) {
        byte[] params;

        // Only 17, 18 and 19 are accepted, and any other value returns -1 without calling the
        // service.
        if (!isValidBaudrate(baudrate)) {
            PosLog.e(TAG, "open:: invalid parameters: baudrate= " + baudrate);
            return -1;
        }

        byte[] baudrateTlv = PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_BAUDRATE, (byte) (baudrate & 0xFF));
        // The layout is the leading byte 0x00 followed by the TLV object, so the buffer is one
        // byte longer than the TLV.
        params = new byte[baudrateTlv.length + 1];
        params[0] = 0x00;
        System.arraycopy(baudrateTlv, 0, params, 1, baudrateTlv.length);

        return open(params);
    }

    /**
     * Opens the card reader device.
     * <p>Call this method to open the contact card reader device of pos device.</p>
     *
     * @param baudrate the valid values are 17, 18, 19
     * @param voltage  the valid values are 0, 1, 2
     * @return 0 if open success, other values on failure
     * @see #open()
     * @see #open(int)
     * @see #close()
     */
    public int open(int baudrate, int voltage) {
        byte[] params;

        if (!isValidBaudrate(baudrate) || !isValidPowerVol(voltage)) {
            PosLog.e(TAG, "open:: invalid parameters: baudrate= " + baudrate + ", voltage= " + voltage);
            return -1;
        }

        byte[] baudrateTlv = PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_BAUDRATE, (byte) (baudrate & 0xFF));

        byte[] voltageTlv = PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_VOLTAGE, (byte) (voltage & 0xFF));

        // The layout is 0x00, then the baudrate TLV, then the voltage TLV. The second copy starts
        // just after the first TLV at offset 1 plus its length.
        params = new byte[1 + baudrateTlv.length + voltageTlv.length];
        params[0] = 0x00;
        System.arraycopy(baudrateTlv, 0, params, 1, baudrateTlv.length);
        System.arraycopy(voltageTlv, 0, params, 1 + baudrateTlv.length, voltageTlv.length);

        return open(params);
    }

    /**
     * Opens the card reader device.
     * <p>Call this method to open the contact card reader device of pos device with the
     * specified power voltage.</p>
     *
     * @param voltage power supply voltage, the valid values are 0, 1, 2
     * @return 0 if open success, other values on failure
     * @see #open()
     * @see #open(int)
     * @see #open(int, int)
     * @see #close()
     */
    public int openWithPowerVol(int voltage) {
        byte[] params;

        if (!isValidPowerVol(voltage)) {
            PosLog.e(TAG, "openWithPowerVol:: invalid parameters: voltage= " + voltage);
            return -1;
        }

        byte[] voltageTlv = PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_VOLTAGE, (byte) (voltage & 0xFF));
        params = new byte[voltageTlv.length + 1];
        params[0] = 0x00;
        System.arraycopy(voltageTlv, 0, params, 1, voltageTlv.length);

        return open(params);
    }

    /**
     * This method is used to open the reader.
     * <b>The params format is a leading byte followed by TLV objects:
     * tag: 0x41 -> baudrate
     * tag: 0x42 -> power voltages</b>
     *
     * @param params channel's extend params
     * @return 0 if open success, other values on failure.
     */
    public int open(byte[] params) {
        int ret = -1;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        // A second open is refused before the service is reached, even with different params.
        if (mDeviceOpened) {
            PosLog.e(TAG, "open:: device is already opened!");
            return -1;
        }

        try {
            ret = mCardReader.open(params, mCb);
            // The opened flag is set only when the service returns 0, and every overload of open
            // ends up here.
            mDeviceOpened = (ret == 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Detects cards.
     * <p>Call this method to Probe card in card reader.</p>
     *
     * @return 0 if detect success, other values on failure.
     */
    public int detect() {
        int ret = -1;

        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "detect:: device is not opened!");
            return -1;
        }

        try {
            ret = mCardReader.detect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Resets IC card.
     * <p>Call this method to reset card.</p>
     *
     * @return 0 if reset card success, other values on failure.
     */
    public int reset() {
        int ret = -1;
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "reset:: device is not opened!");
            return -1;
        }

        try {
            ret = mCardReader.reset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Gets ic device info.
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
     * Sets the apdu command timeout.
     *
     * @param timeout the apdu command timeout
     */
    public void setTransmitApduTimeout(long timeout) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "setTransmitApduTimeout:: device is not opened!");
            return;
        }
        try {
            mCardReader.setTransmitApduTimeout(timeout);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the apdu transmit GET REPONSE type
     *
     * @param type the GET RESPONSE type
     */
    public void setTransmitApduGetRspType(int type) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        if (!mDeviceOpened) {
            PosLog.e(TAG, "setTransmitApduGetRspType:: device is not opened!");
            return;
        }
        try {
            mCardReader.setTransmitApduGetRspType(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Transmit APDU to channel.
     *
     * @param cmdApdu  the apdu cmd to transmit
     * @param dataOut  the result data received
     * @param statusWd the status words of the result
     * @return 0 if success, other values on failure.
     */
    public int transmitApdu(byte[] cmdApdu, PosByteArray dataOut, PosByteArray statusWd) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        int ret = -1;
        if (!mDeviceOpened) {
            PosLog.e(TAG, "transmitApdu:: device is not opened!");
            return -1;
        }
        try {
            ret = mCardReader.transmitApdu(cmdApdu, dataOut, statusWd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Closes card reader device.
     * <p>Call this method to close contact card reader device after using it.</p>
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
            // Only a close that returns 0 marks the reader closed. After a failure the reader
            // still counts as open.
            mDeviceOpened = (ret != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Sets {@code baudrate} of the channel.
     *
     * @param baudrate the valid values are 17, 18, 19
     * @return 0 if success, other values on failure.
     */
    public int setBaudrate(int baudrate) {
        byte[] params;

        if (!isValidBaudrate(baudrate)) {
            PosLog.e(TAG, "setBaudrate:: invalid parameters: baudrate= " + baudrate);
            return -1;
        }

        byte[] baudrateTlv = PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_BAUDRATE, (byte) (baudrate & 0xFF));
        // This uses the same 0x00 and TLV layout as open(int), but it is applied to a reader that
        // is already open through setParameters.
        params = new byte[1 + baudrateTlv.length];
        params[0] = 0x00;
        System.arraycopy(baudrateTlv, 0, params, 1, baudrateTlv.length);

        return setParameters(params);
    }

    /**
     * Sets power voltages.
     *
     * @param voltage power supply voltage, the valid values are 0, 1, 2
     * @return 0 if success, other values on failure.
     */
    public int setPowerVol(int voltage) {
        byte[] params;

        if (!isValidPowerVol(voltage)) {
            PosLog.e(TAG, "setPowerVol:: invalid parameters: voltage= " + voltage);
            return -1;
        }

        byte[] voltageTlv = PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_VOLTAGE, (byte) (voltage & 0xFF));
        // This uses the same layout as openWithPowerVol, sent through setParameters.
        params = new byte[1 + voltageTlv.length];
        params[0] = 0x00;
        System.arraycopy(voltageTlv, 0, params, 1, voltageTlv.length);

        return setParameters(params);
    }

    /**
     * Sets hardware params.
     *
     * @param params a leading byte followed by TLV objects
     * @return 0 if success, other values on failure.
     */
    public int setParameters(byte[] params) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");

        int ret = -1;
        if (!mDeviceOpened) {
            PosLog.e(TAG, "setParameters:: device is not opened!");
            return -1;
        }
        try {
            ret = mCardReader.setParameters(params);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * These are the only baudrate codes that the open and setBaudrate paths accept.
     */
    private static boolean isValidBaudrate(int baudrate) {
        switch (baudrate) {
            case POICardManager.CARDREADER_BAUDRATE_9600:
            case POICardManager.CARDREADER_BAUDRATE_19200:
            case POICardManager.CARDREADER_BAUDRATE_38400:
                return true;
            default:
                return false;
        }
    }

    /**
     * These are the only voltage codes that the open and setPowerVol paths accept.
     */
    private static boolean isValidPowerVol(int voltage) {
        switch (voltage) {
            case POICardManager.CARDREADER_VOLTAGE_50V:
            case POICardManager.CARDREADER_VOLTAGE_18V:
            case POICardManager.CARDREADER_VOLTAGE_33V:
                return true;
            default:
                return false;
        }
    }

    private IPosIccCardReaderImpl mCardReader;
    private boolean mDeviceOpened;
    private IBinder mCb;
    private static final String TAG = "PosIccCardReader";
}
