/*
 * Tests the serial printer flow over a pseudo-terminal pair from SerialCable: the settings
 * screen's checks on test and save, the test page reaching the printer's end, the saved card on
 * MainActivity with its menu, and PrintActivity sending a downloaded text file to the saved port.
 * Each test holds the cable in try-with-resources, so the socat process is stopped and the device
 * property cleared even when an assertion fails.
 */
package tr.com.pribelix.mobilprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import tr.com.pribelix.mobilprinter.SerialPort.Application;
import tr.com.pribelix.mobilprinter.SerialPort.SerialPortPreferences;
import tr.com.pribelix.mobilprinter.SerialPort.SerialPortSharedPref;

@RunWith(RobolectricTestRunner.class)
public class SerialPrinterTest {
    /**
     * Toast text expected whenever a required field is still empty.
     */
    static final String MISSING = "Lütfen Tüm Alanları Doldurunuz";

    /** Taps the list row that shows `item` (a dialog's list or a popup menu's). */
    static void tap(ListView list, String item) {
        // Compares each row's toString and clicks every matching row, not only the first; the
        // looper is drained afterwards so the click's effects show.
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i).toString())) shadowOf(list).performItemClick(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the chooser behind the button, then taps the row in the dialog it shows.
     */
    static void pick(SerialPortPreferences screen, int button, String item) {
        screen.findViewById(button).performClick();
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView(), item);
    }

    /** The first card, after choosing `menuItem` (if any) from its menu. */
    static View card(MainActivity main, String menuItem) {
        // The first child of the recycler view is the first card; its overflow menu opens a popup
        // whose content view is a ListView.
        View card = ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0);
        if (menuItem != null) {
            card.findViewById(R.id.overflow).performClick();
            tap((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), menuItem);
        }
        return card;
    }

    @Test
    public void settingsScreenTestsThePickedPortThenSavesTheCard() throws Exception {
        try (SerialCable cable = new SerialCable()) {
            MainActivity main = PrinterListTest.open();
            main.findViewById(R.id.fabMain).performClick();
            // The first click opens the FAB menu, the second starts SerialPortPreferences;
            // Robolectric only records that intent, so the screen is built from it by hand.
            main.findViewById(R.id.fabSerialPort).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            SerialPortPreferences screen = Robolectric.buildActivity(SerialPortPreferences.class, next).setup().get();

            screen.findViewById(R.id.btnTest).performClick();
            assertEquals(MISSING, ShadowToast.getTextOfLatestToast());
            // A refused test leaves the type at the empty string.
            assertEquals("", PrinterWifiSharedPref.getTypePrinter()); // a refused test leaves the default alone
            // "ttyA" is listed because SerialCable names cable.appEnd in the serialport.devices
            // property.
            pick(screen, R.id.btnDevice, "ttyA");
            pick(screen, R.id.btnBaudrate, "9600");
            screen.findViewById(R.id.btnTest).performClick();
            // read returns once at least 34 bytes are in and then waits another 200 ms, so the
            // whole 36-byte test page is compared.
            assertEquals("\n\n     PRIBELIX MOBIL PRINTER   \n\n\n\n", cable.read(34));

            // Clearing toasts keeps the next assertion from being met by the identical toast shown
            // earlier.
            ShadowToast.reset();
            screen.findViewById(R.id.btnSave).performClick();
            assertEquals(MISSING, ShadowToast.getTextOfLatestToast());
            ((EditText) screen.findViewById(R.id.editTextTitle)).setText("Kasa Seri");
            screen.findViewById(R.id.btnSave).performClick();
            assertTrue(screen.isFinishing());

            // A fresh MainActivity loads the card just saved.
            main = PrinterListTest.open();
            card(main, "Varsayılan Yap");
            // The card is fetched again, without a menu, after being made the default.
            View card = card(main, null);
            assertEquals("Kasa Seri", ((TextView) card.findViewById(R.id.title)).getText().toString());
            assertEquals("ttyA", ((TextView) card.findViewById(R.id.bluetoothname)).getText().toString());
            // The card shows the baud rate in the view with id printertypename.
            assertEquals("9600", ((TextView) card.findViewById(R.id.printertypename)).getText().toString());
            // The select view is visible on the card after it has been made the default.
            assertEquals(View.VISIBLE, card.findViewById(R.id.select).getVisibility());
            // Edit starts the settings screen again, with the saved device already on its button.
            card(main, "Düzenle");
            screen = Robolectric.buildActivity(SerialPortPreferences.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals("ttyA", ((TextView) screen.findViewById(R.id.btnDevice)).getText().toString());
            card(main, "Sil");
            // Deleting the only card brings the empty view back.
            assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
        }
    }

    @Test
    public void printActivitySendsTheDocumentToTheSavedPort() throws Exception {
        try (SerialCable cable = new SerialCable()) {
            // Writes the serial settings straight into the preferences; commit stores them
            // synchronously, so they are present when PrintActivity reads them.
            RuntimeEnvironment.getApplication().getSharedPreferences(SerialPortSharedPref.MEMORYKEY, 0).edit()
                    .putString(SerialPortSharedPref.DEVICE, "ttyA").putString(Application.DEVICE_PATH, cable.appEnd.getPath())
                    .putInt(SerialPortSharedPref.BAUDRATE, 9600).putString(SerialPortSharedPref.TITLE, "Kasa Seri").commit();
            new PrinterWifiSharedPref(RuntimeEnvironment.getApplication());
            PrinterWifiSharedPref.setTypePrinter("SERIAL_PORT");
            // The document is a plain text file in public Downloads, opened by a file uri.
            File doc = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "fis.txt");
            doc.getParentFile().mkdirs();
            try (FileWriter w = new FileWriter(doc)) {
                w.write("FIS NO: 7\nCAY x2   10,00\nTOPLAM   10,00\n");
            }
            PrintActivity print = Robolectric.buildActivity(PrintActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(doc))).setup().get();
            // Without confirmation, PrintActivity prints during setup and finishes itself.
            assertTrue(print.isFinishing());
            // The three lines are 10, 15 and 15 bytes, so waiting for 40 covers the whole file.
            assertEquals("FIS NO: 7\nCAY x2   10,00\nTOPLAM   10,00\n", cable.read(40));
        }
    }
}
