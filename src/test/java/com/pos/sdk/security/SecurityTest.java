/*
 * Runs the PED security service directly through its binder interface, with no service manager
 * involved. It covers key writing and KCV, DES and MAC, PIN-block sessions tied to a pin-pad
 * binder, DUKPT and the named key-entry store. The calls share the service's state in order: key 1
 * written early is used by the DES and MAC steps, and the erase near the end removes the key entry
 * stored just before it.
 */
package com.pos.sdk.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Binder;

import com.pos.sdk.Remote;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosUtils;
import com.pos.service.SecurityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void pedKeysPinMac() throws Exception {
        IPosSecurity ped = IPosSecurity.Stub.asInterface(new Remote(new SecurityService()));
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Builds 11 22 … 88 twice. i % 8 + 1 runs from 1 to 8 and then repeats, so both 8-byte
            // halves of the key are equal.
            key[i] = (byte) (0x11 * (i % 8 + 1));
        }
        PosByteArray out = new PosByteArray();
        assertEquals(-1, ped.PedGetKcv(0, 1, null, out));
        // A 5-byte key is refused, and the 16-byte one is accepted.
        assertEquals(-1, ped.PedWriteKeyVar(0, 1, new byte[5]));
        assertEquals(0, ped.PedWriteKeyVar(0, 1, key));
        assertEquals(0, ped.PedGetKcv(0, 1, new PedKcvInfo(), out));
        // The check value comes back as three bytes.
        assertEquals("6FB23E", PosUtils.bytesToHexString(out.buffer));
        // Mode 1 encrypts and mode 0 decrypts with key 1, so the round trip returns the plaintext.
        assertEquals(0, ped.PedCalDes(1, 1, "12345678".getBytes(), out));
        byte[] cipher = out.buffer;
        assertEquals(0, ped.PedCalDes(0, 1, cipher, out));
        assertArrayEquals("12345678".getBytes(), out.buffer);
        assertEquals(0, ped.PedGetMac(1, 0, "12345678".getBytes(), out));
        // Over a single 8-byte block, the MAC equals the DES ciphertext of that block.
        assertArrayEquals(cipher, out.buffer);
        assertEquals(0, ped.PedWriteKey(new PedKeyInfo(), new PedKcvInfo()));
        assertEquals(1, ped.PedGetWriteKeyInfo().length);

        Binder pinPad = new Binder();
        // Key index 9 was never written, so no PIN session opens. A second pin pad is refused
        // while the first session is open, and that session can be cancelled only once.
        assertEquals(-1, ped.PedGetPinBlock(0, 9, 0, 0, "4761739001010010".getBytes(), "0,4,6", pinPad));
        assertEquals(0, ped.PedGetPinBlock(0, 1, 0, 0, "4761739001010010".getBytes(), "0,4,6", pinPad));
        assertEquals(-1, ped.PedGetPinBlock(0, 1, 0, 0, "4761739001010010".getBytes(), "0,4,6", new Binder()));
        assertEquals(0, ped.PedCancelPinBlock(pinPad));
        assertEquals(-1, ped.PedCancelPinBlock(pinPad));

        assertEquals(0, ped.PedWriteTIK(2, 0, 0, new byte[]{-1, -1, 0, 0, 0, 0, 0, 0, 0, 1}, key, null));
        assertEquals(0, ped.PedGetMacDukpt(2, 0, "data".getBytes(), out, new PosByteArray()));
        assertEquals(0, ped.PedGetDukptKsn(2, out));
        // The KSN is written ending in 01. After one DUKPT MAC it reads 02 at the end, so the
        // counter has advanced by one.
        assertEquals("FFFF0000000000000002", PosUtils.bytesToHexString(out.buffer));
        assertEquals(0, ped.PedGetRandom(8, out));
        assertEquals(8, out.len);
        assertEquals(0, ped.PedSetKeyEntry("app.key", key));
        // Entries are listed by name prefix, and the erase removes the entry stored here.
        assertArrayEquals(new String[]{"app.key"}, ped.PedListKeyEntry("app."));
        assertEquals(16, ped.PedGetKeyEntrySize("app.key"));
        assertEquals(0, ped.PedErase());
        assertEquals(-1, ped.PedGetKeyEntry("app.key", out));
    }
}
