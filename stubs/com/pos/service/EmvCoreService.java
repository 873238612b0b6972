// Stand-in for the POS terminal's system service "com.pos.service.emvcore", for runs under
// Robolectric: EMV parameter lists kept in memory and a simulated card transaction that asks the
// app through the listener, one step per reply.
package com.pos.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.pos.sdk.emvcore.IPosEmvCore;
import com.pos.sdk.emvcore.IPosEmvCoreListener;
import com.pos.sdk.emvcore.POIEmvCoreManager;
import com.pos.sdk.emvcore.POIEmvCoreManager.EmvCardInfoConstraints;
import com.pos.sdk.emvcore.POIEmvCoreManager.EmvOnlineConstraints;
import com.pos.sdk.emvcore.POIEmvCoreManager.EmvPinConstraints;
import com.pos.sdk.emvcore.POIEmvCoreManager.EmvTransDataConstraints;
import com.pos.sdk.emvcore.PosEmvAid;
import com.pos.sdk.emvcore.PosEmvCapk;
import com.pos.sdk.emvcore.PosEmvExceptionFile;
import com.pos.sdk.emvcore.PosEmvRevocationIPK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmvCoreService extends IPosEmvCore.Stub {
    final List<PosEmvAid> mAids = new ArrayList<PosEmvAid>();
    final List<PosEmvCapk> mCapks = new ArrayList<PosEmvCapk>();
    final List<PosEmvExceptionFile> mExceptionFiles = new ArrayList<PosEmvExceptionFile>();
    final List<PosEmvRevocationIPK> mRevokedIpks = new ArrayList<PosEmvRevocationIPK>();
    final Map<Integer, Bundle> mTerminal = new HashMap<Integer, Bundle>();
    final Map<Integer, Bundle> mDrl = new HashMap<Integer, Bundle>();
    final Bundle mService = new Bundle();
    final Bundle mAppleTerminal = new Bundle();
    final Bundle mAppleMerchant = new Bundle();
    /** The card in the reader: its track 2 equivalent data. */
    public String track2 = "4761739001010010=25122011143804400000";
    IPosEmvCoreListener mListener;
    Bundle mTrans;

    static <T> int add(List<T> list, T item) {
        if (item == null) {
            return -1;
        }
        list.add(item);
        return 0;
    }

    static int put(Map<Integer, Bundle> map, int type, Bundle bundle) {
        if (bundle == null) {
            return -1;
        }
        map.put(type, new Bundle(bundle));
        return 0;
    }

    static int get(Bundle from, Bundle out) {
        if (from == null || from.isEmpty() || out == null) {
            return -1;
        }
        out.putAll(from);
        return 0;
    }

    static int set(Bundle to, Bundle in) {
        if (in == null) {
            return -1;
        }
        to.clear();
        to.putAll(in);
        return 0;
    }

    public int EmvSetAid(PosEmvAid aid) {
        return add(mAids, aid);
    }

    public int EmvDeleteAid(Bundle bundle) {
        mAids.clear();
        return 0;
    }

    public List<PosEmvAid> EmvGetAid(Bundle bundle) {
        return new ArrayList<PosEmvAid>(mAids);
    }

    public int EmvSetCapk(PosEmvCapk capk) {
        return add(mCapks, capk);
    }

    public int EmvDeleteCapk(Bundle bundle) {
        mCapks.clear();
        return 0;
    }

    public List<PosEmvCapk> EmvGetCapk(Bundle bundle) {
        return new ArrayList<PosEmvCapk>(mCapks);
    }

    public int EmvSetExceptionFile(PosEmvExceptionFile file) {
        return add(mExceptionFiles, file);
    }

    public int EmvDeleteExceptionFile(Bundle bundle) {
        mExceptionFiles.clear();
        return 0;
    }

    public List<PosEmvExceptionFile> EmvGetExceptionFile(Bundle bundle) {
        return new ArrayList<PosEmvExceptionFile>(mExceptionFiles);
    }

    public int EmvSetRevocationIPK(PosEmvRevocationIPK ipk) {
        return add(mRevokedIpks, ipk);
    }

    public int EmvDeleteRevocationIPK(Bundle bundle) {
        mRevokedIpks.clear();
        return 0;
    }

    public List<PosEmvRevocationIPK> EmvGetRevocationIPK(Bundle bundle) {
        return new ArrayList<PosEmvRevocationIPK>(mRevokedIpks);
    }

    public int EmvSetTerminal(int type, Bundle bundle) {
        return put(mTerminal, type, bundle);
    }

    public int EmvGetTerminal(int type, Bundle bundle) {
        return get(mTerminal.get(type), bundle);
    }

    public int EmvSetDRL(int type, Bundle bundle) {
        return put(mDrl, type, bundle);
    }

    public int EmvDeleteDRL(int type, Bundle bundle) {
        return mDrl.remove(type) != null ? 0 : -1;
    }

    public int EmvGetDRL(int type, Bundle bundle) {
        return get(mDrl.get(type), bundle);
    }

    public int EmvSetService(Bundle bundle) {
        return set(mService, bundle);
    }

    public int EmvDeleteService(Bundle bundle) {
        mService.clear();
        return 0;
    }

    public int EmvGetService(Bundle bundle) {
        return get(mService, bundle);
    }

    public int AppleSetTerminal(Bundle bundle) {
        return set(mAppleTerminal, bundle);
    }

    public int AppleGetTerminal(Bundle bundle) {
        return get(mAppleTerminal, bundle);
    }

    public int AppleSetMerchant(Bundle bundle) {
        return set(mAppleMerchant, bundle);
    }

    public int AppleDeleteMerchant(Bundle bundle) {
        mAppleMerchant.clear();
        return 0;
    }

    public int AppleGetMerchant(Bundle bundle) {
        return get(mAppleMerchant, bundle);
    }

    /** Hex hash of the terminal parameters of one type; null when none are set. */
    public String EmvGetChecksum(int type) {
        Bundle terminal = mTerminal.get(type);
        return terminal == null ? null : String.format("%08X", new java.util.TreeMap<String, Object>(toMap(terminal)).toString().hashCode());
    }

    static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (String key : bundle.keySet()) {
            map.put(key, String.valueOf(bundle.get(key)));
        }
        return map;
    }

    public String EmvGetVersion(int type) {
        return type == POIEmvCoreManager.GET_LIB_VERSION ? "stand-in" : null;
    }

    /**
     * Needs an AID and no running transaction. With more than one AID the app selects one first;
     * then it confirms the card, enters the PIN and answers the online request.
     */
    public int startTransaction(Bundle bundle, IPosEmvCoreListener listener) throws RemoteException {
        if (mListener != null || listener == null || bundle == null || mAids.isEmpty()) {
            return -1;
        }
        mListener = listener;
        mTrans = new Bundle(bundle);
        if (mAids.size() > 1) {
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < mAids.size(); i++) {
                names.add("AID " + (i + 1));
            }
            listener.onSelectApplication(names);
        } else {
            onSetSelectResponse(0);
        }
        return 0;
    }

    public int stopTransaction() throws RemoteException {
        return finish(EmvOnlineConstraints.EMV_ONLINE_FAIL, new Bundle());
    }

    int finish(int result, Bundle info) throws RemoteException {
        IPosEmvCoreListener listener = mListener;
        if (listener == null) {
            return -1;
        }
        mListener = null;
        listener.onTransactionResult(result, info);
        return 0;
    }

    public void onSetSelectResponse(int index) throws RemoteException {
        if (mListener == null) {
            return;
        }
        if (index < 0 || index >= mAids.size()) {
            finish(EmvOnlineConstraints.EMV_ONLINE_FAIL, new Bundle());
            return;
        }
        Bundle card = new Bundle();
        card.putString(EmvCardInfoConstraints.TRACK2, track2);
        card.putString(EmvCardInfoConstraints.CARD, track2.substring(0, track2.indexOf('=')));
        mListener.onConfirmCardInfo(POIEmvCoreManager.DEVICE_CONTACT, card);
    }

    public void onSetCardInfoResponse(Bundle bundle) throws RemoteException {
        if (mListener == null) {
            return;
        }
        if (bundle == null || !bundle.getBoolean(EmvCardInfoConstraints.OUT_CONFIRM)) {
            finish(EmvOnlineConstraints.EMV_ONLINE_FAIL, new Bundle());
            return;
        }
        Bundle pin = new Bundle();
        pin.putInt(EmvPinConstraints.PIN_TYPE, POIEmvCoreManager.PIN_ONLINE_PIN);
        pin.putInt(EmvPinConstraints.PIN_COUNTER, 3);
        mListener.onRequestInputPin(pin);
    }

    public void onSetPinResponse(Bundle bundle) throws RemoteException {
        if (mListener == null) {
            return;
        }
        if (bundle == null || bundle.getByteArray(EmvPinConstraints.OUT_PIN_BLOCK) == null) {
            finish(EmvOnlineConstraints.EMV_ONLINE_FAIL, new Bundle());
            return;
        }
        // Tag 9F02 amount and tag 57 track 2 equivalent data, as text TLV.
        String amount = String.format("%012d", Long.parseLong(String.valueOf(mTrans.get(EmvTransDataConstraints.TRANS_AMOUNT))));
        String t2 = track2.replace('=', 'D');
        Bundle online = new Bundle();
        online.putString(EmvOnlineConstraints.EMV_DATA, "9F0206" + amount + "57" + String.format("%02X", (t2.length() + 1) / 2) + (t2.length() % 2 == 0 ? t2 : t2 + "F"));
        mListener.onRequestOnlineProcess(online);
    }

    /** Approved when the host's authorisation response code is "00", denied otherwise. */
    public void onSetOnlineResponse(Bundle bundle) throws RemoteException {
        if (mListener == null) {
            return;
        }
        boolean approved = bundle != null && "00".equals(bundle.getString(EmvOnlineConstraints.OUT_AUTH_RESP_CODE));
        Bundle result = new Bundle();
        result.putString(POIEmvCoreManager.EmvResultConstraints.EMV_DATA, "8A02" + (approved ? "3030" : "3035"));
        finish(approved ? EmvOnlineConstraints.EMV_ONLINE_APPROVE : EmvOnlineConstraints.EMV_ONLINE_DENIAL, result);
    }
}
