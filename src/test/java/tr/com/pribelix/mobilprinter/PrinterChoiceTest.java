/*
 * Robolectric tests of how PrintActivity chooses its printer: the list dialog behind
 * selectPrinter, the choice saved through PrinterWifiSharedPref, the dialog shown when nothing is
 * saved, and the toasts when a Wi-Fi or Bluetooth printer cannot be reached. Each test saves
 * printers through the Printing and Ui helpers and opens PrintActivity with a document uri. It
 * then runs the paused main looper, with idle or Printing.until, so that dialogs, clicks and
 * background printing finish before it asserts. Fake printers are read on their own threads, so
 * assertions on their bytes come only after until has returned.
 */
package tr.com.pribelix.mobilprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.pribelix.mobilprinter.Printing.hex;

import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pos.sdk.printer.POIPrinterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

/** Which printer PrintActivity prints to; with none saved, the way to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PrinterChoiceTest {

    /**
     * Runs every task queued on the main looper; without it, clicks that post work would leave the
     * dialogs unshown and the labels unchanged when the next line checks them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void printerListChoiceBecomesTheDefaultAndPrints() throws Exception {
        Printing.grant();
        // The fake printer listens on a free loopback port; saving it as "Kasa" first and the
        // Bluetooth printer after leaves type BLUETOOTH, so "Depo" is the printer shown at start.
        Printing.WifiPrinter kasa = new Printing.WifiPrinter();
        Printing.wifiPrinter("Kasa", kasa.port());
        Printing.bluetoothPrinter("Depo", "EPSON", 0);
        new ProgramSettings(Ui.app());
        // With confirmation on, this test presses R.id.print itself further down; the tests that
        // leave it off print as soon as the activity is set up.
        ProgramSettings.setPrintConfirmation(true);

        PrintActivity activity = Printing.print(Printing.doc("Kasa fisi", "&keyTwo=50"));
        TextView name = activity.findViewById(R.id.printertypename);
        assertEquals("Depo", name.getText().toString());
        activity.findViewById(R.id.selectPrinter).performClick();
        idle();
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Yazıcı Listesi", shadowOf(list).getTitle().toString());
        ListView items = list.getListView();
        // Two rows: the Bluetooth printer at 0 and the Wi-Fi one at 1, so Bluetooth rows come
        // before Wi-Fi rows.
        assertEquals(2, items.getCount());
        assertEquals("Kasa", items.getItemAtPosition(1));
        // Clicking row 1 with its own view marks it in the single-choice list; the positive button
        // then applies the marked row.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Kasa", name.getText().toString());
        // The saved default index is the row position just picked, together with the type WIFI.
        assertEquals(1, PrinterWifiSharedPref.getDefaultPrinter());
        assertEquals("WIFI", PrinterWifiSharedPref.getTypePrinter());
        activity.findViewById(R.id.print).performClick();
        // Printing runs off the main thread; the fake printer records a copy only once it has read
        // the cut bytes or the connection ends.
        Printing.until(() -> kasa.copies.size() == 1);
        // The copy holds the document text, then "\n\r", then the four cut bytes: "Kasa fisi"
        // becomes 4B6173612066697369, then 0A0D, then 1D563000.
        assertEquals(hex("Kasa fisi\n\r") + "1D563000", hex(kasa.copies.get(0).toByteArray()));
    }

    /** A serial default is listed after the Bluetooth and Wi-Fi printers and stays chosen. */
    @Test
    public void printerListShowsTheSerialDefault() throws Exception {
        Printing.grant();
        // Nothing listens on this port; the Wi-Fi entry only fills row 0 so the serial entry lands
        // at row 1.
        Printing.wifiPrinter("Kasa", 9100);
        Ui.saveSerial("Kasa Seri", "/dev/ttyS1");
        // Index 1 with type SERIAL_PORT preselects the serial row, which comes after the single
        // Wi-Fi row.
        PrinterWifiSharedPref.setDefaultPrinter(1);
        PrinterWifiSharedPref.setTypePrinter("SERIAL_PORT");
        new ProgramSettings(Ui.app());
        ProgramSettings.setPrintConfirmation(true);

        PrintActivity activity = Printing.print(Printing.doc("Fis", "&keyTwo=50"));
        activity.findViewById(R.id.selectPrinter).performClick();
        idle();
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The serial row shows its device path, not its saved title.
        assertEquals("/dev/ttyS1", list.getListView().getItemAtPosition(1));
        // OK without tapping a row keeps the preselected serial default, so the label and type
        // stay serial.
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("/dev/ttyS1", ((TextView) activity.findViewById(R.id.printertypename)).getText().toString());
        assertEquals("SERIAL_PORT", PrinterWifiSharedPref.getTypePrinter());
    }

    /** onStart does not count an unsaved serial port as a printer, but counts the integrated one. */
    @Test
    public void noPrinterLeadsToMainActivityAndIntegratedAloneStillPrints() throws Exception {
        Printing.grant();
        // With no printer saved, opening PrintActivity shows the no-printer dialog at once.
        PrintActivity activity = Printing.print(Printing.doc("Fis", "&keyTwo=50"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Yazıcı Bulunamadı", shadowOf(dialog).getTitle().toString());
        // The positive button starts MainActivity and finishes PrintActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A saved title plus type INTEGRATED counts as a printer even though no serial port was
        // saved.
        new IntegratedSharedPref(Ui.app()).setTitle("P8MP");
        new PrinterWifiSharedPref(Ui.app());
        PrinterWifiSharedPref.setTypePrinter("INTEGRATED");
        // POIPrinterManager keeps printed text in a static list, so it is cleared to compare only
        // this print.
        POIPrinterManager.PRINTED_TEXT.clear();
        Printing.print(Printing.doc("Entegre fis", "&keyTwo=50"));
        Printing.until(() -> "Yazdırma işlemi başarılı.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[Entegre fis]", POIPrinterManager.PRINTED_TEXT.toString());
    }

    @Test
    public void unreachablePrintersShowTheirToast() throws Exception {
        Printing.grant();
        // Binding port 0 picks a free port; closing it right away leaves that port with no
        // listener, so the connect is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Printing.wifiPrinter("Kasa", closed.getLocalPort());
        Printing.print(Printing.doc("Fis", "&keyTwo=50"));
        Printing.until(() -> "Bağlantı kurulamadı.".equals(ShadowToast.getTextOfLatestToast()));

        // Removing the Wi-Fi entry at index 0 leaves the Bluetooth printer as the only one.
        new PrinterWifiSharedPref(Ui.app()).delete(0);
        BluetoothSocket socket = Printing.socket(Printing.bluetoothPrinter("Depo", "EPSON", 0));
        // The socket built with the same device address and UUID as the app's is made to fail on
        // connect.
        shadowOf(socket).setConnectException(new IOException("printer off"));
        socket.close();
        PrintActivity activity = Printing.print(Printing.doc("Fis", "&keyTwo=50"));
        // The app asks for Bluetooth to be enabled; answering OK lets it try the connection that
        // then fails.
        Printing.answerEnable(activity);
        Printing.until(() -> "Bağlantı kurulamadı.Bluetooth cihazınızı kontrol ediniz!".equals(ShadowToast.getTextOfLatestToast()));
        // After the Bluetooth failure toast, PrintActivity finishes itself.
        assertTrue(activity.isFinishing());
    }
}
