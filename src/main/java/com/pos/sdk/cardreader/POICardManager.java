/*
 * Process-wide entry point that hands out card reader objects, one per reader type, each wrapping
 * a binder obtained from the card reader system service registered under a fixed name. The service
 * is looked up by name on every request, and each reader type's binder is then fetched by passing
 * its type constant. Readers are created lazily by synchronized getters and cached in fields. A
 * broadcast telling that the service reconnected clears every cached reader, so the next getter
 * call fetches a fresh binder. Calls that find no service or get a RemoteException return 0 or
 * null instead of throwing.
 */
package com.pos.sdk.cardreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.PosConstants;
import com.pos.sdk.PosLog;
import com.pos.sdk.utils.PosUtils;

public class POICardManager {
    public static final int CARDREADER_APDU_GET_RSP_TYPE_AUTO = 1;
    public static final int CARDREADER_APDU_GET_RSP_TYPE_MANUAL = 0;
    public static final int CARDREADER_APDU_GET_RSP_TYPE_MANUAL_BY_SDK = 2;
    public static final int CARDREADER_BAUDRATE_19200 = 18;
    public static final int CARDREADER_BAUDRATE_38400 = 19;
    public static final int CARDREADER_BAUDRATE_9600 = 17;
    public static final int CARDREADER_PICC_CARD_TYPE_A = 1;
    public static final int CARDREADER_PICC_CARD_TYPE_B = 2;
    public static final int CARDREADER_PICC_CARD_TYPE_FELICA = 3;
    public static final int CARDREADER_PICC_CARD_TYPE_MIFARE = 4;
    public static final int CARDREADER_PICC_CARD_TYPE_VICC = 5;
    public static final int CARDREADER_PICC_FRAME_MODE_NORMAL = 9;
    public static final int CARDREADER_PICC_FRAME_MODE_SHORT = 7;
    /**
     * Each rate value is the figure in its name times 1000; for example, 106K is 106000.
     */
    public static final int CARDREADER_PICC_RATE_106K = 106000;
    public static final int CARDREADER_PICC_RATE_212K = 212000;
    public static final int CARDREADER_PICC_RATE_424K = 424000;
    public static final int CARDREADER_PICC_RATE_848K = 848000;
    public static final int CARDREADER_PICC_REMOVE_MODE_EMV = 69;
    public static final int CARDREADER_PICC_REMOVE_MODE_HALT = 72;
    public static final int CARDREADER_PICC_REMOVE_MODE_REMOVE = 82;
    public static final int CARDREADER_PICC_REMOVE_MODE_STOP = 83;
    public static final int CARDREADER_TLV_TAG_BAUDRATE = 65;
    public static final int CARDREADER_TLV_TAG_VOLTAGE = 66;
    public static final int CARDREADER_TLV_TAG_WTX = 67;
    /**
     * The reader type values are distinct single bits, from 1 up to 256, with 0 for unknown, so
     * they can be combined into one int; the getters pass one of them to getCardReaderByType.
     */
    public static final int CARDREADER_TYPE_FELICA = 256;
    public static final int CARDREADER_TYPE_ICC = 2;
    public static final int CARDREADER_TYPE_MAG = 128;
    public static final int CARDREADER_TYPE_MEMORY = 4;
    public static final int CARDREADER_TYPE_MIFARE = 16;
    public static final int CARDREADER_TYPE_PICC = 8;
    public static final int CARDREADER_TYPE_PSAM = 1;
    public static final int CARDREADER_TYPE_SID = 64;
    public static final int CARDREADER_TYPE_UNKNOW = 0;
    public static final int CARDREADER_TYPE_VICC = 32;
    public static final int CARDREADER_VOLTAGE_18V = 1;
    public static final int CARDREADER_VOLTAGE_33V = 2;
    public static final int CARDREADER_VOLTAGE_50V = 0;
    private static final String TAG = "PosCardReaderManager";
    /**
     * Static singleton, created and read only inside the class-locked getDefault.
     */
    private static POICardManager mInstance;
    /**
     * Each field stays null until its getter succeeds and again after resetCardReader; reads and
     * writes all happen under this instance's lock.
     */
    private PosFelicaCardReader mFelicaCardReader;
    private PosIccCardReader mIccCardReader;
    private PosMagCardReader mMagCardReader;
    private PosMemoryCardReader mMemoryCardReader;
    private PosMifareCardReader mMifareCardReader;
    private PosPiccCardReader mPiccCardReader;
    private PosPsamCardReader mPsamCardReader;
    private PosSidCardReader mSidCardReader;
    private PosViccCardReader mViccCardReader;
    /**
     * Static, so it is set before the receiver field above can ever run onReceive.
     */
    private static final boolean DEBUG = PosConstants.DEBUG;
    // Drops the cached readers when the POS service reconnects
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (POICardManager.DEBUG) {
                PosLog.d(POICardManager.TAG, "onReceive:: action= " + action);
            }
            // The registration filter already limits delivery to this action; the check keeps the
            // reset tied to it should the filter change.
            if (action.equals("com.pos.action.RECONNECT_POS_SERVICE")) {
                POICardManager.this.resetCardReader();
            }
        }
    };

    /**
     * The receiver is registered on the application context, so the first context passed (often
     * an Activity) is not kept for the life of the process.
     */
    private POICardManager(Context context) {
        resetCardReader();
        context.getApplicationContext().registerReceiver(this.mReceiver, new IntentFilter("com.pos.action.RECONNECT_POS_SERVICE"));
        PosUtils.checkVersion(TAG);
    }

    /**
     * Locked on the class so two threads cannot each build an instance; only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static synchronized POICardManager getDefault(Context context) {
        if (mInstance == null) {
            mInstance = new POICardManager(context);
        }
        return mInstance;
    }

    /**
     * Returns 0 when the service is not registered or the remote call fails, which callers cannot
     * tell apart from a service that reports no supported types.
     */
    public int getSupportTypes() {
        IPosCardReaderService service = getService();
        if (service == null) {
            return 0;
        }
        try {
            return service.getSupportTypes();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Each getter follows one pattern: on a cache miss it asks the service for the binder of its
     * type, wraps it, and stores it; the cached wrapper is then returned on every later call until
     * a reset.
     */
    public synchronized PosPsamCardReader getPsamCardReader() {
        if (this.mPsamCardReader == null) {
            IBinder cardReaderByType = getCardReaderByType(CARDREADER_TYPE_PSAM);
            if (cardReaderByType != null) {
                this.mPsamCardReader = new PosPsamCardReader(cardReaderByType);
            } else {
                // A failure is logged but not cached, so the field stays null and the next call
                // retries the lookup; for example, if the service is absent, getPsamCardReader
                // returns null and tries again on the next call.
                PosLog.e(TAG, "getPsamCardReader failed!");
            }
        }
        return this.mPsamCardReader;
    }

    public synchronized PosIccCardReader getIccCardReader() {
        if (this.mIccCardReader == null) {
            IBinder cardReaderByType = getCardReaderByType(CARDREADER_TYPE_ICC);
            if (cardReaderByType != null) {
                this.mIccCardReader = new PosIccCardReader(cardReaderByType);
            } else {
                PosLog.e(TAG, "getIccCardReader failed!");
            }
        }
        return this.mIccCardReader;
    }

    public synchronized PosMemoryCardReader getMemoryCardReader() {
        if (this.mMemoryCardReader == null) {
            IBinder cardReaderByType = getCardReaderByType(CARDREADER_TYPE_MEMORY);
            if (cardReaderByType != null) {
                this.mMemoryCardReader = new PosMemoryCardReader(cardReaderByType);
            } else {
                PosLog.e(TAG, "getMemoryCardReader failed!");
            }
        }
        return this.mMemoryCardReader;
    }

    public synchronized PosPiccCardReader getPiccCardReader() {
        if (this.mPiccCardReader == null) {
            IBinder cardReaderByType = getCardReaderByType(CARDREADER_TYPE_PICC);
            if (cardReaderByType != null) {
                this.mPiccCardReader = new PosPiccCardReader(cardReaderByType);
            } else {
                PosLog.e(TAG, "getPiccCardReader failed!");
            }
        }
        return this.mPiccCardReader;
    }

    public synchronized PosMifareCardReader getMifareCardReader() {
        if (this.mMifareCardReader == null) {
            IBinder cardReaderByType = getCardReaderByType(CARDREADER_TYPE_MIFARE);
            if (cardReaderByType != null) {
                this.mMifareCardReader = new PosMifareCardReader(cardReaderByType);
            } else {
                PosLog.e(TAG, "getMifareCardReader failed!");
            }
        }
        return this.mMifareCardReader;
    }

    public synchronized PosViccCardReader getViccCardReader() {
        if (this.mViccCardReader == null) {
            IBinder cardReaderByType = getCardReaderByType(CARDREADER_TYPE_VICC);
            if (cardReaderByType != null) {
                this.mViccCardReader = new PosViccCardReader(cardReaderByType);
            } else {
                PosLog.e(TAG, "getViccCardReader failed!");
            }
        }
        return this.mViccCardReader;
    }

    public synchronized PosSidCardReader getSidCardReader() {
        if (this.mSidCardReader == null) {
            IBinder cardReaderByType = getCardReaderByType(CARDREADER_TYPE_SID);
            if (cardReaderByType != null) {
                this.mSidCardReader = new PosSidCardReader(cardReaderByType);
            } else {
                PosLog.e(TAG, "getSidCardReader failed!");
            }
        }
        return this.mSidCardReader;
    }

    public synchronized PosMagCardReader getMagCardReader() {
        if (this.mMagCardReader == null) {
            IBinder cardReaderByType = getCardReaderByType(CARDREADER_TYPE_MAG);
            if (cardReaderByType != null) {
                this.mMagCardReader = new PosMagCardReader(cardReaderByType);
            } else {
                PosLog.e(TAG, "getMagCardReader failed!");
            }
        }
        return this.mMagCardReader;
    }

    public synchronized PosFelicaCardReader getFelicaCardReader() {
        if (this.mFelicaCardReader == null) {
            IBinder cardReaderByType = getCardReaderByType(CARDREADER_TYPE_FELICA);
            if (cardReaderByType != null) {
                this.mFelicaCardReader = new PosFelicaCardReader(cardReaderByType);
            } else {
                PosLog.e(TAG, "getFelicaCardReader failed!");
            }
        }
        return this.mFelicaCardReader;
    }

    private IPosCardReaderService getService() {
        // No binder is cached here, so each lookup reaches whichever service instance is currently
        // registered under this name.
        return IPosCardReaderService.Stub.asInterface(ServiceManager.getService("com.pos.service.cardreader"));
    }

    /**
     * Returns null when the service is not registered or the remote call throws; each getter turns
     * that into a logged failure and a null reader.
     */
    private IBinder getCardReaderByType(int type) {
        IPosCardReaderService service = getService();
        if (service == null) {
            return null;
        }
        try {
            // A RemoteException here is printed and reduced to null, which the getter reports only
            // as a generic failure.
            return service.getCardReaderByType(type);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized like the getters, so a reset from the broadcast receiver cannot interleave with
     * a getter that is building the same reader.
     */
    private synchronized void resetCardReader() {
        // All nine cached readers are dropped together, so no getter keeps handing out a wrapper
        // for the previous service binder.
        this.mPsamCardReader = null;
        this.mIccCardReader = null;
        this.mMemoryCardReader = null;
        this.mPiccCardReader = null;
        this.mMifareCardReader = null;
        this.mViccCardReader = null;
        this.mSidCardReader = null;
        this.mMagCardReader = null;
        this.mFelicaCardReader = null;
    }
}
