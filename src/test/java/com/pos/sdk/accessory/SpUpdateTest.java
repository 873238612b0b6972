/*
 * Drives firmware updates through the update manager, which finds an in-process update service
 * under the binder name registered below, and checks the exact order of listener events. Two
 * listeners are registered: one removes itself inside its first error callback, and the other
 * records every event as a string. Four updates run in turn: a plain image, a missing path, the
 * plain image again once verification is on, and an image with a trailing CRC. The events are
 * checked only after the main looper has been drained.
 */
package com.pos.sdk.accessory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pos.sdk.Remote;
import com.pos.service.SpUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class SpUpdateTest {

    @Test
    public void updateReportsProgressAndSuccess() throws Exception {
        // Registering under this name lets the manager's service lookup reach the SpUpdateService
        // instance, wrapped in Remote, in the same process.
        ShadowServiceManager.addBinderService("com.pos.service.spupdate", IPosSPUpdate.class,
                IPosSPUpdate.Stub.asInterface(new Remote(new SpUpdateService())));
        final List<String> events = new ArrayList<String>();
        final POISpUpdateManager manager = POISpUpdateManager.getDefault();
        // Leaves on its first error, ahead of the recording listener, which still gets that error.
        manager.registerListener(new POISpUpdateManager.EventListener() {
            public void onSuccess(POISpUpdateManager m, int arg1, int arg2) {
            }

            public void onProgressUpdate(POISpUpdateManager m, String curVersion) {
            }

            public void onError(POISpUpdateManager m, int error, int err) {
                manager.unregisterListener(this);
            }
        });
        // Records each callback as text so that the whole ordered stream can be compared in one
        // assertion.
        manager.registerListener(new POISpUpdateManager.EventListener() {
            public void onSuccess(POISpUpdateManager m, int arg1, int arg2) {
                events.add("success " + arg1 + " " + arg2);
            }

            public void onProgressUpdate(POISpUpdateManager m, String curVersion) {
                events.add("progress " + curVersion);
            }

            public void onError(POISpUpdateManager m, int error, int err) {
                events.add("error " + error);
            }
        });
        byte[] image = "SP-2.1\nfirmware".getBytes();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sp.bin");
        Files.write(file.toPath(), image);
        manager.setReboot(1);
        manager.updateSpFirmware(file.getPath());
        // A path that does not exist is reported as error 1, with no progress events before it.
        manager.updateSpFirmware(file.getPath() + ".missing");
        // With verification on, the plain image lacks its CRC; the signed one passes.
        manager.setNeedToVerify(1);
        manager.updateSpFirmware(file.getPath());
        byte[] next = "SP-2.2\nfirmware".getBytes();
        CRC32 crc = new CRC32();
        crc.update(next);
        byte[] signed = Arrays.copyOf(next, next.length + 4);
        // Appends the CRC high byte first: i = 0 shifts by 24 and i = 3 by 0, so the four trailing
        // bytes hold the CRC in big-endian order.
        for (int i = 0; i < 4; i++) {
            signed[next.length + i] = (byte) (crc.getValue() >> (24 - 8 * i));
        }
        Files.write(file.toPath(), signed);
        manager.updateSpFirmware(file.getPath());
        // Runs the work queued on the main looper so that callbacks posted there reach the
        // listeners before the events are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // A version is reported before each success. The first run goes from SP-1.0 to SP-2.1, and
        // the signed run starts from SP-2.1 because the first update installed it. The unsigned
        // image under verification gives error 2.
        assertEquals("[progress SP-1.0, progress SP-2.1, success 15 1, error 1, error 2, "
                + "progress SP-2.1, progress SP-2.2, success 15 1]", events.toString());
    }
}
