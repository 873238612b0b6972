/*
 * Exercises each kind of reader the card manager offers against an in-process reader service that
 * holds simulated cards. It covers the open and close rules, power-up and APDU exchange, and the
 * commands of each kind. The service, its readers and the cards are static, built once and shared
 * by every test, so state one test leaves on a card (written data, lock bits, a changed code)
 * carries into later tests. setUp only registers the binder again and marks every card present.
 * Most calls return 0 on success and -1 when the reader is closed, already open, or the arguments
 * are refused.
 */
package com.pos.sdk.cardreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pos.sdk.Remote;
import com.pos.sdk.utils.PosByteArray;
import com.pos.service.CardReaderService;
import com.pos.service.CardReaderService.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {
    static final byte[] UID = {1, 2, 3, 4, 5, 6, 7, 8};
    static final byte[] ATR = {0x3B, 0x02, 0x14, 0x50};
    /**
     * Command APDUs in CLA INS P1 P2 Lc data form: SELECT of 3F00 by name, UPDATE BINARY of three
     * bytes at offset 0, and READ BINARY of two bytes from offset 1 (Le 02).
     */
    static final byte[] SELECT = {0x00, (byte) 0xA4, 0x04, 0x00, 0x02, 0x3F, 0x00};
    static final byte[] UPDATE = {0x00, (byte) 0xD6, 0x00, 0x00, 0x03, 0x11, 0x22, 0x33};
    static final byte[] READ = {0x00, (byte) 0xB0, 0x00, 0x01, 0x02};
    // The terminal's card reader service outlives each test, as POICardManager's cached readers do.
    static final Card[] CARDS = new Card[8];
    static final CardReaderService SERVICE = new CardReaderService();

    static {
        for (int i = 0; i < CARDS.length; i++) {
            // Card 4, which the PICC and VICC readers share, gets 4 instead of 16. The vicc test
            // works with four-byte blocks, while the mifare and felica tests check 16-byte ones.
            CARDS[i] = new Card(UID, ATR, i == 4 ? 4 : 16);
        }
        // Registers one reader per type, nine in all. The PSAM reader holds two cards, which gives
        // it two slots. PICC and VICC reach the same card. The magnetic reader gets track 1 and
        // track 2 strings and null for the third.
        SERVICE.put(POICardManager.CARDREADER_TYPE_PSAM, new Remote(new CardReaderService.PsamReader(CARDS[0], CARDS[1])))
                .put(POICardManager.CARDREADER_TYPE_ICC, new Remote(new CardReaderService.IccReader(CARDS[2])))
                .put(POICardManager.CARDREADER_TYPE_MEMORY, new Remote(new CardReaderService.MemoryReader(CARDS[3])))
                .put(POICardManager.CARDREADER_TYPE_PICC, new Remote(new CardReaderService.PiccReader(CARDS[4])))
                .put(POICardManager.CARDREADER_TYPE_MIFARE, new Remote(new CardReaderService.MifareReader(CARDS[5])))
                .put(POICardManager.CARDREADER_TYPE_VICC, new Remote(new CardReaderService.ViccReader(CARDS[4])))
                .put(POICardManager.CARDREADER_TYPE_SID, new Remote(new CardReaderService.SidReader(CARDS[6])))
                .put(POICardManager.CARDREADER_TYPE_MAG, new Remote(new CardReaderService.MagReader("%B4761739001010010^CARDHOLDER/A^2512?", ";4761739001010010=2512?", null)))
                .put(POICardManager.CARDREADER_TYPE_FELICA, new Remote(new CardReaderService.FelicaReader(CARDS[7], new byte[]{(byte) 0x88, (byte) 0xB4})));
    }

    POICardManager mManager;

    @Before
    public void setUp() {
        // Registered before each test so that the manager's lookup under this name finds the
        // shared SERVICE.
        ShadowServiceManager.addBinderService("com.pos.service.cardreader", IPosCardReaderService.class,
                IPosCardReaderService.Stub.asInterface(new Remote(SERVICE)));
        mManager = POICardManager.getDefault(RuntimeEnvironment.getApplication());
        // The picc test removes its card, so every card is marked present again here to keep later
        // detect calls from failing.
        for (Card card : CARDS) {
            card.present = true;
        }
    }

    /**
     * Formats only the first a.len bytes as uppercase hex, so any unused room in the buffer adds
     * nothing to the string.
     */
    static String hex(PosByteArray a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.len; i++) {
            sb.append(String.format("%02X", a.buffer[i]));
        }
        return sb.toString();
    }

    @Test
    public void supportTypesAndReaders() {
        // Nine types are registered with one bit each, and 0x1FF is 2^9 - 1 = 511, with all nine
        // low bits set.
        assertEquals(0x1FF, mManager.getSupportTypes());
        for (Object reader : new Object[]{mManager.getPsamCardReader(), mManager.getIccCardReader(),
                mManager.getMemoryCardReader(), mManager.getPiccCardReader(), mManager.getMifareCardReader(),
                mManager.getViccCardReader(), mManager.getSidCardReader(), mManager.getMagCardReader(),
                mManager.getFelicaCardReader()}) {
            assertNotNull(reader);
        }
        assertEquals(2, mManager.getPsamCardReader().getNumberOfSlots());
    }

    @Test
    public void serviceAbsent() {
        // With the service marked unavailable, the manager reports no supported types instead of
        // failing.
        ShadowServiceManager.setServiceAvailability("com.pos.service.cardreader", false);
        assertEquals(0, mManager.getSupportTypes());
    }

    @Test
    public void copyFromNullArrays() {
        PosCardReaderInfo info = new PosCardReaderInfo(1, 2, 0, new byte[]{1, 2}, ATR);
        // Copying from a default-built info sets the serial number and attribute arrays to null
        // rather than keeping the old ones.
        info.copyFrom(new PosCardReaderInfo());
        assertNull(info.mSerialNum);
        assertNull(info.mAttribute);
    }

    @Test
    public void icc() {
        PosIccCardReader icc = mManager.getIccCardReader();
        // Every operation fails before a successful open. Of the open forms tried, only open(18,
        // 2) is accepted, and a further open while the reader is open returns -1.
        assertEquals(-1, icc.detect());
        assertEquals(-1, icc.open(16));
        assertEquals(-1, icc.open(17, 3));
        assertEquals(0, icc.open(18, 2));
        assertEquals(-1, icc.open());
        assertEquals(0, icc.detect());
        PosByteArray data = new PosByteArray();
        PosByteArray sw = new PosByteArray();
        // An APDU sent before reset fails. Reset powers the card and puts the ATR into the reader
        // info.
        assertEquals(-1, icc.transmitApdu(SELECT, data, sw));
        assertEquals(0, icc.reset());
        assertArrayEquals(ATR, icc.getCardReaderInfo().mAttribute);
        icc.transmitApdu(SELECT, data, sw);
        icc.transmitApdu(UPDATE, data, sw);
        // UPDATE wrote 11 22 33 at offset 0, so reading two bytes from offset 1 returns 22 33 with
        // status 9000.
        assertEquals(0, icc.transmitApdu(READ, data, sw));
        assertEquals("2233", hex(data));
        assertEquals("9000", hex(sw));
        // An unknown instruction byte (0x10) gets status word 6D00, instruction not supported.
        icc.transmitApdu(new byte[]{0x00, 0x10, 0x00, 0x00}, data, sw);
        assertEquals("6D00", hex(sw));
        assertEquals(0, icc.close());
        // Closing a reader that is already closed fails.
        assertEquals(-1, icc.close());
    }

    @Test
    public void psam() {
        PosPsamCardReader psam = mManager.getPsamCardReader();
        // Only the three-argument open on slot 1 succeeds here. Slot 3 is past the two cards, and
        // slot 2 cannot be opened while slot 1 is open.
        assertEquals(-1, psam.reset());
        assertEquals(-1, psam.open(1, 20));
        assertEquals(-1, psam.openWithPowerVol(1, 5));
        assertEquals(-1, psam.open(3));
        assertEquals(0, psam.open(1, 19, 1));
        assertEquals(-1, psam.open(2));
        assertEquals(0, psam.reset());
        PosByteArray data = new PosByteArray();
        PosByteArray sw = new PosByteArray();
        // GET CHALLENGE (INS 0x84) with Le 8 returns eight bytes.
        assertEquals(0, psam.transmitApdu(new byte[]{0x00, (byte) 0x84, 0x00, 0x00, 0x08}, data, sw));
        assertEquals(8, data.len);
        assertEquals("9000", hex(sw));
        assertEquals(-1, psam.setBaudrate(5));
        // switchSlot moves the open session to slot 2, which the reader info then reports as its
        // channel.
        assertEquals(0, psam.switchSlot(2, 17));
        assertEquals(2, psam.getCardReaderInfo().mCardChannel);
        assertEquals(0, psam.close());
    }

    @Test
    public void memory() {
        PosMemoryCardReader mem = mManager.getMemoryCardReader();
        // Writes and verification fail until the reader is open and the right code FF FF FF is
        // given. After one wrong code, pac reads 06.
        assertEquals(-1, mem.verify(new byte[]{-1, -1, -1}));
        assertEquals(0, mem.open());
        assertEquals(-1, mem.open());
        assertEquals(-1, mem.write(0, new byte[]{0x55}));
        assertEquals(-1, mem.verify(new byte[]{1, 2, 3}));
        PosByteArray out = new PosByteArray();
        mem.pac(out);
        assertEquals("06", hex(out));
        assertEquals(0, mem.verify(new byte[]{-1, -1, -1}));
        assertEquals(0, mem.write(0, 0, 0x20, 0, new byte[]{0x55, 0x66}));
        assertEquals(0, mem.read(0, 0, 0x20, 0, 2, out));
        assertEquals("5566", hex(out));
        // update replaces the code with 01 02 03, and after the reader is reopened only that new
        // code verifies.
        assertEquals(0, mem.update(new byte[]{1, 2, 3}));
        assertEquals(0, mem.close());
        assertEquals(0, mem.open());
        assertEquals(0, mem.verify(new byte[]{1, 2, 3}));
        assertEquals(0, mem.close());
    }

    @Test
    public void picc() {
        PosPiccCardReader picc = mManager.getPiccCardReader();
        assertEquals(-1, picc.detect());
        assertEquals(0, picc.open());
        assertEquals(0, picc.detect());
        PosByteArray resp = new PosByteArray();
        PosByteArray pcd = new PosByteArray();
        assertEquals(0, picc.transmitApdu(SELECT, resp, pcd));
        assertEquals("9000", hex(resp));
        // getCurrentOperation gives the INS byte of the last APDU, which is 0xA4 for SELECT.
        assertEquals(0xA4, picc.getCurrentOperation());
        // After removeCard, detect fails until setUp marks the card present again.
        assertEquals(0, picc.removeCard());
        assertEquals(-1, picc.detect());
        assertEquals(0, picc.close());
    }

    @Test
    public void mifare() {
        PosMifareCardReader mifare = mManager.getMifareCardReader();
        byte[] key = {-1, -1, -1, -1, -1, -1};
        assertEquals(0, mifare.open());
        assertEquals(0, mifare.detect());
        assertEquals(0, mifare.detectEx(PosMifareCardReader.CARDREADER_DETECT_MODE_M));
        // Block access needs an auth first. An all-zero key is refused and the six-FF key is
        // accepted.
        assertEquals(-1, mifare.write(4, new byte[16]));
        assertEquals(-1, mifare.auth(PosMifareCardReader.AUTH_KEY_TYPE_CLASSIC_A, 4, new byte[6]));
        assertEquals(0, mifare.auth(PosMifareCardReader.AUTH_KEY_TYPE_CLASSIC_A, 4, key));
        byte[] block = new byte[16];
        block[0] = 100;
        assertEquals(0, mifare.write(4, block));
        // ADD takes the value in block 4 (100), adds 25 and stores the sum in block 5, so block 5
        // starts with 125.
        assertEquals(0, mifare.operate(PosMifareCardReader.OPERATE_BLK_TYPE_ADD, 4, 5, 25));
        PosByteArray out = new PosByteArray();
        assertEquals(0, mifare.read(5, 1, out));
        assertEquals(125, out.buffer[0]);
        assertEquals(0, mifare.read(5, out)); // the single-block form reads one block
        assertEquals(16, out.len);
        // A raw READ BINARY frame is answered with status 6986 instead of data.
        assertEquals(0, mifare.transmitRawCmd(READ, out));
        assertEquals("6986", hex(out));
        assertEquals(0, mifare.close());
    }

    @Test
    public void vicc() {
        PosViccCardReader vicc = mManager.getViccCardReader();
        PosByteArray uid = new PosByteArray();
        // inventory needs an open reader, and then it returns the card's eight-byte UID.
        assertEquals(-1, vicc.inventory(uid));
        assertEquals(0, vicc.open());
        assertEquals(0, vicc.inventory(uid));
        assertArrayEquals(UID, uid.buffer);
        assertEquals(0, vicc.writeBlock(UID, 2, new byte[]{9, 8, 7, 6}));
        // After lockBlock, a write to block 2 fails, while reading still returns the earlier 09 08
        // 07 06.
        assertEquals(0, vicc.lockBlock(UID, 2));
        assertEquals(-1, vicc.writeBlock(UID, 2, new byte[4]));
        PosByteArray data = new PosByteArray();
        assertEquals(0, vicc.readBlock(UID, 2, data));
        assertEquals("09080706", hex(data));
        // The status for blocks 1 to 2 gives one byte per block: 00 for the unlocked block 1 and
        // 01 for the locked block 2.
        assertEquals(0, vicc.getMultiBlockSecurityStatus(UID, 1, 2, data));
        assertEquals("0001", hex(data));
        assertEquals(0, vicc.close());
    }

    @Test
    public void sid() {
        PosSidCardReader sid = mManager.getSidCardReader();
        // There are no parameters before the reader is opened and some are set, and the rate that
        // is set is read back unchanged.
        assertNull(sid.getParameters());
        assertEquals(0, sid.open());
        PosSidCardReader.Parameters params = new PosSidCardReader.Parameters();
        params.setCardRate(424000);
        params.setCrcEnable(true);
        assertEquals(0, sid.setParameters(params));
        assertEquals(424000, sid.getParameters().getCardRate());
        PosByteArray rsp = new PosByteArray();
        assertEquals(0, sid.transmitCmd(SELECT, rsp));
        assertEquals("9000", hex(rsp));
        assertEquals(0, sid.close());
    }

    @Test
    public void magstripe() {
        PosMagCardReader mag = mManager.getMagCardReader();
        // Track data is null before open, and a second open fails.
        assertNull(mag.getTraceData(2));
        assertEquals(0, mag.open());
        assertEquals(-1, mag.open());
        assertEquals(0, mag.detect());
        assertEquals(";4761739001010010=2512?", new String(mag.getTraceData(2)));
        // The masked form keeps the first six and last four of the 16 card-number digits and puts
        // asterisks in place of the six between them.
        assertEquals(";476173******0010=2512?", new String(mag.getTraceMaskData(2)));
        assertNull(mag.getTraceDataKsn(2));
        assertEquals(0, mag.close());
    }

    @Test
    public void felica() {
        PosFelicaCardReader felica = mManager.getFelicaCardReader();
        assertEquals(0, felica.open());
        assertEquals(0, felica.detect());
        assertEquals(-1, felica.detect(new byte[]{0x12, 0x34}, 1, 0));
        List<byte[]> services = Collections.singletonList(new byte[]{0x09, 0x10});
        List<byte[]> blocks = Arrays.asList(new byte[]{(byte) 0x80, 0}, new byte[]{(byte) 0x80, 1});
        PosByteArray out = new PosByteArray();
        assertEquals(0, felica.requestService(UID, services, out));
        // requestService answers FFFF for this service before any write and 0000 after
        // writeNoSecure.
        assertEquals("FFFF", hex(out));
        assertEquals(0, felica.writeNoSecure(UID, services, blocks, Arrays.asList(new byte[]{1}, new byte[]{2}), out));
        assertEquals(0, felica.readNoSecure(UID, services, blocks, out));
        // Two blocks come back at 16 bytes each, 32 in all. Byte 16 is the first byte of the
        // second block, which was written as 2.
        assertEquals(32, out.len);
        assertEquals(2, out.buffer[16]);
        assertEquals(0, felica.requestService(UID, services, out));
        assertEquals("0000", hex(out));
        assertEquals(0, felica.close());
    }
}
