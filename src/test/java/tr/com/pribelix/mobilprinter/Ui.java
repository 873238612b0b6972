/*
 * Helpers that drive MainActivity the way a user would under Robolectric, and that save printer
 * settings for the app to read. Each action (open, click, list tap) ends by running what it queued
 * on the main looper, so a caller can check the views straight after it. Cards are reached through
 * the RecyclerView by adapter position, and card menu items through the ListView inside the popup
 * window that the overflow click shows. The save helpers write through the app's own preference
 * classes, or through SharedPreferences directly for the serial port.
 */
package tr.com.pribelix.mobilprinter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tr.com.pribelix.mobilprinter.SerialPort.SerialPortSharedPref;

/** What a user does on MainActivity: open it, click, tap list rows and card menu items. */
final class Ui {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task waiting on the main looper, so work posted by setup or by a click is
        // done before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity open() {
        // Robolectric's setup() takes the activity through create, start, resume and visible, so
        // its views are laid out once this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void click(View view) {
        // performClick calls the listener at once; idle then runs whatever that listener posted.
        view.performClick();
        idle();
    }

    /** FAB, then the sub button. */
    static void fab(MainActivity activity, int id) {
        click(activity.findViewById(R.id.fabMain));
        // A sub button that is not in the activity's view tree gives null here, and click then
        // throws a NullPointerException.
        click(activity.findViewById(id));
    }

    static Dialog dialog() {
        // Robolectric returns the most recently shown dialog, or null if no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    static View card(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        // Layout has to run after the scroll, because findViewHolderForAdapterPosition gives null
        // for a position that is not laid out, and the itemView access would then throw.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int cards(MainActivity activity) {
        // Counts the adapter's items, including cards that are scrolled out of view.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean marked(View card) {
        // Only VISIBLE counts as marked; INVISIBLE and GONE both count as not marked.
        return card.findViewById(R.id.select).getVisibility() == View.VISIBLE;
    }

    /** Taps the row that shows {@code item}. */
    static void tap(ListView list, String item) {
        for (int p = 0; p < list.getCount(); p++) {
            // Rows are matched by the item's string form, so a null item matches only the text
            // "null".
            if (String.valueOf(list.getItemAtPosition(p)).equals(item)) {
                // getChildAt takes an index among the rows on screen, so the adapter position is
                // shifted by the first visible one; for example, position 5 with first visible
                // position 3 is child 2.
                list.performItemClick(list.getChildAt(p - list.getFirstVisiblePosition()), p, list.getItemIdAtPosition(p));
                idle();
                return;
            }
        }
        // When no row matches, the test fails and the message names the missing item.
        throw new AssertionError(item + " is not listed");
    }

    /** The card's overflow button, then the popup menu's item. */
    static void menu(MainActivity activity, int position, String item) {
        click(card(activity, position).findViewById(R.id.overflow));
        // The popup that the overflow click just showed is the latest popup window Robolectric
        // recorded for the application.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        tap(findList(popup.getContentView()), item);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        // Depth-first search in child order, so the first ListView found wins; with none found,
        // null reaches tap, and tap throws there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static void saveBluetooth(String name, String mac, String type, int offset, boolean offsetEnabled) {
        // The instance is built with the application context before any static setter runs and is
        // then dropped; keep this order when adding setters.
        new PrinterBluetoothDevice(app());
        PrinterBluetoothDevice.setPrinterName(name);
        PrinterBluetoothDevice.setBluetoothNameList(name);
        PrinterBluetoothDevice.setBluetoothMacList(mac);
        PrinterBluetoothDevice.setPTypeList(type);
        PrinterBluetoothDevice.setOffsetList(offset);
        PrinterBluetoothDevice.setOffsetEnabledList(offsetEnabled);
    }

    static void saveWifi(String title, String ip, String port) {
        new PrinterWifiSharedPref(app());
        PrinterWifiSharedPref.setTitle(title);
        PrinterWifiSharedPref.setIp(ip);
        PrinterWifiSharedPref.setPort(port);
    }

    /** As SerialPortPreferences saves a port. */
    static void saveSerial(String title, String device) {
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the values are stored
        // before the next step of the test; the baud rate is always 9600.
        app().getSharedPreferences(SerialPortSharedPref.MEMORYKEY, 0).edit().putString(SerialPortSharedPref.TITLE, title)
                .putString(SerialPortSharedPref.DEVICE, device).putInt(SerialPortSharedPref.BAUDRATE, 9600).commit();
    }
}
