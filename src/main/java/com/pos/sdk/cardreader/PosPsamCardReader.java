package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosTlv;

import java.util.Objects;

/**
 * This class provides methods to manipulate SAM card in slot.
 */
public class PosPsamCardReader {
    /**
     * Tag passed to PosLog for every error logged by this reader.
     */
    private static final String TAG = "PosPsamCardReader";

    /**
     * Default slot index.
     */
    public static final int DEFAULT_SLOT = 1;

    /**
     * Remote reader interface; every public call checks it is non-null and throws
     * NullPointerException instead of returning an error code.
     */
    private IPosPsamCardReaderImpl mCardReader;
    /**
     * Token binder handed to the service on open and close, so both calls identify the same
     * client.
     */
    private IBinder mCb;
    /**
     * Local open flag; it is changed only by open and close, and only on a 0 result from the
     * service.
     */
    private boolean mDeviceOpened;
    /**
     * Slot last opened or switched to successfully; setBaudrate and setPowerVol reuse it, and
     * close resets it to DEFAULT_SLOT.
     */
    private int mSlot;


    /**
     * Starts closed on DEFAULT_SLOT; the service is not contacted until open is called.
     */
    protected PosPsamCardReader(IBinder cardReader) {
        mCardReader = IPosPsamCardReaderImpl.Stub.asInterface(cardReader);
        mDeviceOpened = false;
        mCb = new Binder();
        mSlot = DEFAULT_SLOT;
    }

    /**
     * Return number of slots.
     * @return the number of slots, -1 if an error occurred
     */
    public int getNumberOfSlots() {
        // Unlike the other calls this one does not require the device to be open.
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        try {
            return mCardReader.getNumberOfSlots();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // A RemoteException is logged and turned into -1, so callers cannot tell a transport
        // failure from a service error code.
        return -1;
    }

    /**
     * Open PosPsamCardReader device in default slot
     * @return 0 on success
     */
    public int open() {
        // Uses the remembered slot, which is DEFAULT_SLOT unless an earlier open or switch
        // succeeded.
        return open(mSlot, null);
    }

    /**
     * Open PosPsamCardReader device in specific slot
     * @param slot select which slot for open PosPsamCardReader device
     * @return 0 on success
     */
    public int open(int slot) {
        // A null parameter block leaves the settings to the service.
        return open(slot, null);
    }

    /**
     * Open PosPsamCardReader device in specific slot with some parameters
     * @param slot select which slot for open PosPsamCardReader device
     * @param baudrate transmission baudrate
     * @return 0 on success
     */
    public int open(int slot, int baudrate) {
        // Only 17, 18 and 19 pass; anything else returns -1 before the service is called.
        if (!isValidBaudrate(baudrate)) {
            PosLog.e(TAG, "open:: invalid parameters: baudrate= " + baudrate);
            return -1;
        }

        return open(slot, PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_BAUDRATE,
                (byte) (baudrate & 0xFF)));
    }

