// Stand-in for the POS terminal's system service "com.pos.service.cardreader" and its card
// readers, for runs under Robolectric: each reader holds one simulated card in memory.
package com.pos.service;

import android.os.IBinder;

import com.pos.sdk.cardreader.IPosCardReaderService;
import com.pos.sdk.cardreader.IPosFelicaCardReaderImpl;
import com.pos.sdk.cardreader.IPosIccCardReaderImpl;
import com.pos.sdk.cardreader.IPosMagCardReaderImpl;
import com.pos.sdk.cardreader.IPosMemoryCardReaderImpl;
import com.pos.sdk.cardreader.IPosMifareCardReaderImpl;
import com.pos.sdk.cardreader.IPosPiccCardReaderImpl;
import com.pos.sdk.cardreader.IPosPsamCardReaderImpl;
import com.pos.sdk.cardreader.IPosSidCardReaderImpl;
import com.pos.sdk.cardreader.IPosViccCardReaderImpl;
import com.pos.sdk.cardreader.POICardManager;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosMagCardReader;
import com.pos.sdk.cardreader.PosMemoryCardReader;
import com.pos.sdk.utils.PosByteArray;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CardReaderService extends IPosCardReaderService.Stub {
    private final TreeMap<Integer, IBinder> mReaders = new TreeMap<Integer, IBinder>();

    /** Installs a reader binder under its POICardManager.CARDREADER_TYPE_* bit. */
    public CardReaderService put(int type, IBinder reader) {
        mReaders.put(type, reader);
        return this;
    }

    public int getSupportTypes() {
        int types = 0;
        for (int type : mReaders.keySet()) {
            types |= type;
        }
        return types;
    }

    public IBinder getCardReaderByType(int type) {
        return mReaders.get(type);
    }

    static void fill(PosByteArray out, byte[] bytes) {
        out.buffer = bytes;
        out.len = bytes == null ? 0 : bytes.length;
    }

    /** A card in a reader: an ATR, a UID, block memory and ISO 7816 files answered by APDUs. */
    public static class Card {
        public final byte[] uid;
        public final byte[] atr;
        public boolean present = true;
        final Map<Integer, byte[]> blocks = new HashMap<Integer, byte[]>();
        final int blockSize;
        private final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();
        private String mSelected;

        public Card(byte[] uid, byte[] atr, int blockSize) {
            this.uid = uid;
            this.atr = atr;
            this.blockSize = blockSize;
        }

        byte[] block(int no) {
            byte[] b = blocks.get(no);
            return b != null ? b : new byte[blockSize];
        }

        /** SELECT by name, READ/UPDATE BINARY on the selected file, GET CHALLENGE; data then SW1 SW2. */
        public byte[] apdu(byte[] c) {
            if (c == null || c.length < 4) {
                return sw(null, 0x6700);
            }
            int lc = c.length > 5 ? c[4] & 0xFF : 0;
            byte[] body = Arrays.copyOfRange(c, Math.min(5, c.length), Math.min(5 + lc, c.length));
            int le = c.length == 5 ? c[4] & 0xFF : 0;
            // P1's top bit is dropped and P1-P2 is read as one offset; in ISO 7816 READ and UPDATE
            // BINARY, a set top bit makes P1 a short EF identifier, with the offset in P2.
            int offset = ((c[2] & 0x7F) << 8) | (c[3] & 0xFF);
            byte[] file = mSelected == null ? null : mFiles.get(mSelected);
            switch (c[1] & 0xFF) {
                case 0xA4:
                    mSelected = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
                    // A name the card does not hold becomes a new empty file and gets 9000; a real
                    // ISO 7816 card answers 6A82 (file not found).
                    if (!mFiles.containsKey(mSelected)) {
                        mFiles.put(mSelected, new byte[0]);
                    }
                    return sw(null, 0x9000);
                case 0xD6:
                    if (file == null) {
                        return sw(null, 0x6986);
                    }
                    byte[] grown = Arrays.copyOf(file, Math.max(file.length, offset + body.length));
                    System.arraycopy(body, 0, grown, offset, body.length);
                    mFiles.put(mSelected, grown);
                    return sw(null, 0x9000);
                case 0xB0:
                    if (file == null) {
                        return sw(null, 0x6986);
                    }
                    if (offset > file.length) {
                        return sw(null, 0x6B00);
                    }
                    int end = le == 0 ? file.length : Math.min(file.length, offset + le);
                    return sw(Arrays.copyOfRange(file, offset, end), 0x9000);
                case 0x84:
                    // A 4-byte command and an Le of 00 both give 8 random bytes here; in ISO 7816
                    // a short Le of 00 asks for up to 256 bytes.
                    byte[] challenge = new byte[le == 0 ? 8 : le];
                    new SecureRandom().nextBytes(challenge);
                    return sw(challenge, 0x9000);
                default:
                    return sw(null, 0x6D00);
            }
        }

        private static byte[] sw(byte[] data, int sw) {
            byte[] r = Arrays.copyOf(data == null ? new byte[0] : data, (data == null ? 0 : data.length) + 2);
            r[r.length - 2] = (byte) (sw >> 8);
            r[r.length - 1] = (byte) sw;
            return r;
        }
    }

    /** Open/close bookkeeping shared by the readers: one owner token at a time. */
    static class Session {
        IBinder owner;

        int open(IBinder token) {
            if (owner != null) {
                return -1;
            }
            owner = token;
            return 0;
        }

        int close(IBinder token) {
            if (owner == null || !owner.equals(token)) {
                return -1;
            }
            owner = null;
            return 0;
        }
    }

    /** TLV open parameters (tag 0x41 baud rate 17..19, 0x42 voltage 0..2, 0x43 WTX); false if one is invalid. */
    static boolean checkTlv(byte[] param, int from) {
        for (int i = from; param != null && i + 2 < param.length; i += 2 + (param[i + 1] & 0xFF)) {
            int value = param[i + 2] & 0xFF;
            if ((param[i] == POICardManager.CARDREADER_TLV_TAG_BAUDRATE
                    && (value < POICardManager.CARDREADER_BAUDRATE_9600 || value > POICardManager.CARDREADER_BAUDRATE_38400))
                    || (param[i] == POICardManager.CARDREADER_TLV_TAG_VOLTAGE && value > 2)) {
                return false;
            }
        }
        return true;
    }

    static PosCardReaderInfo info(int category, Card card, int channel) {
        return card.present ? new PosCardReaderInfo(category, 0, channel, card.uid, card.atr) : null;
    }

    /** Contact ICC reader: reset powers the card, then APDUs split into data and status word. */
    public static class IccReader extends IPosIccCardReaderImpl.Stub {
        final Card mCard;
        final Session mSession = new Session();
        boolean mPowered;
        long mTimeout;
        int mRspType;

        public IccReader(Card card) {
            mCard = card;
        }

        public int open(byte[] levelAndTimeout, IBinder cb) {
            return checkTlv(levelAndTimeout, 1) ? mSession.open(cb) : -1;
        }

        public int detect() {
            return mCard.present ? 0 : -1;
        }

        public int reset() {
            mPowered = mCard.present;
            return mPowered ? 0 : -1;
        }

        public PosCardReaderInfo getCardReaderInfo() {
            return info(POICardManager.CARDREADER_TYPE_ICC, mCard, 0);
        }

        public void setTransmitApduTimeout(long timeoutms) {
            mTimeout = timeoutms;
        }

        public void setTransmitApduGetRspType(int rspType) {
            mRspType = rspType;
        }

        public int transmitApdu(byte[] command, PosByteArray respApdu, PosByteArray respRsp) {
            if (!mPowered) {
                return -1;
            }
            byte[] r = mCard.apdu(command);
            fill(respApdu, Arrays.copyOf(r, r.length - 2));
            fill(respRsp, Arrays.copyOfRange(r, r.length - 2, r.length));
            return 0;
        }

        public int close(IBinder binder) {
            mPowered = false;
            return mSession.close(binder);
        }

        public int setParameters(byte[] bytes) {
            return checkTlv(bytes, 1) ? 0 : -1;
        }
    }

    /** PSAM reader with one card per slot, slots numbered from 1. */
    public static class PsamReader extends IPosPsamCardReaderImpl.Stub {
        final Card[] mCards;
        final Session mSession = new Session();
        int mSlot;
        boolean mPowered;
        long mTimeout;
        int mRspType;

        public PsamReader(Card... cards) {
            mCards = cards;
        }

        public int getNumberOfSlots() {
            return mCards.length;
        }

        public int open(int slot, byte[] param, IBinder binder) {
            if (slot < 1 || slot > mCards.length || !checkTlv(param, 0)) {
                return -1;
            }
            int ret = mSession.open(binder);
            if (ret == 0) {
                mSlot = slot;
            }
            return ret;
        }

        public int detect() {
            return mCards[mSlot - 1].present ? 0 : -1;
        }

        public int reset() {
            mPowered = mCards[mSlot - 1].present;
            return mPowered ? 0 : -1;
        }

        public PosCardReaderInfo getCardReaderInfo() {
            return info(POICardManager.CARDREADER_TYPE_PSAM, mCards[mSlot - 1], mSlot);
        }

        public void setTransmitApduTimeout(long timeout) {
            mTimeout = timeout;
        }

        public void setTransmitApduGetRspType(int type) {
            mRspType = type;
        }

        public int transmitApdu(byte[] command, PosByteArray response, PosByteArray statusWord) {
            if (!mPowered) {
                return -1;
            }
            byte[] r = mCards[mSlot - 1].apdu(command);
            fill(response, Arrays.copyOf(r, r.length - 2));
            fill(statusWord, Arrays.copyOfRange(r, r.length - 2, r.length));
            return 0;
        }

        public int close(IBinder binder) {
            mPowered = false;
            return mSession.close(binder);
        }

        public int switchSlot(int slot, byte[] param) {
            if (slot < 1 || slot > mCards.length || !checkTlv(param, 0)) {
                return -1;
            }
            mSlot = slot;
            mPowered = false;
            return 0;
        }
    }

    /**
     * SLE4442 memory card: main memory (zone 0, 256 bytes), protection memory (zone 1) and the
     * security memory (zone 2: error counter, then the 3-byte PSC); writes need a verified PSC.
     */
    public static class MemoryReader extends IPosMemoryCardReaderImpl.Stub {
        final Card mCard;
        final Session mSession = new Session();
        final byte[][] mZones = {new byte[256], new byte[4], {0x07, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}};
        boolean mVerified;

        public MemoryReader(Card card) {
            mCard = card;
        }

        public int getSupportCardType() {
            return PosMemoryCardReader.MEMORY_CARD_TYPE_SLE4442;
        }

        public boolean isSupportCardType(int type) {
            return type == PosMemoryCardReader.MEMORY_CARD_TYPE_SLE4442;
        }

        public int open(int cardType, PosByteArray atr, IBinder token) {
            if (!isSupportCardType(cardType) || !mCard.present) {
                return -1;
            }
            fill(atr, mCard.atr);
            mVerified = false;
            return mSession.open(token);
        }

        public int close(IBinder token) {
            return mSession.close(token);
        }

        public int read(int cardType, int opFlag, int zone, int offset, int spFlag, int len, PosByteArray out) {
            if (zone < 0 || zone > 2 || offset < 0 || offset > mZones[zone].length) {
                return -1;
            }
            int end = len == 0 ? mZones[zone].length : Math.min(mZones[zone].length, offset + len);
            fill(out, Arrays.copyOfRange(mZones[zone], offset, end));
            return 0;
        }

        public int write(int cardType, int opFlag, int zone, int offset, int spFlag, byte[] in) {
            // Zone 1 is never checked, so all 256 bytes stay writable after a verify; on a real
            // SLE4442, a cleared protection bit makes the matching byte among the first 32
            // read-only.
            if (!mVerified || zone != 0 || offset < 0 || offset + in.length > 256) {
                return -1;
            }
            System.arraycopy(in, 0, mZones[0], offset, in.length);
            return 0;
        }

        public int verify(int cardType, int opFlag, int zone, int offset, byte[] pin) {
            byte[] sec = mZones[2];
            if (sec[0] == 0) {
                return -1;
            }
            mVerified = Arrays.equals(pin, Arrays.copyOfRange(sec, 1, 4));
            sec[0] = mVerified ? 0x07 : (byte) ((sec[0] << 1) & 0x07);
            return mVerified ? 0 : -1;
        }

        public int update(int cardType, int opFlag, int zone, int offset, byte[] pin) {
            if (!mVerified || pin == null || pin.length != 3) {
                return -1;
            }
            System.arraycopy(pin, 0, mZones[2], 1, 3);
            return 0;
        }

        public int pac(int cardType, int opFlag, int zone, int offset, PosByteArray out) {
            fill(out, new byte[]{mZones[2][0]});
            return 0;
        }

        public int status() {
            return mCard.present ? 0 : -1;
        }

        /** Raw command 0x30 addr len: READ MAIN MEMORY. */
        public int transmitRawCmd(byte[] cmd, PosByteArray rsp) {
            if (cmd == null || cmd.length < 3 || cmd[0] != 0x30) {
                return -1;
            }
            return read(PosMemoryCardReader.MEMORY_CARD_TYPE_SLE4442, 0, 0, cmd[1] & 0xFF, 0, cmd[2] & 0xFF, rsp);
        }
    }

    /** Contactless ISO 14443 reader. */
    public static class PiccReader extends IPosPiccCardReaderImpl.Stub {
        final Card mCard;
        final Session mSession = new Session();
        int mOperation = -1;

        public PiccReader(Card card) {
            mCard = card;
        }

        public int open(IBinder binder) {
            return mSession.open(binder);
        }

        public int detect(String modeStr) {
            return mCard.present ? 0 : -1;
        }

        public PosCardReaderInfo getCardReaderInfo() {
            return info(POICardManager.CARDREADER_TYPE_PICC, mCard, 0);
        }

        /** resp gets data and status word; pcdStatus the reader's own status byte. */
        public int transmitApdu(byte[] req, PosByteArray resp, PosByteArray pcdStatus) {
            if (!mCard.present) {
                return -1;
            }
            mOperation = req != null && req.length > 1 ? req[1] & 0xFF : -1;
            fill(resp, mCard.apdu(req));
            fill(pcdStatus, new byte[]{0});
            return 0;
        }

        public int transmitRawCmd(byte[] req, PosByteArray resp) {
            return transmitApdu(req, resp, new PosByteArray());
        }

        /** INS of the last command sent to the card, -1 before the first. */
        public int getCurrentOperation() {
            return mOperation;
        }

        public int removeCard(int delayMs, int detectInterval) {
            mCard.present = false;
            return 0;
        }

        public int close(IBinder binder) {
            return mSession.close(binder);
        }
    }

    /** MIFARE Classic: 16-byte blocks, key A in each sector trailer (default FF x 6), value blocks. */
    public static class MifareReader extends IPosMifareCardReaderImpl.Stub {
        final Card mCard;
        final Session mSession = new Session();
        int mAuthSector = -1;
        int mCardType;

        public MifareReader(Card card) {
            mCard = card;
        }

        public int open(int allowCardTypes, IBinder binder) {
            mCardType = allowCardTypes;
            return mSession.open(binder);
        }

        public int detect() {
            mAuthSector = -1;
            return mCard.present ? 0 : -1;
        }

        public PosCardReaderInfo getCardReaderInfo() {
            return info(POICardManager.CARDREADER_TYPE_MIFARE, mCard, 0);
        }

        public int transmitApdu(byte[] req, PosByteArray resp) {
            fill(resp, mCard.apdu(req));
            return 0;
        }

        public int transmitRawCmd(byte[] req, PosByteArray resp) {
            return transmitApdu(req, resp);
        }

        public int auth(int authType, int blkNo, byte[] key1, byte[] key2) {
            byte[] trailer = mCard.blocks.get(blkNo / 4 * 4 + 3);
            byte[] keyA = trailer != null ? Arrays.copyOf(trailer, 6) : new byte[]{-1, -1, -1, -1, -1, -1};
            // Only key A is accepted; a real MIFARE Classic card also authenticates with key B
            // from the trailer, and any other auth type always fails here.
            mAuthSector = authType == 'A' && Arrays.equals(keyA, key1) ? blkNo / 4 : -1;
            return mAuthSector >= 0 ? 0 : -1;
        }

        public int read(int sector, int blkNo, int blkNum, PosByteArray blkData) {
            if (blkNo / 4 != mAuthSector) {
                return -1;
            }
            byte[] out = new byte[16 * blkNum];
            for (int i = 0; i < blkNum; i++) {
                // Trailers are returned as stored, key A included; a real MIFARE Classic card
                // reads key A back as zeros.
                System.arraycopy(mCard.block(blkNo + i), 0, out, 16 * i, 16);
            }
            fill(blkData, out);
            return 0;
        }

        public int write(int sector, int blkNo, byte[] blkData) {
            if (blkNo / 4 != mAuthSector || blkData == null || blkData.length != 16) {
                return -1;
            }
            // Access bits are ignored and block 0 is written like any other block; on a standard
            // MIFARE Classic card, block 0 holds read-only manufacturer data.
            mCard.blocks.put(blkNo, blkData.clone());
            return 0;
        }

        /** Value in the block's first four bytes, little-endian: '+', '-' or '>' (transfer). */
        public int operate(int operateType, int sector, int srcBlkNo, int dstBlkNo, byte[] addValueBuf) {
            if (srcBlkNo / 4 != mAuthSector || dstBlkNo / 4 != mAuthSector) {
                return -1;
            }
            byte[] src = mCard.block(srcBlkNo).clone();
            // Only the first four bytes are taken as the value, and no value-block layout is
            // checked; a real value block also holds the inverted value, a second copy and address
            // bytes. For example, a source starting 0A 00 00 00 with '-' and a delta of 3 writes
            // 07 00 00 00 to the destination.
            int value = littleEndianInt(src, 0);
            int delta = addValueBuf == null ? 0 : littleEndianInt(Arrays.copyOf(addValueBuf, 4), 0);
            if (operateType == '+') {
                value += delta;
            } else if (operateType == '-') {
                value -= delta;
            } else if (operateType != '>') {
                return -1;
            }
            for (int i = 0; i < 4; i++) {
                src[i] = (byte) (value >> (8 * i));
            }
            mCard.blocks.put(dstBlkNo, src);
            return 0;
        }

        static int littleEndianInt(byte[] b, int off) {
            return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
        }

        public int removeCard(int delayMs, int detectInterval) {
            mCard.present = false;
            return 0;
        }

        public int close(IBinder binder) {
            return mSession.close(binder);
        }

        /** Modes 'M', 'N' and 'X' only, sent as one-letter strings. */
        public int detectEx(String detectMode) {
            if (!Arrays.asList("M", "N", "X").contains(detectMode)) {
                return -1;
            }
            return detect();
        }

        public int setCardType(int currentType) {
            mCardType = currentType;
            return 0;
        }
    }

    /** ISO 15693 (vicinity) tag: 4-byte blocks, lockable blocks, AFI and DSFID. */
    public static class ViccReader extends IPosViccCardReaderImpl.Stub {
        final Card mCard;
        final Session mSession = new Session();
        final boolean[] mLocked = new boolean[64];
        int mAfi;
        int mDsfid;
        boolean mAfiLocked;
        boolean mDsfidLocked;
        boolean mQuiet;

        public ViccReader(Card card) {
            mCard = card;
        }

        boolean addressed(byte[] uid) {
            return mCard.present && (uid == null || Arrays.equals(uid, mCard.uid));
        }

        public int open(IBinder privToken) {
            return mSession.open(privToken);
        }

        public int close(IBinder privToken) {
            return mSession.close(privToken);
        }

        public int inventory(int flag, int afi, PosByteArray recvBuff) {
            if (!mCard.present || mQuiet || (afi != -1 && afi != mAfi)) {
                return -1;
            }
            fill(recvBuff, mCard.uid);
            return 0;
        }

        public int readBlock(int handle, byte[] uid, int block, boolean optional, PosByteArray recvBuff) {
            return readMultiBlock(handle, uid, block, 1, optional, recvBuff);
        }

        public int readMultiBlock(int handle, byte[] uid, int start, int length, boolean optional, PosByteArray recvBuff) {
            if (!addressed(uid) || start < 0 || start + length > mLocked.length) {
                return -1;
            }
            byte[] out = new byte[4 * length];
            for (int i = 0; i < length; i++) {
                System.arraycopy(mCard.block(start + i), 0, out, 4 * i, 4);
            }
            fill(recvBuff, out);
            return 0;
        }

        public int writeBlock(int handle, byte[] uid, int block, byte[] newData) {
            return writeMultiBlock(handle, uid, block, 1, newData);
        }

        public int writeMultiBlock(int handle, byte[] uid, int start, int length, byte[] newData) {
            if (!addressed(uid) || start < 0 || start + length > mLocked.length || newData == null || newData.length < 4 * length) {
                return -1;
            }
            for (int i = 0; i < length; i++) {
                if (mLocked[start + i]) {
                    return -1;
                }
            }
            for (int i = 0; i < length; i++) {
                mCard.blocks.put(start + i, Arrays.copyOfRange(newData, 4 * i, 4 * i + 4));
            }
            return 0;
        }

        public int lockBlock(int handle, byte[] uid, int block) {
            if (!addressed(uid) || block < 0 || block >= mLocked.length) {
                return -1;
            }
            mLocked[block] = true;
            return 0;
        }

        public int getMultiBlockSecurityStatus(int handle, byte[] uid, int offset, int length, PosByteArray recvBuff) {
            if (!addressed(uid) || offset < 0 || offset + length > mLocked.length) {
                return -1;
            }
            byte[] out = new byte[length];
            for (int i = 0; i < length; i++) {
                out[i] = (byte) (mLocked[offset + i] ? 1 : 0);
            }
            fill(recvBuff, out);
            return 0;
        }

        /** DSFID, UID, AFI, number of blocks - 1, block size - 1. */
        public int getSystemInfo(int handle, byte[] uid, PosByteArray recvBuff) {
            if (!addressed(uid)) {
                return -1;
            }
            byte[] out = new byte[mCard.uid.length + 4];
            out[0] = (byte) mDsfid;
            System.arraycopy(mCard.uid, 0, out, 1, mCard.uid.length);
            out[out.length - 3] = (byte) mAfi;
            out[out.length - 2] = (byte) (mLocked.length - 1);
            out[out.length - 1] = 3;
            fill(recvBuff, out);
            return 0;
        }

        public int writeAFI(int handle, byte[] uid, int afi) {
            if (!addressed(uid) || mAfiLocked) {
                return -1;
            }
            mAfi = afi;
            return 0;
        }

        public int lockAFI(int handle, byte[] uid) {
            mAfiLocked = addressed(uid) || mAfiLocked;
            return addressed(uid) ? 0 : -1;
        }

        public int writeDSFID(int handle, byte[] uid, int dsfid) {
            if (!addressed(uid) || mDsfidLocked) {
                return -1;
            }
            mDsfid = dsfid;
            return 0;
        }

        public int lockDSFID(int handle, byte[] uid) {
            mDsfidLocked = addressed(uid) || mDsfidLocked;
            return addressed(uid) ? 0 : -1;
        }

        public int quiet(int handle, byte[] uid) {
            mQuiet = addressed(uid);
            return mQuiet ? 0 : -1;
        }

        public int select(int handle, byte[] uid) {
            return addressed(uid) ? 0 : -1;
        }

        public int reset(int handle, byte[] uid) {
            mQuiet = false;
            return addressed(uid) ? 0 : -1;
        }

        public int transmitRawCmd(int handle, byte[] pointSnd, PosByteArray recvBuff) {
            fill(recvBuff, mCard.apdu(pointSnd));
            return 0;
        }
    }

    /** SID reader: commands go to the card as APDUs; parameters are kept as the flattened string. */
    public static class SidReader extends IPosSidCardReaderImpl.Stub {
        final Card mCard;
        final Session mSession = new Session();
        String mParameters = "";

        public SidReader(Card card) {
            mCard = card;
        }

        public int open(IBinder binder) {
            return mSession.open(binder);
        }

        public int close(IBinder binder) {
            return mSession.close(binder);
        }

        public int detect() {
            return mCard.present ? 0 : -1;
        }

        public PosCardReaderInfo getCardReaderInfo() {
            return info(POICardManager.CARDREADER_TYPE_SID, mCard, 0);
        }

        public String getParameters() {
            return mParameters;
        }

        public int setParameters(String params) {
            mParameters = params;
            return 0;
        }

        public int removeCard(int mode, int timeout) {
            mCard.present = false;
            return 0;
        }

        public int transmitCmd(byte[] cmd, PosByteArray rsp) {
            if (!mCard.present) {
                return -1;
            }
            fill(rsp, mCard.apdu(cmd));
            return 0;
        }

        public int transmitRawCmd(byte[] cmd, PosByteArray rsp) {
            return transmitCmd(cmd, rsp);
        }
    }

    /** Magnetic stripe reader holding the tracks of one swiped card; index 1..3 picks the track. */
    public static class MagReader extends IPosMagCardReaderImpl.Stub {
        final String[] mTracks;
        final Session mSession = new Session();
        int mKeyType;

        public MagReader(String track1, String track2, String track3) {
            mTracks = new String[]{null, track1, track2, track3};
        }

        public int open(int dataType, int keyType, int dukptKsiBank, int dukptKsiIndex, byte macMode, byte[] macKey, IBinder binder) {
            mKeyType = keyType;
            return mSession.open(binder);
        }

        public int detect() {
            return mTracks[2] != null ? 0 : -1;
        }

        public PosCardReaderInfo getCardReaderInfo() {
            return new PosCardReaderInfo(POICardManager.CARDREADER_TYPE_MAG, 0, 0, null, null);
        }

        public byte[] getTraceData(int traceIndex) {
            return traceIndex > 0 && traceIndex < 4 && mTracks[traceIndex] != null ? mTracks[traceIndex].getBytes() : null;
        }

        /** A DUKPT key serial number only for the DUKPT key types. */
        public byte[] getTraceDataKsn(int traceIndex) {
            return mKeyType >= PosMagCardReader.CARDREADER_KEY_TYPE_DUKPT_MAC && getTraceData(traceIndex) != null ? new byte[]{-1, -1, 0, 0, 0, 0, 0, 0, 0, (byte) traceIndex} : null;
        }

        /** The track with the PAN's digits after the first six and before the last four masked. */
        public byte[] getTraceMaskData(int traceIndex) {
            byte[] data = getTraceData(traceIndex);
            if (data == null) {
                return null;
            }
            String s = new String(data);
            int start = s.startsWith("%B") ? 2 : s.startsWith(";") ? 1 : 0;
            int end = start;
            while (end < s.length() && Character.isDigit(s.charAt(end))) {
                end++;
            }
            StringBuilder sb = new StringBuilder(s);
            for (int i = start + 6; i < end - 4; i++) {
                sb.setCharAt(i, '*');
            }
            return sb.toString().getBytes();
        }

        public int close(IBinder binder) {
            return mSession.close(binder);
        }
    }

    /** FeliCa card: system code, IDm, services with 16-byte blocks (a block is service * 256 + number). */
    public static class FelicaReader extends IPosFelicaCardReaderImpl.Stub {
        final Card mCard;
        final byte[] mSystemCode;
        final Session mSession = new Session();
        String mParameters = "";

        public FelicaReader(Card card, byte[] systemCode) {
            mCard = card;
            mSystemCode = systemCode;
        }

        public int open(IBinder iBinder) {
            return mSession.open(iBinder);
        }

        public int close(IBinder iBinder) {
            return mSession.close(iBinder);
        }

        /** Polling: the card answers when the system code matches, FF as a wildcard byte. */
        public int detect(byte[] systemCode, int requestCode, int timeSlot) {
            if (!mCard.present || systemCode == null || systemCode.length != 2) {
                return -1;
            }
            for (int i = 0; i < 2; i++) {
                if (systemCode[i] != (byte) 0xFF && systemCode[i] != mSystemCode[i]) {
                    return -1;
                }
            }
            return 0;
        }

        public PosCardReaderInfo getCardReaderInfo() {
            return info(POICardManager.CARDREADER_TYPE_FELICA, mCard, 0);
        }

        int service(PosByteArray code) {
            return (code.buffer[0] & 0xFF) | (code.buffer[1] & 0xFF) << 8;
        }

        /** Key version per node: 0000 for a service the card has written, FFFF otherwise. */
        public int requestService(byte[] idm, List<PosByteArray> list, PosByteArray out) {
            if (!Arrays.equals(idm, mCard.uid)) {
                return -1;
            }
            byte[] versions = new byte[2 * list.size()];
            for (int i = 0; i < list.size(); i++) {
                boolean known = false;
                for (int blk : mCard.blocks.keySet()) {
                    known |= blk >> 8 == service(list.get(i));
                }
                versions[2 * i] = versions[2 * i + 1] = (byte) (known ? 0 : 0xFF);
            }
            fill(out, versions);
            return 0;
        }

        /** Block list entries: 2 bytes, service list index then block number. */
        public int readNoSecure(byte[] idm, List<PosByteArray> services, List<PosByteArray> blocks, PosByteArray out) {
            if (!Arrays.equals(idm, mCard.uid)) {
                return -1;
            }
            byte[] data = new byte[16 * blocks.size()];
            for (int i = 0; i < blocks.size(); i++) {
                byte[] b = blocks.get(i).buffer;
                System.arraycopy(mCard.block(service(services.get(b[0] & 0x0F)) << 8 | (b[1] & 0xFF)), 0, data, 16 * i, 16);
            }
            fill(out, data);
            return 0;
        }

        /** out gets the status flags 00 00 on success. */
        public int writeNoSecure(byte[] idm, List<PosByteArray> services, List<PosByteArray> blocks, List<PosByteArray> data, PosByteArray out) {
            if (!Arrays.equals(idm, mCard.uid) || data.size() != blocks.size()) {
                return -1;
            }
            for (int i = 0; i < blocks.size(); i++) {
                byte[] b = blocks.get(i).buffer;
                mCard.blocks.put(service(services.get(b[0] & 0x0F)) << 8 | (b[1] & 0xFF), Arrays.copyOf(data.get(i).buffer, 16));
            }
            fill(out, new byte[2]);
            return 0;
        }

        public int removeCard() {
            mCard.present = false;
            return 0;
        }

        public String getParameters() {
            return mParameters;
        }

        public int setParameters(String params) {
            mParameters = params;
            return 0;
        }

        public int transmitCmd(byte[] bytes, PosByteArray out) {
            fill(out, mCard.apdu(bytes));
            return 0;
        }

        public int transmitRawCmd(byte[] bytes, PosByteArray out) {
            return transmitCmd(bytes, out);
        }
    }
}
