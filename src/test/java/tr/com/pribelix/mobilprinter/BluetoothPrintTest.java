/*
 * Prints a three-line document to one Bluetooth device through a shadowed socket, once for each
 * printer model, and compares the exact bytes the printer receives. It then checks the error
 * message shown when the socket's output cannot be written.
 */
package tr.com.pribelix.mobilprinter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.pribelix.mobilprinter.Printing.hex;

import android.bluetooth.BluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;

/** A document to the default Bluetooth printer of each preamble kind, over RFCOMM. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrintTest {

    @Test
    public void eachModelGetsItsPreambleTextAndPageOffsets() throws Exception {
        Printing.grant();
        // Each row pairs a model with the hex preamble expected before every printed line. The
        // second model sends none, and the last one sends a text header.
        String[][] models = {
                {"EPSON", "1B43020F"}, {"SKS1", ""}, {"TMU295", "1B401B633410" + "1B2101"},
                {"RW420", hex("! 0 200 200 1 1\r\nIN-CENTIMETERS\r\n")}};
        BluetoothDevice device = Printing.bluetoothPrinter("Depo", "EPSON", 2);
        for (String[] model : models) {
            ShadowBluetoothDevice.reset();
            new PrinterBluetoothDevice(Ui.app()).changePrinterType(model[0], 0);
            // Captures everything written to the device's socket for the byte comparison below.
            ByteArrayOutputStream printer = Printing.received(Printing.socket(device));
            ShadowToast.reset();

            PrintActivity activity = Printing.print(Printing.doc("A1\nA2\nA3", "&keyTwo=2"));
            Printing.answerEnable(activity);
            Printing.until(() -> "Yazdırma işlemi başarılı.".equals(ShadowToast.getTextOfLatestToast()));

            String pre = model[1];
            // voucher height 2: after two lines the page offset (2 x LF LF) is written
            assertEquals(model[0], pre + hex("A1\n") + pre + hex("A2\n") + "0A0A0A0A" + pre + hex("A3\n"), hex(printer));
        }

        // the link drops: the user is told the print failed
        ShadowBluetoothDevice.reset();
        // A PipedOutputStream with no connected input throws on write, so the print fails.
        shadowOf(Printing.socket(device)).setOutputStream(new PipedOutputStream());
        ShadowToast.reset();
        PrintActivity activity = Printing.print(Printing.doc("A1", "&keyTwo=2"));
        Printing.answerEnable(activity);
        // Waits for any toast, then checks that it is the error message and not the success one.
        Printing.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Beklenmeyen bir hata oluştu!", ShadowToast.getTextOfLatestToast());
    }
}
