/*
 * Forwards each call to the remote IPosEmvCore service registered under "com.pos.service.emvcore".
 * It also holds the int codes and Bundle key names that callers put into, or read from, the
 * Bundles passed across. Every public method looks up the binder through getService and makes
 * exactly one remote call. A RemoteException is mapped to a fixed fallback: 255 for int results,
 * null for lists, an empty string for strings, and nothing for void calls. The set, get and delete
 * methods and startTransaction return the service's status, while the four onSet*Response methods
 * forward single values or Bundles with no status at all. No state is kept here apart from the
 * single shared instance.
 */
package com.pos.sdk.emvcore;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.ServiceManager;

import java.util.List;

/**
 * Has no instance fields, so every method is a stateless pass-through, and concurrent callers
 * share nothing here beyond the binder lookup.
 */
public class POIEmvCoreManager {
    private static final String TAG = POIEmvCoreManager.class.getSimpleName();
    /**
     * Created eagerly when the class is initialised, so getDefault never returns null and needs no
     * locking.
     */
    private static POIEmvCoreManager instance = new POIEmvCoreManager();

    /**
     * Private, so getDefault is the only way to obtain the instance.
     */
    private POIEmvCoreManager() {
    }

    /**
     * Returns the same object on every call; there is no reset or second instance.
     */
    public static POIEmvCoreManager getDefault() {
        return instance;
    }

    /**
     * Looks up the binder again on every call rather than caching it, so a service that has
     * restarted is picked up by the next call. If nothing is registered under this name, the
     * lookup gives null and asInterface returns null. The method call that follows then throws a
     * NullPointerException, which reaches the caller because only RemoteException is caught.
     */
    private IPosEmvCore getService() {
        return IPosEmvCore.Stub.asInterface(ServiceManager.getService("com.pos.service.emvcore"));
    }

