/*
 * Walks the Bluetooth printer setup screens through Robolectric. It covers the permission
 * requests, the enable-Bluetooth request, and the search dialog fed by discovery broadcasts. It
 * also covers the setup dialog with type, device and offset tabs, and the printer cards with their
 * context menus. Results are read back both from the lists PrinterBluetoothDevice keeps and from
 * the card views, using the static Ui helpers to open the activity, click, tap list items by text
 * and read view text.
 */
package tr.com.pribelix.mobilprinter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.pribelix.mobilprinter.Ui.*;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSetupTest {

    /**
     * Gives the root view of the setup dialog fragment, found by its tag.
     */
    private static View tabs(MainActivity activity) {
        return ((FragmentDialog) activity.getSupportFragmentManager().findFragmentByTag("FragmentDialog")).requireView();
    }

    /**
     * Simulates discovery finding a device. A device whose name is null is expected to be listed
     * by its MAC address.
     */
    private static void found(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    @Test
    public void addsAFoundDeviceThroughSearchAndTabs() {
        MainActivity activity = open();
        // asked with the foreground location, the background one would void the whole request
        assertFalse(asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        // The first tap only asks for the connect and scan permissions, and once they are granted
        // the second tap asks to enable Bluetooth.
        fab(activity, R.id.fabBluetooth);
        ShadowActivity screen = shadowOf(activity);
        assertEquals(asList(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN),
                asList(screen.getLastRequestedPermission().requestedPermissions));
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        fab(activity, R.id.fabBluetooth);
        ShadowActivity.IntentForResult enable = screen.getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        // Answering the enable request with OK opens the search dialog.
        screen.receiveResult(enable.intent, Activity.RESULT_OK, null);
        idle();

        AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bluetooth Cihazlar Aranıyor", shadowOf(search).getTitle().toString());
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        found("00:11:22:33:44:01", "Zebra-A");
        found("00:11:22:33:44:02", null);
        idle();
        ListView shown = search.getListView();
        // Compared as sets because the test does not fix the order in which the two devices are
        // listed.
        assertEquals(new HashSet<>(asList("Zebra-A", "00:11:22:33:44:02")),
                new HashSet<>(asList(shown.getItemAtPosition(0), shown.getItemAtPosition(1))));
        // Stopping the search and then the end of discovery bring up the setup dialog.
        click(search.getButton(DialogInterface.BUTTON_NEGATIVE));
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();

        View dialog = tabs(activity);
        // Saving checks the type first and then the device, with a toast for each, and stores
        // nothing until both are chosen. Picking this model shows a recommended offset of 3.
        click(dialog.findViewById(R.id.save));
        assertEquals("Lütfen yazıcı tipini seçiniz", ShadowToast.getTextOfLatestToast());
        tap(dialog.findViewById(R.id.tab1).findViewById(R.id.lv), "SKS1");
        assertEquals("Önerilen ofset değeri :3", text(dialog.findViewById(R.id.tab3), R.id.recomend));
        click(dialog.findViewById(R.id.save));
        assertEquals("Lütfen Bluetooth cihazını seçiniz", ShadowToast.getTextOfLatestToast());
        assertTrue(PrinterBluetoothDevice.getPrinterName().isEmpty());
        ((TabLayout) dialog.findViewById(R.id.tabs)).getTabAt(1).select();
        tap(dialog.findViewById(R.id.tab2).findViewById(R.id.lv), "Zebra-A");
        ((TabLayout) dialog.findViewById(R.id.tabs)).getTabAt(2).select();
        ((SeekBar) dialog.findViewById(R.id.tab3).findViewById(R.id.seekBar1)).setProgress(4);
        click(dialog.findViewById(R.id.save));

        assertEquals(asList("00:11:22:33:44:01"), PrinterBluetoothDevice.getBluetoothMacList());
        View card = card(activity, 0);
        assertEquals(asList("Zebra-A", "Zebra-A", "SKS1", "4"), asList(text(card, R.id.title),
                text(card, R.id.bluetoothname), text(card, R.id.printertypename), text(card, R.id.offset)));
        // The only saved printer is marked as the default.
        assertTrue(marked(card));
    }

    /** A second search whose discovery ends by itself before Durdur still opens the device list. */
    @Test
    public void secondSearchRestartsDiscoveryAndOpensTheList() {
        // The permissions are granted before setup, so each tap goes straight to the enable
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:01");
        shadowOf(device).setName("Zebra-A");
        for (int search = 1; search <= 2; search++) {
            fab(activity, R.id.fabBluetooth);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // the adapter's events, each once
            activity.mReceiver.onReceive(app(), new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
            adapter.cancelDiscovery(); // the discovery ends by itself, nothing found
            activity.mReceiver.onReceive(app(), new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            // Discovery that ends while the search dialog is still open is started again, on both
            // searches.
            assertTrue("search " + search, adapter.isDiscovering());
            activity.mReceiver.onReceive(app(), new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            // Only after the user stops the search does the next finished event open the device
            // list.
            click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
            activity.mReceiver.onReceive(app(), new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            idle();
            FragmentDialog list = (FragmentDialog) activity.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
            assertTrue("search " + search, list != null && list.isAdded());
            list.dismiss();
            idle();
        }
        // The receiver stays registered once across both searches and is removed when the activity
        // is destroyed.
        assertEquals(1, receivers(activity));
        screen.destroy();
        assertEquals(0, receivers(activity));
    }

    private static long receivers(MainActivity activity) {
        return shadowOf(app()).getRegisteredReceivers().stream().filter(r -> r.getBroadcastReceiver() == activity.mReceiver).count();
    }

    @Test
    public void cardMenuChangesDeviceTypeNameOffsetDefaultAndDeletes() {
        // Two saved printers with offsets 0 and 3. Card 0 shows the first one and card 1 the
        // second.
        saveBluetooth("Zebra-A", "00:11:22:33:44:02", "ZEBRA", 0, false);
        saveBluetooth("Star-B", "00:11:22:33:44:01", "STAR", 3, true);
        MainActivity activity = open();

        // Switching card 0 to the other stored device gives both entries the same name and MAC.
        menu(activity, 0, "Cihazı Değiştir");
        Dialog dialog = dialog();
        tap(dialog.findViewById(R.id.lv), "Star-B");
        click(dialog.findViewById(R.id.dialogButtonOK));
        assertEquals(asList("Star-B", "Star-B"), PrinterBluetoothDevice.getBluetoothNameList());
        assertEquals(asList("00:11:22:33:44:01", "00:11:22:33:44:01"), PrinterBluetoothDevice.getBluetoothMacList());

        menu(activity, 0, "Yazıcı Tipini Değiştir");
        tap(dialog().findViewById(R.id.lv), "EPSON");
        click(dialog().findViewById(R.id.dialogButtonOK));
        assertEquals("EPSON", text(card(activity, 0), R.id.printertypename));

        menu(activity, 1, "Yazıcı Adını Değiştir");
        dialog = dialog();
        // An empty name is refused with a toast, and the second OK stores the typed name.
        click(dialog.findViewById(R.id.dialogButtonOK));
        assertEquals("Yazıcı adı alanını doldurunuz", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.printername)).setText("Kasa");
        click(dialog.findViewById(R.id.dialogButtonOK));

        menu(activity, 1, "Ofset Ayarı");
        // The offset dialog opens at the card's stored value, and confirming it unchanged twice
        // leaves the offsets at 0 and 3.
        assertEquals("Offset değeri : 3", text(dialog().getWindow().getDecorView(), R.id.seekbarvalue));
        click(dialog().findViewById(R.id.dialogButtonOK));
        menu(activity, 1, "Ofset Ayarı");
        click(dialog().findViewById(R.id.dialogButtonOK));
        assertEquals(asList(0, 3), PrinterBluetoothDevice.getOffsetList());

        // Making card 1 the default takes the mark off card 0.
        menu(activity, 1, "Varsayılan Yap");
        assertTrue(marked(card(activity, 1)));
        assertFalse(marked(card(activity, 0)));

        // Deleting card 0 leaves one card, the renamed second printer, which keeps its type,
        // offset and default mark.
        menu(activity, 0, "Sil");
        assertEquals(1, cards(activity));
        View card = card(activity, 0);
        assertEquals(asList("Kasa", "Star-B", "STAR", "3"), asList(text(card, R.id.title),
                text(card, R.id.bluetoothname), text(card, R.id.printertypename), text(card, R.id.offset)));
        assertTrue(marked(card));
    }

    @Test
    public void recommendedOffsetFollowsEveryModel() {
        MainActivity activity = open();
        // Opens the setup dialog directly, without going through the Bluetooth button.
        activity.onOpenDialog();
        idle();
        View dialog = tabs(activity);
        ListView types = dialog.findViewById(R.id.tab1).findViewById(R.id.lv);
        CheckBox enabled = dialog.findViewById(R.id.tab3).findViewById(R.id.cb);
        List<String> models = asList("ZEBRA (ZPL)", "STAR", "SKS1", "SKS2", "i9000S");
        // Only the third and fourth models check the offset box and show the recommended value of
        // 3, while the others leave it unchecked and the text empty.
        List<Boolean> recommended = asList(false, false, true, true, false);
        for (int i = 0; i < models.size(); i++) {
            tap(types, models.get(i));
            assertEquals(models.get(i), recommended.get(i), enabled.isChecked());
            assertEquals(models.get(i), recommended.get(i) ? "Önerilen ofset değeri :3" : "",
                    text(dialog.findViewById(R.id.tab3), R.id.recomend));
        }
    }
}
