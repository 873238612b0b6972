/*
 * Checks MainActivity's printer list: the empty view when nothing is saved, then a single card
 * showing title and IP once a Wi-Fi printer is stored through PrinterWifiSharedPref's static
 * setters.
 */
package tr.com.pribelix.mobilprinter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrinterListTest {

    /**
     * Builds MainActivity through create, start and resume, then drains the main looper so posted
     * work has run; SerialPrinterTest reuses this helper.
     */
    static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsEmptyViewThenTheSavedWifiPrinterCard() {
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());

        new PrinterWifiSharedPref(RuntimeEnvironment.getApplication());
        PrinterWifiSharedPref.setTitle("Kasa");
        PrinterWifiSharedPref.setIp("192.0.2.7");
        PrinterWifiSharedPref.setPort("9100");
        // A fresh activity is built so that the printer saved above is present when it sets up its
        // list.
        activity = open();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertEquals("Kasa", ((TextView) card.findViewById(R.id.title)).getText().toString());
        // The card shows the IP address in the view with id bluetoothname.
        assertEquals("192.0.2.7", ((TextView) card.findViewById(R.id.bluetoothname)).getText().toString());
    }
}