    /**
     * Open PosPsamCardReader device in specific slot with some parameters
     * @param slot select which slot for open PosPsamCardReader device
     * @param baudrate transmission baudrate
     * @param powerVol power-on voltage
     * @return 0 on success
     */
    public int open(int slot, int baudrate, int powerVol) {
        // Both values are checked before any TLV is built, so one bad value rejects the whole
        // call.
        if (!isValidBaudrate(baudrate) || !isValidPowerVol(powerVol)) {
            PosLog.e(TAG, "open:: invalid parameters: baudrate= " + baudrate + ", voltage= " + powerVol);
            return -1;
        }

        // Only the low byte of each value is sent; the validity checks keep both values inside one
        // byte.
        byte[] baudrateTlv = PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_BAUDRATE,
                (byte) (baudrate & 0xFF));
        byte[] voltageTlv = PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_VOLTAGE,
                (byte) (powerVol & 0xFF));

        // The parameter block is the baudrate TLV followed directly by the voltage TLV, in that
        // order.
        byte[] param = new byte[baudrateTlv.length + voltageTlv.length];
        System.arraycopy(baudrateTlv, 0, param, 0, baudrateTlv.length);
        System.arraycopy(voltageTlv, 0, param, baudrateTlv.length, voltageTlv.length);
        return open(slot, param);
    }

    /**
     * Open PosPsamCardReader device in specific slot with power-on voltage parameter
     * @param slot select which slot for open PosPsamCardReader device
     * @param powerVol power-on voltage parameter
     * @return 0 on success
     */
    public int openWithPowerVol(int slot, int powerVol) {
        // Only 0, 1 and 2 are accepted as power-on voltage codes.
        if (!isValidPowerVol(powerVol)) {
            PosLog.e(TAG, "openWithPowerVol:: invalid parameters: voltage= " + powerVol);
            return -1;
        }

        return open(slot, PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_VOLTAGE,
                (byte) (powerVol & 0xFF)));
    }

    /**
     * Open PosPsamCardReader device in specific slot with waiting response maximum time
     * @param slot select which slot for open PosPsamCardReader device
     * @param times waiting response maximum time
     * @return 0 on success
     */
    public int openWithWTX(int slot, int times) {
        return open(slot, PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_WTX, (byte) (times & 0xFF)));
    }

    /**
     * Open PosPsamCardReader device in specific slot with some parameters
     * @param slot select which slot for open PosPsamCardReader device
     * @param param vendor-defined parameters
     * @return 0 on success
     */
    public int open(int slot, byte[] param) {
        // Opening twice without a close is refused locally and returns -1 without calling the
        // service.
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        int retVal = -1;

        if (mDeviceOpened) {
            PosLog.e(TAG, "open:: device is already opened!");
            return -1;
        }

        try {
            retVal = mCardReader.open(slot, param, mCb);
            // Any nonzero result leaves the reader closed, so the call can be retried.
            mDeviceOpened = (retVal == 0);

            if (mDeviceOpened) {
                // The slot is remembered only after a successful open, so a failed open keeps the
                // previous slot.
                mSlot = slot;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Detect on the opened PosPsamCardReader device
     * @return the result of the detection, -1 if the device is not opened or an error occurred
     */
    public int detect() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        // Every card operation below is refused locally with -1 or null until open succeeds.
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
     * Power on or reset SAM card, which has been opened in some slot.
     * @return 0 on success
     */
    public int reset() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            // The logged label differs from the method name; search logs for "mIsOpened" when
            // tracing reset failures.
            PosLog.e(TAG, "mIsOpened:: device is not opened!");
            return -1;
        }

        try {
            return mCardReader.reset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Get the SAM card information.
     * @return the card information
     */
    public PosCardReaderInfo getCardReaderInfo() {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "getCardReaderInfo:: device is not opened!");
            return null;
        }

        try {
            // A null result comes either from the closed-device guard or from a RemoteException.
            return mCardReader.getCardReaderInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Set timeout of the transmit apdu command.
     * @param timeout The timeout
     */
    public void setTransmitApduTimeout(long timeout) {
        // While closed, the timeout is dropped silently apart from the log line, since the method
        // returns nothing.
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
     * Set transmit apdu GetRsp type.
     * @param type the GetRsp type
     */
    public void setTransmitApduGetRspType(int type) {
        // As with the timeout, a type set while closed is not stored or deferred.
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
     * Send APDU to SAM card.
     * @param command APDU which will be sent to SAM card
     * @param response response data
     * @param statusWord response status bytes SW1 and SW2
     * @return 0 on success
     */
    public int transmitApdu(byte[] command, PosByteArray response, PosByteArray statusWord) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        if (!mDeviceOpened) {
            PosLog.e(TAG, "transmitApdu:: device is not opened!");
            return -1;
        }

        try {
            // response and statusWord are filled in by the service; their contents on a nonzero
            // return are up to the service.
            return mCardReader.transmitApdu(command, response, statusWord);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Power off SAM card, which has been connected in some slot. Disconnect the SAM card.
     * @return 0 on success
     */
    public int close() {
        // The device must be open; closing twice returns -1 the second time.
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        int retVal = -1;

        if (!mDeviceOpened) {
            PosLog.e(TAG, "close:: device is not opened!");
            return -1;
        }

        try {
            retVal = mCardReader.close(mCb);
            // Zero means closed; a nonzero result keeps the reader marked open so close can be
            // retried.
            mDeviceOpened = (retVal != 0);

            if (!mDeviceOpened) {
                // Resetting the slot makes a later no-argument open use DEFAULT_SLOT.
                mSlot = DEFAULT_SLOT;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Switch to another slot with some parameters. PosPsamCardReader device should be opened, then go ahead.
     * @param slot select which slot for open PosPsamCardReader device
     * @param baudrate transmission baudrate
     * @return 0 on success
     */
    public int switchSlot(int slot, int baudrate) {
        // Same baudrate rule as open; rejected values never reach the service.
        if (!isValidBaudrate(baudrate)) {
            PosLog.e(TAG, "switchSlot:: invalid parameters: baudrate= " + baudrate);
            return -1;
        }

        return switchSlot(slot, PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_BAUDRATE,
                (byte) (baudrate & 0xFF)));
    }

    /**
     * Switch to another slot with some parameters. PosPsamCardReader device should be opened, then go ahead.
     * @param slot select which slot for open PosPsamCardReader device
     * @param baudrate transmission baudrate
     * @param powerVol power-on voltage
     * @return 0 on success
     */
    public int switchSlot(int slot, int baudrate, int powerVol) {
        if (!isValidBaudrate(baudrate) || !isValidPowerVol(powerVol)) {
            PosLog.e(TAG, "switchSlot:: invalid parameters baudrate= " + baudrate
                    + ", voltage= " + powerVol);
            return -1;
        }

        // Same layout as the open variant: baudrate TLV first, then voltage TLV.
        byte[] baudrateTlv = PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_BAUDRATE,
                (byte) (baudrate & 0xFF));
        byte[] voltageTlv = PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_VOLTAGE,
                (byte) (powerVol & 0xFF));

        byte[] param = new byte[baudrateTlv.length + voltageTlv.length];
        System.arraycopy(baudrateTlv, 0, param, 0, baudrateTlv.length);
        System.arraycopy(voltageTlv, 0, param, baudrateTlv.length, voltageTlv.length);
        return switchSlot(slot, param);
    }

    /**
     * Switch to another slot with some parameters. PosPsamCardReader device should be opened, then go ahead.
     * @param slot select which slot for open PosPsamCardReader device
     * @param powerVol power-on voltage parameter
     * @return 0 on success
     */
    public int switchSlotWithPowerVol(int slot, int powerVol) {
        // Same voltage rule as openWithPowerVol.
        if (!isValidPowerVol(powerVol)) {
            PosLog.e(TAG, "switchSlotWithPowerVol:: invalid parameters: voltage= " + powerVol);
            return -1;
        }

        return switchSlot(slot, PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_VOLTAGE,
                (byte) (powerVol & 0xFF)));
    }

    /**
     * Switch to another slot with some parameters. PosPsamCardReader device should be opened, then go ahead.
     * @param slot select which slot for open PosPsamCardReader device
     * @param param vendor-defined parameters
     * @return 0 on success
     */
    public int switchSlot(int slot, byte[] param) {
        Objects.requireNonNull(mCardReader, "mCardReader is null!!");
        // Switching requires an open device, unlike open, which requires a closed one.
        if (!mDeviceOpened) {
            PosLog.e(TAG, "switchSlot:: device is not opened!");
            return -1;
        }

        int retVal = -1;
        try {
            retVal = mCardReader.switchSlot(slot, param);
            if (retVal == 0) {
                // mSlot follows the service only on success, so the setters below keep targeting
                // the last good slot.
                mSlot = slot;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Set transmission baudrate.
     * @param baudrate transmission baudrate parameter.
     * @return 0 on success
     */
    public int setBaudrate(int baudrate) {
        if (!isValidBaudrate(baudrate)) {
            PosLog.e(TAG, "setBaudrate:: invalid parameters: baudrate= " + baudrate);
            return -1;
        }

        // Changes the baudrate by switching to the current slot with new parameters.
        return switchSlot(mSlot, PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_BAUDRATE,
                (byte) (baudrate & 0xFF)));
    }

    /**
     * Set power-on voltage.
     * @param powerVol power-on voltage parameter.
     * @return 0 on success
     */
    public int setPowerVol(int powerVol) {
        if (!isValidPowerVol(powerVol)) {
            PosLog.e(TAG, "setPowerVol:: invalid parameters: voltage= " + powerVol);
            return -1;
        }

        // Changes the voltage the same way, by switching to the current slot.
        return switchSlot(mSlot, PosTlv.constructTlvObject(POICardManager.CARDREADER_TLV_TAG_VOLTAGE,
                (byte) (powerVol & 0xFF)));
    }

    /**
     * Accepted baudrate codes are exactly 17, 18 and 19.
     */
    private static boolean isValidBaudrate(int baudrate) {
        switch (baudrate) {
            case POICardManager.CARDREADER_BAUDRATE_9600:
            case POICardManager.CARDREADER_BAUDRATE_19200:
            case POICardManager.CARDREADER_BAUDRATE_38400:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Accepted power-on voltage codes are exactly 0, 1 and 2.
     */
    private static boolean isValidPowerVol(int powerVol) {
        switch (powerVol) {
            case POICardManager.CARDREADER_VOLTAGE_50V:
            case POICardManager.CARDREADER_VOLTAGE_18V:
            case POICardManager.CARDREADER_VOLTAGE_33V:
                return true;
            default:
                break;
        }
        return false;
    }
}
