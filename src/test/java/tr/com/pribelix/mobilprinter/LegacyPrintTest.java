/*
 * Exercises _PrintActivity, which another app starts with an ARPZ extra naming a file and a HEIGHT
 * extra, and checks the result it hands back. Each test saves a default Bluetooth printer, opens
 * the activity and waits for it to start an activity for a result. After answering that, the tests
 * inspect the bytes on btSocket, the toast, and the result code and data.
 */
package tr.com.pribelix.mobilprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.pribelix.mobilprinter.Printing.hex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** Another app starts _PrintActivity with ARPZ (a file) and HEIGHT and gets a result back. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPrintTest {

    @Test
    public void printsTheFileToTheDefaultPrinterAndSetsTheResult() throws Exception {
        Printing.grant();
        Printing.bluetoothPrinter("Depo", "EPSON", 1);
        // The file sits in the app's own external files folder; its first three lines, s1 to s3,
        // do not appear in what the printer receives.
        File file = new File(Ui.app().getExternalFilesDir(null), "fis.arpz");
        Files.write(file.toPath(), "s1\ns2\ns3\nB1\nB2\nB3\n".getBytes());

        _PrintActivity activity = Printing.open(_PrintActivity.class, new Intent()
                .putExtra("ARPZ", file.getPath()).putExtra("HEIGHT", "2"));
        Printing.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null); // Print clicked by itself
        Printing.answerEnable(activity);
        // btSocket is set only once the connection is made, so capturing its output can start only
        // after that.
        Printing.until(() -> activity.btSocket != null);
        ByteArrayOutputStream printer = Printing.received(activity.btSocket);
        Printing.until(activity::isFinishing);

        String pre = "1B43020F"; // ESC C height 15 once, before the file
        // Worked through: B1 and B2, then two line feeds, then B3, then six more line feeds; s1,
        // s2 and s3 are absent.
        assertEquals(pre + hex("B1\n") + hex("B2\n") + "0A0A" + hex("B3\n") + "0A".repeat(6), hex(printer));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result code is RESULT_OK even though its data is an error string, which is compared
        // here verbatim.
        assertEquals("ERROR :  MESSAGE : 0x102", shadowOf(activity).getResultIntent().getData().toString());
    }

    /** A file that cannot be read is reported as such, with or without a result to set. */
    @Test
    public void unreadableFileIsReported() throws Exception {
        Printing.grant();
        Printing.bluetoothPrinter("Depo", "ZEBRA", 0);
        // No file exists at this path.
        _PrintActivity activity = Printing.open(_PrintActivity.class, new Intent()
                .putExtra("ARPZ", "/yok/fis.arpz").putExtra("HEIGHT", "2"));
        Printing.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Printing.answerEnable(activity);
        Printing.until(activity::isFinishing);
        assertEquals("Dosya okunamadı!", ShadowToast.getTextOfLatestToast());
        // The result data must end with this code; the start of the string is not checked.
        assertTrue(shadowOf(activity).getResultIntent().getData().toString().endsWith("MESSAGE : 0x101"));

        // Clearing toasts makes the next assertion see the second activity's toast, not the first
        // one's.
        ShadowToast.reset();
        _PrintActivity plain = Printing.open(_PrintActivity.class, new Intent()); // no file handed in
        Printing.until(() -> shadowOf(plain).peekNextStartedActivityForResult() != null);
        Printing.answerEnable(plain);
        // No file was handed in and no result is checked, so the wait is for the toast itself.
        Printing.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Dosya okunamadı!", ShadowToast.getTextOfLatestToast());
    }

    /** With "Yazdırmadan önce onay iste" set, Tamam on the confirmation prints and reports the result. */
    @Test
    public void confirmedPrintSetsTheResultAndSaysSo() throws Exception {
        Printing.grant();
        Printing.bluetoothPrinter("Depo", "SKS1", 0);
        // Constructed before the static setter, as with the other preference classes here.
        new ProgramSettings(Ui.app());
        ProgramSettings.setPrintConfirmation(true);
        File file = new File(Ui.app().getExternalFilesDir(null), "fis.arpz");
        Files.write(file.toPath(), "s1\ns2\ns3\nB1\n".getBytes());

        _PrintActivity activity = Printing.open(_PrintActivity.class, new Intent()
                .putExtra("ARPZ", file.getPath()).putExtra("HEIGHT", "2"));
        Printing.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Printing.answerEnable(activity);
        // With confirmation on, this question dialog appears after the enable answer, and printing
        // waits for its positive button.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Yazdırmak istediğinize emin misiniz?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Printing.until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The success result data is this exact string, spelling included.
        assertEquals("PRINT_SUCCESSFULL", shadowOf(activity).getResultIntent().getData().toString());
        assertEquals("Yazdırma işlemi başarılı.", ShadowToast.getTextOfLatestToast());
    }
}
