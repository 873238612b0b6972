/*
 * Prints to the saved Wi-Fi printer twice, both times asking for two copies: first a generated
 * document with text, a picture and a QR code, then a text file from Downloads. Each copy the
 * server gets is stored as its own byte stream, compared as hex, so the copies from both prints
 * pile up in one list.
 */
package tr.com.pribelix.mobilprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tr.com.pribelix.mobilprinter.Printing.hex;

import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A document to the saved Wi-Fi printer (a TCP server on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiPrintTest {

    @Test
    public void printsTextPictureQrAndCutTwice() throws Exception {
        Printing.grant();
        Printing.picture("fis_logo.png");
        Printing.WifiPrinter printer = new Printing.WifiPrinter();
        Printing.wifiPrinter("Kasa", printer.port());
        // The QR payload is JSON; its settings width 8 and height 1 give the 48x32 raster checked
        // below.
        String qr = "{\"settings\":{\"left\":0,\"top\":0,\"width\":8,\"height\":1},\"data\":{\"no\":\"42\"}}";

        // printquantity=2 asks for two copies; Uri.encode escapes the JSON so it stays one query
        // parameter.
        Printing.print(Printing.doc("Fis 1\n[IMAGE_fis_logo.png 20,5,L]\nQRCODE\nToplam", "&keyTwo=50&printquantity=2&qrcode=" + Uri.encode(qr)));
        // Waits until the latest toast is the Turkish "printing succeeded" message.
        Printing.until(() -> "Yazdırma işlemi başarılı.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(2, printer.copies.size());
        String copy = hex(printer.copies.get(0).toByteArray());
        assertEquals(copy, hex(printer.copies.get(1).toByteArray()));
        // text line ended "\n\r"; logo 20,5 -> 120x160 raster, left half black; QR 8,1 -> 48x32, right
        assertTrue(copy.startsWith(hex("Fis 1\n\r") + "1B6100" + "1D7630000F00A000" + ("FF".repeat(7) + "F0" + "00".repeat(7)).repeat(2)));
        // ESC a 2 right-aligns the QR; its GS v 0 header gives 6 bytes (48 dots) by 0x20 (32)
        // rows.
        assertTrue(copy.contains("0A1B6100" + "1B6102" + "1D7630000600200000"));
        // GS V 48 0 cuts the paper, so each copy ends with its own cut.
        assertTrue(copy.endsWith(hex("Toplam\n\r") + "1D563000"));

        // a text file: each copy skips its three settings lines
        File doc = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "fis.txt");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "s1\ns2\ns3\nFis 2\n".getBytes());
        // Without this reset, the success toast from the first print would end the wait at once.
        ShadowToast.reset();
        Printing.print(Uri.fromFile(doc).buildUpon().appendQueryParameter("printquantity", "2").build());
        Printing.until(() -> "Yazdırma işlemi başarılı.".equals(ShadowToast.getTextOfLatestToast()));
        // The same server is used again: 2 copies from the document plus 2 from the file make 4.
        assertEquals(4, printer.copies.size());
        String first = hex(printer.copies.get(2).toByteArray());
        assertTrue(first.endsWith("0A" + hex("Fis 2\n\r") + "1D563000"));
        assertEquals(first, hex(printer.copies.get(3).toByteArray()));
    }
}