    /**
     * Sends one AID record and returns the service's status unchanged. 255 is what this method
     * returns when the binder call throws; that case does not depend on anything the service
     * reports.
     */
    public int EmvSetAid(PosEmvAid aid) {
        try {
            return getService().EmvSetAid(aid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Takes no argument, so what gets removed is decided on the service side. The Bundle is
     * created here and never read afterwards, so anything the service places in it is dropped and
     * only the status code reaches the caller.
     */
    public int EmvDeleteAid() {
        try {
            Bundle output = new Bundle();
            return getService().EmvDeleteAid(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Returns the list built by the service, or null when the binder call throws, so callers must
     * check for null before iterating. The scratch Bundle is discarded as in EmvDeleteAid.
     */
    public List<PosEmvAid> EmvGetAid() {
        try {
            Bundle output = new Bundle();
            return getService().EmvGetAid(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same shape as EmvSetAid for a CAPK record: the service's status, or 255 if the remote call
     * throws.
     */
    public int EmvSetCapk(PosEmvCapk capk) {
        try {
            return getService().EmvSetCapk(capk);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Like EmvDeleteAid, this passes a local Bundle nobody reads, so only the int comes back.
     */
    public int EmvDeleteCapk() {
        try {
            Bundle output = new Bundle();
            return getService().EmvDeleteCapk(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Null on binder failure, as with EmvGetAid; an empty list and null are different outcomes for
     * the caller.
     */
    public List<PosEmvCapk> EmvGetCapk() {
        try {
            Bundle output = new Bundle();
            return getService().EmvGetCapk(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exception-file entries follow the same set, delete and get pattern as AIDs and CAPKs, with
     * the same 255 and null fallbacks.
     */
    public int EmvSetExceptionFile(PosEmvExceptionFile exceptionFile) {
        try {
            return getService().EmvSetExceptionFile(exceptionFile);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    public int EmvDeleteExceptionFile() {
        try {
            Bundle output = new Bundle();
            return getService().EmvDeleteExceptionFile(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    public List<PosEmvExceptionFile> EmvGetExceptionFile() {
        try {
            Bundle output = new Bundle();
            return getService().EmvGetExceptionFile(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Revocation entries repeat the set, delete and get pattern of the methods above, including
     * the discarded local Bundles in the delete and get calls.
     */
    public int EmvSetRevocationIPK(PosEmvRevocationIPK revocationIPK) {
        try {
            return getService().EmvSetRevocationIPK(revocationIPK);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    public int EmvDeleteRevocationIPK() {
        try {
            Bundle output = new Bundle();
            return getService().EmvDeleteRevocationIPK(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    public List<PosEmvRevocationIPK> EmvGetRevocationIPK() {
        try {
            Bundle output = new Bundle();
            return getService().EmvGetRevocationIPK(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes the caller's index and input Bundle straight through. The index is not checked here,
     * so any range rule belongs to the service.
     */
    public int EmvSetTerminal(int index, Bundle input) {
        try {
            return getService().EmvSetTerminal(index, input);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Unlike the list getters, the caller supplies the Bundle named output and keeps the
     * reference, so anything returned through it must be read from that same object. The int is
     * only a status, and 255 on binder failure.
     */
    public int EmvGetTerminal(int index, Bundle output) {
        try {
            return getService().EmvGetTerminal(index, output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Index and Bundle go through unchecked, as in EmvSetTerminal.
     */
    public int EmvSetDRL(int index, Bundle input) {
        try {
            return getService().EmvSetDRL(index, input);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * The only delete that takes an index, so the caller rather than the service chooses the
     * target. The local Bundle is still discarded.
     */
    public int EmvDeleteDRL(int index) {
        try {
            Bundle output = new Bundle();
            return getService().EmvDeleteDRL(index, output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Same calling shape as EmvGetTerminal: a caller-owned Bundle plus a status return.
     */
    public int EmvGetDRL(int index, Bundle output) {
        try {
            return getService().EmvGetDRL(index, output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * The service settings take no index; the whole request travels in the input Bundle.
     */
    public int EmvSetService(Bundle input) {
        try {
            return getService().EmvSetService(input);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Unlike the other deletes, this hands over the caller's Bundle instead of a fresh local one,
     * so whatever that Bundle holds reaches the service.
     */
    public int EmvDeleteService(Bundle input) {
        try {
            return getService().EmvDeleteService(input);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * The caller-owned Bundle is passed as is; the int is a status, with 255 on binder failure.
     */
    public int EmvGetService(Bundle output) {
        try {
            return getService().EmvGetService(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * The four Apple* methods below mirror the Emv* set and get calls: input and output travel in
     * caller Bundles, and ints report status.
     */
    public int AppleSetTerminal(Bundle input) {
        try {
            return getService().AppleSetTerminal(input);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    public int AppleGetTerminal(Bundle output) {
        try {
            return getService().AppleGetTerminal(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    public int AppleSetMerchant(Bundle input) {
        try {
            return getService().AppleSetMerchant(input);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Takes no Bundle from the caller and discards its local one, like EmvDeleteAid.
     */
    public int AppleDeleteMerchant() {
        try {
            Bundle output = new Bundle();
            return getService().AppleDeleteMerchant(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    public int AppleGetMerchant(Bundle output) {
        try {
            return getService().AppleGetMerchant(output);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Returns the service's string for the given index code. When the binder call throws, it
     * returns an empty string, which a caller cannot tell apart from the service itself returning
     * an empty string.
     */
    public String EmvGetChecksum(int index) {
        try {
            return getService().EmvGetChecksum(index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after the catch block has run, because the try block returns directly on
        // success.
        return "";
    }

    /**
     * Same flow and fallback as EmvGetChecksum, with the same index codes.
     */
    public String EmvGetVersion(int index) {
        try {
            return getService().EmvGetVersion(index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hands over the input Bundle and the listener object in one call, so the listener must
     * already be built when this is called. Returns the service's status, or 255 if the call
     * throws.
     */
    public int startTransaction(Bundle input, IPosEmvCoreListener listener) {
        try {
            return getService().startTransaction(input, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Takes no arguments, so it acts on whatever state the service currently holds. Returns 255 on
     * binder failure like the other int methods.
     */
    public int stopTransaction() {
        try {
            return getService().stopTransaction();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 255;
        }
    }

    /**
     * Void, so a failed binder call is only printed, and the caller gets no sign that the value
     * did not arrive.
     */
    public void onSetSelectResponse(int selected) {
        try {
            getService().onSetSelectResponse(selected);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same void forwarding as onSetSelectResponse, carrying a Bundle instead of an int.
     */
    public void onSetCardInfoResponse(Bundle cardInfo) {
        try {
            getService().onSetCardInfoResponse(cardInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Void as well; a binder failure here is only printed.
     */
    public void onSetPinResponse(Bundle pinInfo) {
        try {
            getService().onSetPinResponse(pinInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Void as well; the Bundle is passed unchanged and no status comes back.
     */
    public void onSetOnlineResponse(Bundle onlineInfo) {
        try {
            getService().onSetOnlineResponse(onlineInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Key names and int values for one Bundle layout. CAPABILITY takes one of four codes, 0 to 3,
     * and PROTOCOL one of two, 0 or 1, while DATA is a separate key with no listed values.
     */
    public static class AppleTerminalConstraints {
        public static final String CAPABILITY = "capability";
        public static final int CAPABILITY_SINGLE_MODE = 0;
        public static final int CAPABILITY_DUAL_MODE = 1;
        public static final int CAPABILITY_VAS_ONLY = 2;
        public static final int CAPABILITY_PAYMENT_ONLY = 3;

        public static final String PROTOCOL = "protocol";
        public static final int PROTOCOL_URL_ONLY = 0;
        public static final int PROTOCOL_FULL_VAS = 1;

        public static final String DATA = "data";

        /**
         * Tag constants are strings of hex digits, not numbers. DF01 here has the same text as the
         * delimiter tags in EmvServiceConstraints and EmvDrlConstraints, so a tag string alone
         * does not say which group it belongs to.
         */
        public static final String TAG_APPLE_SET_DELIMITER = "DF01";
        public static final String TAG_APPLE_SET_MERCHANT_ID = "9F25";
        public static final String TAG_APPLE_SET_MERCHANT_URL = "9F29";
        public static final String TAG_APPLE_SET_FILTER = "9F2B";
    }

    public static class EmvServiceConstraints {
        /**
         * Same text, Config, as the CONFIG keys in EmvTerminalConstraints and EmvDrlConstraints.
         */
        public static final String CONFIG = "Config";

    public static final String TAG_SERVICE_SET_DELIMITER = "DF01";

    public static final String TAG_SERVICE_SET_ID = "DF16";

    public static final String TAG_SERVICE_SET_PRIORITY = "DF17";

    public static final String TAG_SERVICE_SET_MANAGEMENT = "DF18";

    public static final String TAG_SERVICE_SET_DATA = "DF19";

    public static final String TAG_SERVICE_SET_PRMISS = "DF20";

    public static final String TAG_SERVICE_SET_PRMACQ = "DF21";

    /**
     * The PRMACQ delimiter is DF02, not the DF01 of TAG_SERVICE_SET_DELIMITER, so the two
     * delimiters differ within this group. TAG_PRMACQ_SET_KCV, by contrast, shares its DF32 text
     * with the zero-amount tags in EmvTerminalConstraints.
     */
    public static final String TAG_PRMACQ_SET_DELIMITER = "DF02";

    public static final String TAG_PRMACQ_SET_INDEX = "DF30";

    public static final String TAG_PRMACQ_SET_KEY = "DF31";

    public static final String TAG_PRMACQ_SET_KCV = "DF32";
    }

    /**
     * EMV Transaction Type
     */
    public static final int EMV_GOODS = 1;            /* goods */
    /**
     * Transaction type codes are consecutive, from EMV_GOODS at 1 up to EMV_SERVICE_CREATION at
     * 16; none of them is 0.
     */
    public static final int EMV_SERVICE = 2;          /* service */
    public static final int EMV_CASH = 3;             /* cash */
    public static final int EMV_CASHBACK = 4;         /* cashback */
    public static final int EMV_TRANSFER = 5;         /* transfer */
    public static final int EMV_PAYMENT = 6;          /* payment */
    public static final int EMV_ADMINISTRATIVE = 7;   /* administrative */
    public static final int EMV_DISBURSEMENT = 8;     /* disbursement */
    public static final int EMV_REFUND = 9;           /* refund */
    public static final int EMV_DEPOSIT = 10;         /* deposit */
    public static final int EMV_INQUIRY = 11;         /* inquiry */
    public static final int EMV_MONEY_ADD = 12;       /* money add */
    public static final int EMV_BALANCE_ENQUIRY = 13; /* Balance Enquiry */
    public static final int EMV_BALANCE_UPDATE = 14;  /* Balance Update */
    public static final int EMV_VOID = 15;            /* void */
    public static final int EMV_SERVICE_CREATION = 16;/* Service creation */

    /**
     * EMV Card Type
     */
    public static final int EMV_CARD_NOT = 0;
    /**
     * Card codes run 0 to 8, with EMV_CARD_NOT at 0. Their order differs from the TYPE_* codes in
     * EmvTerminalConstraints: EMV_CARD_UNIONPAY is 2 but TYPE_UNIONPAY is 4, so the two sets
     * cannot be used in place of each other.
     */
    public static final int EMV_CARD_VISA = 1;
    public static final int EMV_CARD_UNIONPAY = 2;
    public static final int EMV_CARD_MASTERCARD = 3;
    public static final int EMV_CARD_DISCOVER = 4;
    public static final int EMV_CARD_AMEX = 5;
    public static final int EMV_CARD_MIR = 6;
    public static final int EMV_CARD_RUPAY = 7;
    public static final int EMV_CARD_INTERAC = 8;

    /**
     * EMV Version/Checksum
     */
    public static final int GET_LIB_VERSION = 0;
    /**
     * For EmvGetVersion and EmvGetChecksum, codes 1 to 8 follow the same scheme order as the
     * EMV_CARD_* codes. The library version is 0, and Apple is set apart at 16.
     */
    public static final int GET_VERSION_EMV = 1;
    public static final int GET_VERSION_VISA = 2;
    public static final int GET_VERSION_MASTERCARD = 3;
    public static final int GET_VERSION_DISCOVER = 4;
    public static final int GET_VERSION_AMEX = 5;
    public static final int GET_VERSION_MIR = 6;
    public static final int GET_VERSION_RUPAY = 7;
    public static final int GET_VERSION_INTERAC = 8;
    public static final int GET_VERSION_APPLE = 16;

    /**
     * EMV Command
     */
    public static final int CMD_TRY_OTHER_APPLICATION = 0;
    /**
     * Command codes start at 0, like the PIN types below.
     */
    public static final int CMD_AMOUNT_CONFIG = 1;
    public static final int CMD_ISSUER_REFERRAL = 2;

    /**
     * EMV Pin Type
     */
    public static final int PIN_PLAIN_PIN = 0;           /* plain PIN */
    /**
     * PIN type codes run 0 to 2, starting with PIN_PLAIN_PIN at 0, unlike the device codes that
     * follow, which start at 1.
     */
    public static final int PIN_ONLINE_PIN = 1;          /* online PIN */
    public static final int PIN_ENCIPHER_PIN = 2;        /* enciphered PIN */

    /**
     * EMV Device Type
     */
    public static final int DEVICE_CONTACT = 1;
    /**
     * Device codes are 1, 2 and 4, powers of two with no shared bits. OR-ing contact and
     * contactless gives 1 | 2 = 3, and each bit can still be tested on its own.
     */
    public static final int DEVICE_CONTACTLESS = 2;
    public static final int DEVICE_MAGSTRIPE = 4;

    /**
     * Bundle key names, all camel-case strings, with the int values some keys take declared right
     * after them, as ENCRYPT_MODE is followed by ENCRYPT_MODE_ECB and ENCRYPT_MODE_CBC.
     */
    public static class EmvTransDataConstraints {
        public static final String TRANS_TYPE = "transType";

        public static final String TRANS_MODE = "transMode";

        public static final String TRANS_TIMEOUT = "transTimeout";

        public static final String TRANS_DATE = "transDate";

        public static final String TRANS_TIME = "transTime";

        public static final String TRANS_AMOUNT = "transAmount";

        public static final String TRANS_AMOUNT_OTHER = "transAmountOther";

        public static final String AMOUNT_CONFIG = "amountConfig";

        public static final String OPEN_ENCRYPT = "openEncrypt";

        public static final String ACCOUNT_MASK_HEAD = "accountMaskHead";

        public static final String ACCOUNT_MASK_TAIL = "accountMaskTail";

        public static final String SPECIAL_MAGSTRIPE = "specialMagstripe";

        public static final String TRANS_FALLBACK = "transFallback";

        public static final String SPECIAL_CONTACT = "specialContact";

        public static final String GOOGLE_SMART_TAP = "googleSmartTap";

        public static final String APPLE_VAS = "appleVas";

        public static final String ENCRYPT_MODE = "encryptMode";
        /**
         * Both mode values are non-zero, so 0 is not one of the listed modes.
         */
        public static final int ENCRYPT_MODE_ECB = 1;
        public static final int ENCRYPT_MODE_CBC = 2;

        public static final String ENCRYPT_KEY_MODE = "encryptKeyMode";
        /**
         * Only one key-mode value is defined, and it is 1.
         */
        public static final int ENCRYPT_KEY_MODE_TRANS_ARMOR = 1;

        public static final String ENCRYPT_VECTOR = "encryptVector";

        public static final String ENCRYPT_KEY_INDEX = "encryptKeyIndex";

        public static final String ENCRYPT_PADDING = "encryptPadding";

        public static final String ENCRYPT_TYPE = "encryptType";
        /**
         * Encryption type codes are consecutive, from 1 to 6.
         */
        public static final int ENCRYPT_TYPE_TDK = 1;
        public static final int ENCRYPT_TYPE_DUKPT_MAC = 2;
        public static final int ENCRYPT_TYPE_DUKPT_DATA_REQUEST = 3;
        public static final int ENCRYPT_TYPE_DUKPT_DATA_RESPONSE = 4;
        public static final int ENCRYPT_TYPE_DUKPT_PIN = 5;
        public static final int ENCRYPT_TYPE_RSA = 6;

        public static final String RSA_TRANS_ARMOR_KEY_ID = "rsaTransArmorKeyId";

        public static final String RSA_TRANS_ARMOR_POS_ID = "rsaTransArmorPosId";


        // ENCRYPT_OPEN_CONTACT value: 0x01 << 0
        public static final int ENCRYPT_OPEN_CONTACT = 1 << 0;

        // ENCRYPT_OPEN_CONTACTLESS value: 0x01 << 1
        public static final int ENCRYPT_OPEN_CONTACTLESS = 1 << 1;

        // ENCRYPT_OPEN_MAGSTRIPE value: 0x01 << 2
        public static final int ENCRYPT_OPEN_MAGSTRIPE = 1 << 2;

        /**
         * The ENCRYPT_OPEN_* flags just above are 1, 2 and 4, the same numbers as DEVICE_CONTACT,
         * DEVICE_CONTACTLESS and DEVICE_MAGSTRIPE. Combining contact and magstripe gives 1 | 4 =
         * 5.
         */
        public static final String ENCRYPT_MAGSTRIPE = "encryptMagstripe";

        public static final String ENCRYPT_CONTACT = "encryptContact";

        public static final String ENCRYPT_CONTACTLESS = "encryptContactless";

        public static final String ENCRYPT_EMV_DATA = "encryptEmvData";

        public static final String ENCRYPT_BASE64 = "encryptBase64";

        public static final String ENCRYPT_SHA1 = "encryptSHA1";
    }

    /**
     * Three track keys and CARD, plus OUT_* keys whose string values drop the out prefix; for
     * example, OUT_AMOUNT is amount and OUT_CONFIRM is confirm.
     */
    public static class EmvCardInfoConstraints {
        public static final String TRACK1 = "track1";
        public static final String TRACK2 = "track2";
        public static final String TRACK3 = "track3";
        public static final String CARD = "card";

        public static final String OUT_AMOUNT = "amount";
        public static final String OUT_AMOUNT_OTHER = "amountOther";
        public static final String OUT_CONFIRM = "confirm";
    }

    /**
     * VERIFY_* are result codes 0 to 4, with VERIFY_SUCCESS at 0.
     */
    public static class EmvPinConstraints {
        // VERIFY_SUCCESS value: 0
        public static final int VERIFY_SUCCESS = 0;
        
        // VERIFY_NO_PASSWORD value: 1
        public static final int VERIFY_NO_PASSWORD = 1;
        
        // VERIFY_PIN_BLOCK value: 2
        public static final int VERIFY_PIN_BLOCK = 2;
        
        // VERIFY_ERROR value: 3
        public static final int VERIFY_ERROR = 3;
        
        // VERIFY_CANCELED value: 4
        public static final int VERIFY_CANCELED = 4;
        
        /**
         * The keys from here on are camel-case strings, as in EmvTransDataConstraints.
         */
        public static final String PIN_ENCRYPT = "pinEncrypt";

        public static final String PIN_TYPE = "pinType";
        
        public static final String PIN_BYPASS = "pinBypass";
	    
        public static final String PIN_COUNTER = "pinCounter";
        public static final String PIN_CARD = "pinCard";
        public static final String PIN_CARD_RANDOM = "pinCardRandom";
        public static final String PIN_MODULE = "pinModule";
        public static final String PIN_EXPONENT = "pinExponent";
        
        /**
         * Unlike EmvCardInfoConstraints, these OUT_* keys keep the out prefix in their text; for
         * example, OUT_PIN_BLOCK is outPinBlock.
         */
        public static final String OUT_PIN_BLOCK = "outPinBlock";
	    public static final String OUT_PIN_TRY_COUNTER = "outPinTryCounter";
	    public static final String OUT_PIN_VERIFY_RESULT = "outPinVerifyResult";
    }

    /**
     * Online result codes run 0 to 3, with EMV_ONLINE_APPROVE at 0.
     */
    public static class EmvOnlineConstraints {
        // EMV_ONLINE_APPROVE value: 0
        public static final int EMV_ONLINE_APPROVE = 0;
        
        // EMV_ONLINE_FAIL value: 1
        public static final int EMV_ONLINE_FAIL = 1;
        
        // EMV_ONLINE_DENIAL value: 2
        public static final int EMV_ONLINE_DENIAL = 2;
        
        // EMV_ONLINE_REFER_TO_CARD_ISSUER value: 3
        public static final int EMV_ONLINE_REFER_TO_CARD_ISSUER = 3;

        /**
         * EMV_DATA, APPLE_DATA, APPLE_MERCHANT, APPLE_RESULT, ENCRYPT_DATA and ENCRYPT_RESULT have
         * exactly the same text as the keys of the same names in EmvResultConstraints, so
         * constants from either class address the same Bundle entries.
         */
        public static final String EMV_DATA = "emvData";
        public static final String APPLE_DATA = "appleData";
        public static final String APPLE_MERCHANT = "appleMerchant";
	    public static final String APPLE_RESULT = "appleResult";
	    public static final String ENCRYPT_DATA = "encryptData";
	    public static final String ENCRYPT_RESULT = "encryptResult";
        
        /**
         * These OUT_* keys keep the out prefix, as in EmvPinConstraints.
         */
        public static final String OUT_ISSUER_SCRIPT = "outIssuerScript";
        public static final String OUT_AUTH_RESP_CODE = "outAuthRespCode";
        public static final String OUT_SPECIAL_AUTH_RESP_CODE = "outSpecialAuthRespCode";
        public static final String OUT_AUTH_DATA = "outAuthData";
        public static final String OUT_AUTH_CODE = "outAuthCode";
    }

    /**
     * CVM_* codes run 0 to 2, with CVM_NO_CVM at 0.
     */
    public static class EmvResultConstraints {
        // CVM_NO_CVM value: 0
        public static final int CVM_NO_CVM = 0;

        // CVM_SIGNATURE value: 1
        public static final int CVM_SIGNATURE = 1;

        // CVM_CONFIRMATION_CODE_VERIFIED value: 2
        public static final int CVM_CONFIRMATION_CODE_VERIFIED = 2;

        /**
         * The six string keys in this class repeat text from EmvOnlineConstraints; only
         * SCRIPT_RESULT and CVM are new.
         */
        public static final String EMV_DATA = "emvData";

        public static final String APPLE_DATA = "appleData";

        public static final String APPLE_MERCHANT = "appleMerchant";

        public static final String APPLE_RESULT = "appleResult";

        public static final String SCRIPT_RESULT = "scriptResult";

        public static final String CVM = "cvm";

        public static final String ENCRYPT_RESULT = "encryptResult";

        public static final String ENCRYPT_DATA = "encryptData";
    }

    /**
     * Holds TYPE_* codes, the CONFIG key, terminal setting key names and per-scheme tag strings.
     * The TYPE_* codes cover 1 to 10 but are not declared in numeric order: TYPE_MASTERCARD is 5
     * and TYPE_UNIONPAY 4, while TYPE_INTERAC is 10 (0x000a) and TYPE_RUPAY 9.
     */
    public static class EmvTerminalConstraints {
    // TYPE_TERMINAL value: 0x0001
    public static final int TYPE_TERMINAL = 0x0001;
    // TYPE_CONFIG value: 0x0002
    public static final int TYPE_CONFIG = 0x0002;
    // TYPE_VISA value: 0x0003
    public static final int TYPE_VISA = 0x0003;
    // TYPE_MASTERCARD value: 0x0005
    public static final int TYPE_MASTERCARD = 0x0005;
    // TYPE_UNIONPAY value: 0x0004
    public static final int TYPE_UNIONPAY = 0x0004;
    // TYPE_DISCOVER value: 0x0006
    public static final int TYPE_DISCOVER = 0x0006;
    // TYPE_AMEX value: 0x0007
    public static final int TYPE_AMEX = 0x0007;
    // TYPE_MIR value: 0x0008
    public static final int TYPE_MIR = 0x0008;
    // TYPE_INTERAC value: 0x000a
    public static final int TYPE_INTERAC = 0x000a;
    // TYPE_RUPAY value: 0x0009
    public static final int TYPE_RUPAY = 0x0009;

    /**
     * The setting keys that follow are capitalised words, unlike the camel-case keys in
     * EmvTransDataConstraints; for example, TERMINAL_ID is TerminalId.
     */
    public static final String CONFIG = "Config";
    // terminal country code
    public static final String TERMINAL_COUNTRY_CODE = "TerminalCountryCode";
    // terminal ID
    public static final String TERMINAL_ID = "TerminalId";
    // terminal type
    public static final String TERMINAL_TYPE = "TerminalType";
    // transaction currency code
    public static final String TRANS_CURRENCY_CODE = "TransCurrencyCode";
    // transaction currency exponent
    public static final String TRANS_CURRENCY_EXP = "TransCurrencyExp";
    // transaction reference currency code
    public static final String TRANS_REFER_CURRENCY_CODE = "TransReferCurrencyCode";
    // transaction reference currency exponent
    public static final String TRANS_REFER_CURRENCY_EXP = "TransReferCurrencyExp";
    // terminal capability
    public static final String TERMINAL_CAPABILITY = "TerminalCapability";
    // terminal extended capability
    public static final String TERMINAL_EX_CAPABILITY = "TerminalExCapability";
    // terminal entry mode
    public static final String TERMINAL_ENTRY_MODE = "TerminalEntryMode";
    // merchant category code
    public static final String MERCHANT_CATEGORY_CODE = "MerchantCategoryCode";
    // card acceptor ID
    public static final String MERCHANT_ID = "MerchantId";
    // card acceptor name/location
    public static final String MERCHANT_NAME = "MerchantName";
    // terminal interface device serial number
    public static final String IFD_SERIAL_NUMBER = "IfdSerialNumber";
    // default TDOL
    public static final String DEFAULT_TDOL = "DefaultTDOL";
    // default DDOL
    public static final String DEFAULT_DDOL = "DefaultDDOL";
    // floor limit checking
    public static final String FLOOR_LIMIT_CHECKING = "FloorLimitChecking";
    // random transaction selection
    public static final String RANDOM_TRANSACTION_SELECTION = "RandomTransactionSelection";
    // velocity checking
    public static final String VELOCITY_CHECKING = "VelocityChecking";
    // exception file
    public static final String EXCEPTION_FILE = "ExceptionFile";
    // PSE
    public static final String PSE = "Pse";
    // forced online
    public static final String FORCED_ONLINE = "ForcedOnline";
    // forced accept
    public static final String FORCED_ACCEPT = "ForcedAccept";
    // revocation of issuer public key
    public static final String REVOCATION_ISSUER_PUBLIC_KEY = "RevocationIssuerPublicKey";
    // bypass PIN entry
    public static final String BYPASS_PIN_ENTRY = "BypassPINEntry";
    // subsequent bypass PIN entry
    public static final String SUBSEQUENT_BYPASS_PIN_ENTRY = "SubsequentBypassPINEntry";
    // get data for PIN try counter
    public static final String GET_DATA_FOR_PIN_COUNTER = "GetDataForPINCounter";
    // card holder confirm
    public static final String CARD_HOLDER_CONFIRM = "CardHolderConfirm";
    // language select
    public static final String LANGUAGE_SELECT = "LanguageSelect";
    // issuer referral
    public static final String ISSUER_REFERRAL = "IssuerReferral";
    // unable to go online
    public static final String UNABLE_TO_GO_ONLINE = "UnableToGoOnline";

    /**
     * Tag strings repeat across schemes. DF32 and DF30 appear for all five schemes that have
     * zero-amount and entry-point tags, and 9F66 is used by every qualifier tag except
     * TAG_AMEX_SET_QUALIFIERS, which is 9F6E. A tag alone therefore does not identify the scheme.
     */
    public static final String TAG_VISA_SET_STATUS_ZERO_AMOUNT = "DF32";

    public static final String TAG_VISA_SET_QUALIFIERS = "9F66";

    public static final String TAG_VISA_SET_ENTRY_POINT = "DF30";

    public static final String TAG_VISA_SET_KERNEL_CONFIG = "DF1B";

    /**
     * Most TAG_MASTERCARD_SET_* strings have six hex digits, while 9F6D and 9F7E have four. None
     * of them equals a tag used by another scheme in this class.
     */
    public static final String TAG_MASTERCARD_SET_RRP_MAX_GRACE = "DF8133";

    public static final String TAG_MASTERCARD_SET_RRP_MIN_GRACE = "DF8132";

    public static final String TAG_MASTERCARD_SET_RRP_RAPDU_EXPECTED = "DF8135";

    public static final String TAG_MASTERCARD_SET_RRP_CAPDU_EXPECTED = "DF8134";

    public static final String TAG_MASTERCARD_SET_RRP_MISMATCH_THRESHOLD = "DF8137";

    public static final String TAG_MASTERCARD_SET_RRP_ACCURACY_THRESHOLD = "DF8136";

    public static final String TAG_MASTERCARD_SET_KERNEL_CONFIG = "DF811B";

    public static final String TAG_MASTERCARD_SET_DEFAULT_UDOL = "DF811A";

    public static final String TAG_MASTERCARD_SET_MAGSTRIPE_NO_CVM_CAPABILITIES = "DF812C";

    public static final String TAG_MASTERCARD_SET_MAGSTRIPE_CVM_CAPABILITIES = "DF811E";

    public static final String TAG_MASTERCARD_SET_MAGSTRIPE_APP_VERSION = "9F6D";

    public static final String TAG_MASTERCARD_SET_MOBILE_SUPPORT_INDICATOR = "9F7E";

    public static final String TAG_MASTERCARD_SET_NO_CVM_CAPABILITIES = "DF8119";

    public static final String TAG_MASTERCARD_SET_CVM_CAPABILITIES = "DF8118";

    public static final String TAG_MASTERCARD_SET_KERNEL_ID = "DF810C";

    public static final String TAG_DISCOVER_SET_STATUS_ZERO_AMOUNT = "DF32";

    public static final String TAG_DISCOVER_SET_QUALIFIERS = "9F66";

    public static final String TAG_DISCOVER_SET_ENTRY_POINT = "DF30";

    /**
     * Same DF32 and DF30 text as the other schemes, but the qualifiers tag two lines below is 9F6E
     * rather than 9F66.
     */
    public static final String TAG_AMEX_SET_STATUS_ZERO_AMOUNT = "DF32";

    public static final String TAG_AMEX_SET_QUALIFIERS = "9F6E";

    public static final String TAG_AMEX_SET_ENTRY_POINT = "DF30";

    /**
     * Same DF1B text as TAG_VISA_SET_KERNEL_CONFIG.
     */
    public static final String TAG_AMEX_SET_KERNEL_CONFIG = "DF1B";

    public static final String TAG_UNIONPAY_SET_STATUS_ZERO_AMOUNT = "DF32";

    public static final String TAG_UNIONPAY_SET_QUALIFIERS = "9F66";

    public static final String TAG_UNIONPAY_SET_ENTRY_POINT = "DF30";

    public static final String TAG_MIR_SET_STATUS_ZERO_AMOUNT = "DF32";

    public static final String TAG_MIR_SET_QUALIFIERS = "9F66";

    public static final String TAG_MIR_SET_ENTRY_POINT = "DF30";
    }
    /**
     * DRL TYPE_* numbering is separate from EmvTerminalConstraints: TYPE_VISA is 1 here but 3
     * there, and TYPE_AMEX is 2 here but 7 there.
     */
    public static class EmvDrlConstraints {
        public static final String CONFIG = "Config";

        public static final int TYPE_VISA = 0x0001;
        public static final int TYPE_AMEX = 0x0002;
        
        public static final String TAG_DRL_SET_PROGRAM_ID = "9F5A";
        
        public static final String TAG_DRL_SET_TRANSACTION_LIMIT = "DF23";
        
        public static final String TAG_DRL_SET_CVM_REQUIRED_LIMIT = "DF24";
        
        public static final String TAG_DRL_SET_FLOOR_LIMIT = "DF25";
        /**
         * DF30 and DF32 have the same text as the entry-point and zero-amount tags in
         * EmvTerminalConstraints, and DF01 below matches the delimiter in the service and Apple
         * groups.
         */
        public static final String TAG_DRL_SET_ENTRY_POINT = "DF30";
        public static final String TAG_DRL_SET_STATUS_ZERO_AMOUNT = "DF32";
        public static final String TAG_DRL_SET_DELIMITER = "DF01";
    }
}
