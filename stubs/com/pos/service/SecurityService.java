// Stand-in for the POS terminal's security (PED) system service behind IPosSecurity, for runs
// under Robolectric: keys kept in memory, DES/3DES, MAC, KCV, random numbers, DUKPT key serial
// numbers, named key entries and a PIN entry that can be cancelled. Calls for hardware this
// stand-in does not have (SM2/SM3 chip, sensors, RSA engine) return -1.
package com.pos.service;

import android.os.IBinder;

import com.pos.sdk.security.IPosSecurity;
import com.pos.sdk.security.IPosSecurityListener;
import com.pos.sdk.security.PedKcvInfo;
import com.pos.sdk.security.PedKeyInfo;
import com.pos.sdk.security.PedRsaPinKey;
import com.pos.sdk.utils.PosByteArray;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityService extends IPosSecurity.Stub {
    final List<IPosSecurityListener> mListeners = new ArrayList<IPosSecurityListener>();
    final Map<Integer, byte[]> mKeys = new HashMap<Integer, byte[]>();
    final TreeMap<String, byte[]> mEntries = new TreeMap<String, byte[]>();
    final Map<Integer, byte[]> mKsn = new HashMap<Integer, byte[]>();
    final Map<Integer, byte[][]> mRsaKeys = new HashMap<Integer, byte[][]>();
    final Map<Integer, Integer> mWriteKeyResults = new HashMap<Integer, Integer>();
    final List<PedKeyInfo> mWrittenKeys = new ArrayList<PedKeyInfo>();
    IBinder mPinCallback;
    byte[] mKeyTag;
    int mTimeout;
    int mInterByteTimeout;
    boolean mAppServiceState;
    int mWriteKeyResult;

    static void fill(PosByteArray out, byte[] bytes) {
        out.buffer = bytes;
        out.len = bytes == null ? 0 : bytes.length;
    }

    /** 3DES (DES for an 8-byte key) ECB over data zero-padded to 8 bytes. */
    static byte[] des(boolean encrypt, byte[] key, byte[] data) {
        try {
            byte[] k = key.length == 8 ? concat(key, key, key) : key.length == 16 ? concat(key, Arrays.copyOf(key, 8)) : key;
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    static byte[] concat(byte[]... parts) {
        byte[] out = new byte[0];
        for (byte[] p : parts) {
            int at = out.length;
            out = Arrays.copyOf(out, at + p.length);
            System.arraycopy(p, 0, out, at, p.length);
        }
        return out;
    }

    public void registerListener(IPosSecurityListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(IPosSecurityListener listener) {
        mListeners.remove(listener);
    }

    /** mode 1 encrypts, 0 decrypts data with the key at keyIndex. */
    public int PedCalDes(int mode, int keyIndex, byte[] data, PosByteArray dataOut) {
        byte[] key = mKeys.get(keyIndex);
        if (key == null || data == null) {
            return -1;
        }
        fill(dataOut, des(mode == 1, key, data));
        return 0;
    }

    public int PedWriteKey(PedKeyInfo keyInfo, PedKcvInfo kcvInfo) {
        return add(keyInfo);
    }

    int add(PedKeyInfo keyInfo) {
        if (keyInfo == null) {
            return -1;
        }
        mWrittenKeys.add(keyInfo);
        return 0;
    }

    /** Initial DUKPT key: the key is kept under dukptIndex and its KSN starts the counter. */
    public int PedWriteTIK(int dukptIndex, int procMode, int keyIndex, byte[] ksn, byte[] iKey, PedKcvInfo kcvInfo) {
        if (ksn == null || ksn.length != 10 || iKey == null) {
            return -1;
        }
        mKeys.put(dukptIndex, iKey.clone());
        mKsn.put(dukptIndex, ksn.clone());
        return 0;
    }

    /** Starts a PIN entry for the callback; the key must exist and no other entry run. */
    public int PedGetPinBlock(int pinAlgMode, int encryptIndex, int macAlgMode, int macIndex, byte[] cardNo, String supportPinLen, IBinder callback) {
        if (mPinCallback != null || !mKeys.containsKey(encryptIndex) || callback == null) {
            return -1;
        }
        mPinCallback = callback;
        return 0;
    }

    public int PedTestPinBlock(IBinder callback) {
        return callback != null && callback.equals(mPinCallback) ? 0 : -1;
    }

    /** CBC-MAC (3DES) over the zero-padded message, 8 bytes. */
    public int PedGetMac(int keyIndex, int macMode, byte[] macIn, PosByteArray macOut) {
        byte[] key = mKeys.get(keyIndex);
        if (key == null || macIn == null) {
            return -1;
        }
        byte[] mac = new byte[8];
        byte[] padded = Arrays.copyOf(macIn, (macIn.length + 7) / 8 * 8);
        for (int i = 0; i < padded.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                mac[j] ^= padded[i + j];
            }
            mac = des(true, key, mac);
        }
        fill(macOut, mac);
        return 0;
    }

    /** The MAC with the DUKPT key, and its KSN, which is then advanced. */
    public int PedGetMacDukpt(int keyIndex, int macMode, byte[] macIn, PosByteArray macOut, PosByteArray ksn) {
        int ret = PedGetMac(keyIndex, macMode, macIn, macOut);
        if (ret == 0 && PedGetDukptKsn(keyIndex, ksn) == 0) {
            return PedDukptIncreaseKsn(keyIndex);
        }
        return -1;
    }

    public int PedVerifyPlainPin(int pinAlgMode, int pinType, int pinBlock, String supportPinLen, IBinder callback) {
        return -1;
    }

    public int PedVerifyCipherPin(int encryptIndex, int pinAlgMode, int pinType, String supportPinLen, PedRsaPinKey pinKey, IBinder callback) {
        return -1;
    }

    /** First three bytes of the key's encryption of eight zero bytes. */
    public int PedGetKcv(int encryptIndex, int keyIndex, PedKcvInfo kcvInfo, PosByteArray kcvOut) {
        byte[] key = mKeys.get(keyIndex);
        if (key == null) {
            return -1;
        }
        fill(kcvOut, Arrays.copyOf(des(true, key, new byte[8]), 3));
        return 0;
    }

    /** Stores keyData (8, 16 or 24 bytes) under keyIndex. */
    public int PedWriteKeyVar(int alg, int keyIndex, byte[] keyData) {
        if (keyData == null || (keyData.length != 8 && keyData.length != 16 && keyData.length != 24)) {
            return -1;
        }
        mKeys.put(keyIndex, keyData.clone());
        return 0;
    }

    public int PedSetIntervalTime(int timeout, int interByteTimeout) {
        mTimeout = timeout;
        mInterByteTimeout = interByteTimeout;
        return 0;
    }

    public int PedSetKeyTag(byte[] keyName) {
        mKeyTag = keyName;
        return 0;
    }

    public int PedErase() {
        mKeys.clear();
        mEntries.clear();
        mKsn.clear();
        mRsaKeys.clear();
        mWrittenKeys.clear();
        return 0;
    }

    public int PedGetRsaKey(int checkMode, int bothBitMode, int keyIndex) {
        return mRsaKeys.containsKey(keyIndex) ? 0 : -1;
    }

    public int PedWriteRsaKey(int keyIndex, byte[] publicKeyBuf, byte[] privateKeyBuf) {
        mRsaKeys.put(keyIndex, new byte[][]{publicKeyBuf, privateKeyBuf});
        return 0;
    }

    /** The public key; the private key never leaves the PED, so privateKeyBuf stays empty. */
    public int PedReadRsaKey(int keyIndex, PosByteArray publicKeyBuf, PosByteArray privateKeyBuf, PosByteArray keyInfoBuf) {
        byte[][] pair = mRsaKeys.get(keyIndex);
        if (pair == null) {
            return -1;
        }
        fill(publicKeyBuf, pair[0]);
        fill(keyInfoBuf, new byte[]{(byte) keyIndex});
        return 0;
    }

    public int PedCalcRsa(int flag, int keyIndex, byte[] rsaIn, PosByteArray rsaOut) {
        return -1;
    }

    /** Encrypts the source key under the destination key and stores the result at the destination. */
    public int PedWriteProtectKey(int destEncryptIndex, int destKeyIndex, int srcEncryptIndex, byte[] srcKeyNo, int len, int dukpt) {
        byte[] kek = mKeys.get(destEncryptIndex);
        byte[] src = mKeys.get(srcEncryptIndex);
        if (kek == null || src == null) {
            return -1;
        }
        mKeys.put(destKeyIndex, des(true, kek, src));
        return 0;
    }

    public int PedDukptDes(int mode, int keyIndex, byte[] dataIO, int inLen, byte[] ksn, PosByteArray dataOut, PosByteArray returnKsn) {
        byte[] key = mKeys.get(keyIndex);
        if (key == null || dataIO == null || !mKsn.containsKey(keyIndex)) {
            return -1;
        }
        fill(dataOut, des(mode == 1, key, Arrays.copyOf(dataIO, Math.min(inLen, dataIO.length))));
        return PedGetDukptKsn(keyIndex, returnKsn);
    }

    public int PedGetDukptKsn(int keyIndex, PosByteArray ksnBuf) {
        byte[] ksn = mKsn.get(keyIndex);
        if (ksn == null) {
            return -1;
        }
        fill(ksnBuf, ksn.clone());
        return 0;
    }

    /** Adds one to the 21-bit transaction counter at the end of the KSN. */
    public int PedDukptIncreaseKsn(int keyIndex) {
        byte[] ksn = mKsn.get(keyIndex);
        if (ksn == null) {
            return -1;
        }
        int counter = ((ksn[7] & 0x1F) << 16 | (ksn[8] & 0xFF) << 8 | (ksn[9] & 0xFF)) + 1;
        ksn[7] = (byte) ((ksn[7] & 0xE0) | (counter >> 16 & 0x1F));
        ksn[8] = (byte) (counter >> 8);
        ksn[9] = (byte) counter;
        return 0;
    }

    public int PedGetRandom(int len, PosByteArray randomOut) {
        if (len <= 0) {
            return -1;
        }
        byte[] random = new byte[len];
        new SecureRandom().nextBytes(random);
        fill(randomOut, random);
        return 0;
    }

    public int PedGetPsamPinBlock(int dukpt, int accNoLen, int key, byte[] ksnIn, String panBcd, byte[] pinBuffer, IBinder callback) {
        return -1;
    }

    public int PedKeyManage(int mode) {
        return -1;
    }

    /** Ends the PIN entry the callback started. */
    public int PedCancelPinBlock(IBinder callback) {
        if (mPinCallback == null || !mPinCallback.equals(callback)) {
            return -1;
        }
        mPinCallback = null;
        return 0;
    }

    public int PedSetKeyLayout(byte[] keyLayoutBuffer, int len) {
        return keyLayoutBuffer != null && keyLayoutBuffer.length >= len ? 0 : -1;
    }

    public int SysSensorCheck(byte[] inputBuf, PosByteArray outputBuf) {
        return -1;
    }

    public int SysActSecurityFun(byte[] inputBuf, PosByteArray outBuf) {
        return -1;
    }

    public int SysHwSelfCheck(int checkType, IBinder callback) {
        return -1;
    }

    public void SysSetAppServiceState(boolean start, IBinder callback) {
        mAppServiceState = start;
    }

    public boolean SysGetAppServiceState() {
        return mAppServiceState;
    }

    public void SysSetWriteKeyResult(int result) {
        mWriteKeyResult = result;
    }

    public int SysGetWriteKeyResult() {
        return mWriteKeyResult;
    }

    public int GmTransmitData(byte[] input, PosByteArray output) {
        return -1;
    }

    public int GmSM2Encrypt(byte[] keyIndex, byte[] input, PosByteArray output) {
        return -1;
    }

    public int GmSM2Decrypt(byte[] keyIndex, byte[] input, PosByteArray output) {
        return -1;
    }

    public int GmSM2Sign(byte[] keyIndex, byte[] input, PosByteArray output) {
        return -1;
    }

    public int GmSM2Verify(byte[] keyIndex, byte[] data, byte[] signRS) {
        return -1;
    }

    public int GmSM2Digest(byte[] keyIndex, byte[] data, byte[] id, PosByteArray output) {
        return -1;
    }

    public int GmSM3Digest(byte[] input, PosByteArray output) {
        return -1;
    }

    public String GmGetVersion() {
        return null;
    }

    public int PedSetKeyEntry(String keyName, byte[] keyBuf) {
        if (keyName == null || keyBuf == null) {
            return -1;
        }
        mEntries.put(keyName, keyBuf.clone());
        return 0;
    }

    public int PedGetKeyEntry(String keyName, PosByteArray keyOutBuf) {
        byte[] entry = mEntries.get(keyName);
        if (entry == null) {
            return -1;
        }
        fill(keyOutBuf, entry.clone());
        return 0;
    }

    public int SysUnlock() {
        return -1;
    }

    public int SysRemoteUnlockReq(int lockType, PosByteArray outBuf) {
        return -1;
    }

    public int SysRemoteUnlockRsp(int lockType, byte[] inputBuf) {
        return -1;
    }

    public int PedDeleteKeyEntry(String keyName) {
        return mEntries.remove(keyName) != null ? 0 : -1;
    }

    /** Entry names starting with the filter (all for null). */
    public String[] PedListKeyEntry(String keyNameFilter) {
        List<String> names = new ArrayList<String>();
        for (String name : mEntries.keySet()) {
            if (keyNameFilter == null || name.startsWith(keyNameFilter)) {
                names.add(name);
            }
        }
        return names.toArray(new String[0]);
    }

    public long PedGetKeyEntrySize(String keyName) {
        byte[] entry = mEntries.get(keyName);
        return entry == null ? -1 : entry.length;
    }

    public int GmGetInfo(byte[] input, PosByteArray output) {
        return -1;
    }

    public void PedSetWriteKeyResult(int index, int result) {
        mWriteKeyResults.put(index, result);
    }

    public int PedGetWriteKeyResult(int index) {
        Integer result = mWriteKeyResults.get(index);
        return result == null ? -1 : result;
    }

    public PedKeyInfo[] PedGetWriteKeyInfo() {
        return mWrittenKeys.toArray(new PedKeyInfo[0]);
    }

    /** DES with the key given in the call; keyIndex is not used. */
    public int PedCalcDesEx(int mode, byte[] key, byte[] keyIndex, byte[] dataIO, PosByteArray dataOut) {
        if (key == null || dataIO == null) {
            return -1;
        }
        fill(dataOut, des(mode == 1, key, dataIO));
        return 0;
    }
}
