/*
 * Checks the exact ESC/POS bytes that a paired Bluetooth printer of type ESCPOS receives for a
 * document with a text line, a left-aligned picture and a QR code. The device is set up as bonded
 * and reports an imaging device class, and its socket output is captured. The test waits for the
 * success toast before reading the hex.
 */
package tr.com.pribelix.mobilprinter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.pribelix.mobilprinter.Printing.hex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

/** ESCPOS through EscPosPrinter to the paired printer: text, IMAGE and QRCODE as rasters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EscPosPrintTest {

    @Test
    public void printsFormattedTextPictureAndQr() throws Exception {
        Printing.grant();
        Printing.picture("logo.png");
        BluetoothDevice device = Printing.bluetoothPrinter("Mutfak", "ESCPOS", 0);
        // paired, and reporting itself as an imaging device (0x0680, a printer)
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 0x0680)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        // The bytes the activity writes to the device's socket collect here.
        ByteArrayOutputStream printer = Printing.received(Printing.socket(device));
        String qr = "{\"settings\":{\"left\":0,\"top\":0,\"width\":8,\"height\":1},\"data\":{\"no\":\"42\"}}";

        // The QR payload is JSON and is Uri-encoded so its braces and quotes survive the link.
        PrintActivity activity = Printing.print(Printing.doc("Fiş 1\n[IMAGE_logo.png 20,5,L]\nQRCODE", "&keyTwo=50&qrcode=" + Uri.encode(qr)));
        Printing.answerEnable(activity);
        Printing.until(() -> "Yazdırma işlemi başarılı.".equals(ShadowToast.getTextOfLatestToast()));

        // Each raster row of the picture is 20 bytes: 10 of FF (80 black dots) then 10 of 00 (80
        // white dots), repeated for all 130 rows; only the QR raster's opening bytes are compared.
        String bytes = hex(printer);
        // init, code page PC857 (ş = 9F), left: text; left: 160x130 raster, 80 dots black; right: QR raster
        assertTrue(bytes.startsWith("1B401B740D" + "1B6100" + "46699F20310A" + "1B6100" + "1D76300014008200"
                + ("FF".repeat(10) + "00".repeat(10)).repeat(130) + "1B6102" + "1D763000"));
        assertTrue(bytes.endsWith("1B6403"));
    }
}
