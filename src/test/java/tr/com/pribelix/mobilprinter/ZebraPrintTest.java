/*
 * Sends two jobs to one shadowed Bluetooth printer and compares the text its socket received.
 * First the saved type ZEBRA prints a text file line by line; then the saved type is switched to
 * ZEBRA (ZPL) and a generated document with a text line and two pictures is checked as SGD setup
 * commands, one ZPL label and a closing SGD command.
 */
package tr.com.pribelix.mobilprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** ZEBRA gets the plain lines; ZEBRA (ZPL) one label after the SGD settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZebraPrintTest {

    /**
     * Runs one print through PrintActivity and returns everything the printer socket got, decoded
     * as UTF-8.
     */
    static String run(BluetoothDevice device, Intent intent) throws Exception {
        // Clears Robolectric's Bluetooth device shadow state so this run starts without state left
        // by the previous one.
        ShadowBluetoothDevice.reset();
        ByteArrayOutputStream printer = Printing.received(Printing.socket(device));
        // Without this reset, a success toast left from the previous run would end the wait before
        // this print finishes.
        ShadowToast.reset();
        PrintActivity activity = Printing.open(PrintActivity.class, intent);
        Printing.answerEnable(activity);
        Printing.until(() -> "Yazdırma işlemi başarılı.".equals(ShadowToast.getTextOfLatestToast()));
        // Reads under the stream's own monitor, the same lock ByteArrayOutputStream's write
        // methods take.
        synchronized (printer) {
            return printer.toString("UTF-8");
        }
    }

    @Test
    public void zebraPlainLinesThenZplLabel() throws Exception {
        Printing.grant();
        Printing.picture("logo.png");
        BluetoothDevice device = Printing.bluetoothPrinter("Etiket", "ZEBRA", 0);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "fis.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "ayar1\nayar2\nayar3\nSatir 1\nSatir 2\n".getBytes(StandardCharsets.UTF_8));

        // ACTION_VIEW on the file: the three settings lines are skipped
        assertEquals("Satir 1\r\nSatir 2\r\n", run(device, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))));

        // Changes the type saved at index 0; the same shadowed device gets the ZPL job.
        new PrinterBluetoothDevice(Ui.app()).changePrinterType("ZEBRA (ZPL)", 0);
        String zpl = run(device, new Intent(Intent.ACTION_VIEW, Printing.doc("Satir 1\n[IMAGE_logo.png 10,5,L]\n[IMAGE_logo.png 10,5,R]", "&keyTwo=50")));
        // Zebra SGD commands that switch the printer to ZPL and continuous media, each ended by
        // CRLF.
        String sgd = "! U1 setvar \"device.languages\" \"zpl\"\r\n! U1 setvar \"ezpl.media_type\" \"continuous\"\r\n";
        // ^LL315 sets the label length in dots, ^CFA,20 picks font A at height 20 and ^POI inverts
        // the print orientation; each ^FO gives a field's x,y origin.
        assertTrue(zpl.startsWith(sgd + "^XA\n^LL315\n^CFA,20\n^POI\n^FO1,135^FDSatir 1^FS\n^FO20,135^FD^GFA")); // L: the left margin
        // the picture 10,5 -> 120 x 102 dots, 15 bytes a row: 60 dots black (UF), then the same row
        // R: the right edge less the picture's width
        assertTrue(zpl.endsWith("\n^FO264,195^FD^GFA,1530,1530,15,UF," + ":".repeat(101) + "^FS\n^XZ"
                + "! U1 setvar \"zpl.label_length\" \"100\"\r\n"));
    }
}
