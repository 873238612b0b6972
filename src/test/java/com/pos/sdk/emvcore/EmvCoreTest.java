/*
 * Tests the EMV manager against an in-process EMV service that is built again for each test. First
 * it covers the parameter stores (AIDs, CAPKs, exception files, revoked keys, terminal, DRL,
 * service and further terminal and merchant settings) with their set, get and delete rules. Then
 * it runs whole transactions in which a listener answers each prompt by calling the manager back
 * from inside the callback. A transaction needs at least one stored AID, and with two the app is
 * asked to choose one.
 */
package com.pos.sdk.emvcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.pos.sdk.Remote;
import com.pos.sdk.emvcore.POIEmvCoreManager.EmvCardInfoConstraints;
import com.pos.sdk.emvcore.POIEmvCoreManager.EmvOnlineConstraints;
import com.pos.sdk.emvcore.POIEmvCoreManager.EmvPinConstraints;
import com.pos.sdk.emvcore.POIEmvCoreManager.EmvTerminalConstraints;
import com.pos.sdk.emvcore.POIEmvCoreManager.EmvTransDataConstraints;
import com.pos.service.EmvCoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmvCoreTest {
    /**
     * One manager per test instance. Because setUp registers a new EmvCoreService each time, each
     * test starts with empty parameter stores.
     */
    final POIEmvCoreManager mEmv = POIEmvCoreManager.getDefault();

    @Before
    public void setUp() {
        ShadowServiceManager.addBinderService("com.pos.service.emvcore", IPosEmvCore.class,
                IPosEmvCore.Stub.asInterface(new Remote(new EmvCoreService())));
    }

    @Test
    public void parameters() {
        // Each EmvSetAid adds an entry instead of replacing one, so two calls give a list of two,
        // and EmvDeleteAid empties it.
        assertEquals(0, mEmv.EmvSetAid(new PosEmvAid()));
        assertEquals(0, mEmv.EmvSetAid(new PosEmvAid()));
        assertEquals(0, mEmv.EmvSetCapk(new PosEmvCapk()));
        assertEquals(0, mEmv.EmvSetExceptionFile(new PosEmvExceptionFile()));
        assertEquals(0, mEmv.EmvSetRevocationIPK(new PosEmvRevocationIPK()));
        assertEquals(2, mEmv.EmvGetAid().size());
        assertEquals(1, mEmv.EmvGetCapk().size());
        assertEquals(1, mEmv.EmvGetExceptionFile().size());
        assertEquals(1, mEmv.EmvGetRevocationIPK().size());
        assertEquals(0, mEmv.EmvDeleteAid());
        assertEquals(0, mEmv.EmvGetAid().size());

        Bundle in = new Bundle();
        in.putString("9F1A", "0792");
        Bundle out = new Bundle();
        // Terminal data and its checksum are absent until set: get returns -1 and the checksum is
        // null, and after the set the checksum has eight characters.
        assertEquals(-1, mEmv.EmvGetTerminal(EmvTerminalConstraints.TYPE_TERMINAL, out));
        assertNull(mEmv.EmvGetChecksum(1));
        assertEquals(0, mEmv.EmvSetTerminal(EmvTerminalConstraints.TYPE_TERMINAL, in));
        assertEquals(0, mEmv.EmvGetTerminal(EmvTerminalConstraints.TYPE_TERMINAL, out));
        assertEquals("0792", out.getString("9F1A"));
        assertEquals(8, mEmv.EmvGetChecksum(1).length());

        // DRL data is kept per index, and once index 3 is deleted its get fails.
        assertEquals(0, mEmv.EmvSetDRL(3, in));
        out = new Bundle();
        assertEquals(0, mEmv.EmvGetDRL(3, out));
        assertEquals("0792", out.getString("9F1A"));
        assertEquals(0, mEmv.EmvDeleteDRL(3));
        assertEquals(-1, mEmv.EmvGetDRL(3, new Bundle()));

        // The same bundle, now with a config entry added, is reused for the service settings and
        // the further terminal and merchant settings.
        in.putString(POIEmvCoreManager.EmvServiceConstraints.CONFIG, "DF1601");
        assertEquals(0, mEmv.EmvSetService(in));
        out = new Bundle();
        assertEquals(0, mEmv.EmvGetService(out));
        assertEquals("DF1601", out.getString(POIEmvCoreManager.EmvServiceConstraints.CONFIG));
        assertEquals(0, mEmv.AppleSetTerminal(in));
        out = new Bundle();
        assertEquals(0, mEmv.AppleGetTerminal(out));
        assertEquals("0792", out.getString("9F1A"));
        assertEquals(0, mEmv.AppleSetMerchant(in));
        assertEquals(0, mEmv.AppleDeleteMerchant());
        // Once the merchant data is deleted, its get returns -1.
        assertEquals(-1, mEmv.AppleGetMerchant(new Bundle()));
    }

    @Test
    public void transaction() {
        final List<String> steps = new ArrayList<String>();
        // A one-element array lets the anonymous listener read a flag that the test changes later.
        final boolean[] confirm = {true};
        IPosEmvCoreListener.Stub app = new IPosEmvCoreListener.Stub() {
            public void onSelectApplication(List<String> appList) {
                steps.add("select " + appList);
                // Answers the selection right away from inside the callback, choosing index 1 of
                // the offered list.
                mEmv.onSetSelectResponse(1);
            }

            public void onConfirmCardInfo(int mode, Bundle cardInfo) {
                steps.add("card " + cardInfo.getString(EmvCardInfoConstraints.CARD));
                // With no card confirmation the flow stays waiting, which the second run uses to
                // stop it partway through.
                if (!confirm[0]) {
                    return;
                }
                Bundle b = new Bundle();
                b.putBoolean(EmvCardInfoConstraints.OUT_CONFIRM, true);
                mEmv.onSetCardInfoResponse(b);
            }

            public void onRequestInputPin(Bundle pinInfo) {
                steps.add("pin " + pinInfo.getInt(EmvPinConstraints.PIN_COUNTER));
                Bundle b = new Bundle();
                b.putByteArray(EmvPinConstraints.OUT_PIN_BLOCK, new byte[8]);
                mEmv.onSetPinResponse(b);
            }

            public void onRequestOnlineProcess(Bundle onlineInfo) {
                steps.add("online " + onlineInfo.getString(EmvOnlineConstraints.EMV_DATA));
                Bundle b = new Bundle();
                b.putString(EmvOnlineConstraints.OUT_AUTH_RESP_CODE, "00");
                mEmv.onSetOnlineResponse(b);
            }

            public void onTransactionResult(int result, Bundle resultInfo) {
                steps.add("result " + result + " " + resultInfo.getString(POIEmvCoreManager.EmvResultConstraints.EMV_DATA));
            }
        };
        IPosEmvCoreListener listener = IPosEmvCoreListener.Stub.asInterface(new Remote(app));
        Bundle trans = new Bundle();
        trans.putLong(EmvTransDataConstraints.TRANS_AMOUNT, 1250);
        // With no AID stored, the transaction is refused.
        assertEquals(-1, mEmv.startTransaction(trans, listener));
        mEmv.EmvSetAid(new PosEmvAid());
        mEmv.EmvSetAid(new PosEmvAid());
        assertEquals(0, mEmv.startTransaction(trans, listener));
        // The online data is TLV: 9F02 06 000000001250 is the amount 1250 in BCD, and 57 13
        // carries 19 bytes of track 2 equivalent data. The result's 8A 02 3030 is the response
        // code 00 in ASCII.
        assertEquals("[select [AID 1, AID 2], card 4761739001010010, pin 3, "
                + "online 9F02060000000012505713" + "4761739001010010D25122011143804400000F, result 0 8A023030]", steps.toString());
        // Once the transaction has finished, there is nothing left to stop.
        assertEquals(-1, mEmv.stopTransaction());

        // The card holder does not confirm: the app stops the transaction.
        steps.clear();
        confirm[0] = false;
        // With a single AID, no selection prompt is raised, which is why the second run has no
        // select step.
        mEmv.EmvDeleteAid();
        mEmv.EmvSetAid(new PosEmvAid());
        assertEquals(0, mEmv.startTransaction(trans, listener));
        // Stopping a transaction that is waiting at card confirmation succeeds and reports result
        // 1 with no EMV data.
        assertEquals(0, mEmv.stopTransaction());
        assertEquals("[card 4761739001010010, result 1 null]", steps.toString());
    }
}
