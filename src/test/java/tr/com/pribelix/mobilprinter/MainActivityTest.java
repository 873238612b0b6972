/*
 * Drives MainActivity, the list of saved printers, through the static Ui helpers, which save
 * printers of each kind, open the activity, read cards and tap buttons, dialogs and card menus.
 * The tests fix the card order (Bluetooth, Wi-Fi, serial, integrated) and the rule that a newly
 * added printer becomes the marked default. They also check how the default moves when a printer
 * is deleted, the Wi-Fi dialog's field checks, and the settings that must survive reopening the
 * activity.
 */
package tr.com.pribelix.mobilprinter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.pribelix.mobilprinter.Ui.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Span count of the list's grid, 1 or 2 in these tests, toggled by the gridchance view.
     */
    private static int columns(MainActivity activity) {
        return ((GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getLayoutManager()).getSpanCount();
    }

    /**
     * Null when the field shows no error, otherwise the error text.
     */
    private static String field(AlertDialog dialog, int id) {
        EditText field = dialog.findViewById(id);
        return field.getError() == null ? null : field.getError().toString();
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * The port is not typed, so the save relies on the value the dialog puts there; every caller
     * expects the save to succeed.
     */
    private static void addWifi(MainActivity activity, String title, String ip) {
        fab(activity, R.id.fabWifi);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog, R.id.wifiPrinterTitle, title);
        type(dialog, R.id.ip, ip);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * A row must be tapped before confirming; without the tap the dialog stays open and shows a
     * toast.
     */
    private static void addIntegrated(MainActivity activity) {
        fab(activity, R.id.fabIntegrated);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.findViewById(R.id.lv), "P8MP");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the titles' text
    public void listShowsEveryKindInOrderAndKeepsGridAndConfirmation() {
        saveBluetooth("Zebra-A", "00:11:22:33:44:01", "ZEBRA", 0, false);
        saveWifi("Kasa", "192.0.2.7", "9100");
        saveSerial("Seri", "/dev/ttyS1");
        new IntegratedSharedPref(app()).setTitle("P8MP");
        // Index 3 is the fourth card, the integrated printer, which the reopened activity shows as
        // marked.
        PrinterWifiSharedPref.setDefaultPrinter(3);
        PrinterWifiSharedPref.setTypePrinter("INTEGRATED");
        MainActivity activity = open();
        assertEquals(asList("Zebra-A", "Kasa", "Seri", "Entegre Yazıcı"), asList(text(card(activity, 0), R.id.title),
                text(card(activity, 1), R.id.title), text(card(activity, 2), R.id.title), text(card(activity, 3), R.id.title)));
        assertEquals(1, columns(activity));
        // Switching to two columns and turning confirmation on are both read back after reopening,
        // so they must be stored, not just shown.
        click(activity.findViewById(R.id.gridchance));
        assertEquals(2, columns(activity));
        click(activity.findViewById(R.id.printConfirmation));

        // A new activity instance reads the stored settings rather than the old view state.
        activity = open();
        assertEquals(2, columns(activity));
        assertTrue(marked(card(activity, 3)));
        for (int i = 0; i < 4; i++) { // in two columns each title still reads on one line
            assertEquals(1, ((TextView) card(activity, i).findViewById(R.id.title)).getLineCount());
        }
        assertTrue(((CheckBox) activity.findViewById(R.id.printConfirmation)).isChecked());
        // The help menu item opens a dialog whose OK button reads Tamam.
        shadowOf(activity).clickMenuItem(R.id.help);
        idle();
        assertTrue(dialog().isShowing());
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.dialogButtonOK).equals("Tamam"));
    }

    @Test
    public void wifiPrinterIsCheckedSavedEditedMadeDefaultAndDeleted() {
        MainActivity activity = open();
        fab(activity, R.id.fabWifi);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With the port emptied, every IP case also shows the port's empty-field error.
        type(dialog, R.id.port, "");
        // Each bad IP gives its own error: a part above 255, three parts instead of four, and
        // letters instead of digits.
        for (String[] bad : new String[][]{{"300.1.1.1", "Geçersiz numaralar"}, {"1.2.3", "Geçersiz uzunlukta bir IP girdiniz"},
                {"a.b.c.d", "Sayısal olmayan bir IP girdiniz"}}) {
            type(dialog, R.id.ip, bad[0]);
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(bad[1], field(dialog, R.id.ip));
            assertEquals("Boş bırakılamaz", field(dialog, R.id.port));
        }
        // An 11-digit port is rejected for its length; the dialog stays open and nothing is saved.
        type(dialog, R.id.port, "99999999999");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Geçersiz uzunlukta bir PORT girdiniz", field(dialog, R.id.port));
        assertTrue(dialog.isShowing());
        assertTrue(PrinterWifiSharedPref.getAllTitle().isEmpty());
        type(dialog, R.id.ip, "192.0.2.7");
        type(dialog, R.id.port, "9100");
        // The title was never typed, so the saved printer takes the default title Termal Yazici;
        // the card shows the IP in bluetoothname and the port in printertypename.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        View card = card(activity, 0);
        assertEquals(asList("Termal Yazici", "192.0.2.7", "9100"),
                asList(text(card, R.id.title), text(card, R.id.bluetoothname), text(card, R.id.printertypename)));
        // The first printer saved is the marked default.
        assertTrue(marked(card));

        addWifi(activity, "Depo", "192.0.2.8");
        // Adding a second printer moves the mark to it.
        assertTrue(marked(card(activity, 1)));
        // Editing card 0 opens the dialog filled with its saved title, and only the IP is changed.
        menu(activity, 0, "Düzenle");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Termal Yazici", ((EditText) dialog.findViewById(R.id.wifiPrinterTitle)).getText().toString());
        type(dialog, R.id.ip, "192.0.2.9");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("192.0.2.9", text(card(activity, 0), R.id.bluetoothname));
        menu(activity, 0, "Varsayılan Yap");
        assertTrue(marked(card(activity, 0)));
        assertFalse(marked(card(activity, 1)));

        // Deleting the default leaves one card, which takes the mark.
        menu(activity, 0, "Sil");
        assertEquals(1, cards(activity));
        assertEquals("Depo", text(card(activity, 0), R.id.title));
        assertTrue(marked(card(activity, 0)));
    }

    @Test
    public void integratedPrinterNeedsATapThenIsSavedMarkedAndDeleted() {
        saveWifi("Kasa", "192.0.2.7", "9100");
        MainActivity activity = open();
        fab(activity, R.id.fabIntegrated);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with no row tapped only shows a toast and keeps the dialog open.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Lütfen seçim yapın", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.lv), "P8MP");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The integrated card comes after the Wi-Fi one even though it was added last, and as the
        // newest printer it is marked.
        assertEquals(asList("Entegre Yazıcı", "P8MP"), asList(text(card(activity, 1), R.id.title), text(card(activity, 1), R.id.bluetoothname)));
        assertTrue(marked(card(activity, 1)));
        assertFalse(marked(card(activity, 0)));

        // Making card 0 the default and then card 1 moves the mark back to card 1.
        menu(activity, 0, "Varsayılan Yap");
        menu(activity, 1, "Varsayılan Yap");
        assertTrue(marked(card(activity, 1)));
        assertFalse(marked(card(activity, 0)));
        // Deleting the integrated printer leaves only the Wi-Fi card.
        menu(activity, 1, "Sil");
        assertEquals(1, cards(activity));
        assertEquals("Kasa", text(card(activity, 0), R.id.title));
    }

    @Test
    public void newPrinterIsTheMarkedCardWhateverComesBeforeIt() {
        saveBluetooth("Zebra-A", "00:11:22:33:44:01", "ZEBRA", 0, false);
        saveSerial("Seri", "/dev/ttyS1");
        MainActivity activity = open();
        // The Wi-Fi card lands at index 1, between the Bluetooth and serial cards, and is marked.
        addWifi(activity, "Kasa", "192.0.2.7");
        assertTrue(marked(card(activity, 1)));
        // Depo goes after Kasa at index 2, so deleting card 2 removes the current default.
        addWifi(activity, "Depo", "192.0.2.8");
        menu(activity, 2, "Sil"); // the default goes to the first card, the Bluetooth one
        assertTrue(marked(card(activity, 0)));
        // The integrated card is last, at index 3, and is the only marked one.
        addIntegrated(activity);
        for (int i = 0; i < 4; i++) {
            assertEquals("card " + i, i == 3, marked(card(activity, i)));
        }
    }
}
