/*
 * Tests two library pieces apart from any print flow: ESCPOSApi's image output, checked byte for
 * byte, and CustomProgressDialog with a DeviceAdapter list and a cancel callback.
 */
package tr.com.pribelix.mobilprinter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import ae.java.awt.image.BufferedImage;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Test
    public void printImageWritesTheBandsOfA24DotBitImage() {
        // 2 x 25 dots: the left column black, the right one white, so a second band holds row 24.
        BufferedImage image = new BufferedImage(2, 25, BufferedImage.TYPE_INT_RGB);
        // Only the right column is painted white; the left column keeps the image's starting
        // colour, which the expected bytes show as set dots.
        for (int y = 0; y < 25; y++) image.setRGB(1, y, 0xFFFFFF);
        ByteArrayOutputStream printer = new ByteArrayOutputStream();
        new ESCPOSApi(printer).printImage(image);
        // Worked through: 25 rows need two 24-dot bands, each one image command for a width of 2
        // columns with three bytes per column, then a line feed. In the first band column 0 has
        // all 24 dots set (FF FF FF) and column 1 none. In the second band only row 24 is set, the
        // top bit of column 0's first byte (0x80). The run is bracketed by spacing commands of 24
        // before and 30 after.
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1B, 0x33, 24,
                0x1B, 0x2A, 33, 2, 0, -1, -1, -1, 0, 0, 0, 0x0A,
                0x1B, 0x2A, 33, 2, 0, (byte) 0x80, 0, 0, 0, 0, 0, 0x0A,
                0x1B, 0x33, 30}, printer.toByteArray());
    }

    @Test
    public void progressDialogShowsItsOwnLayoutWithDeviceRowsAndCancelRunsTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean cancelled = new AtomicBoolean();
        // The callback returns null and only records that it ran.
        CustomProgressDialog dialog = CustomProgressDialog.ctor(activity, "Cihazlar aranıyor...", () -> {
            cancelled.set(true);
            return null;
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Cihazlar aranıyor...", ((TextView) dialog.findViewById(R.id.customDialogTitle)).getText().toString());

        ListView list = dialog.getList();
        list.setAdapter(new DeviceAdapter(activity, asList(new DeviceAdapter.DeviceDataList("SKS-1 Yazıcı"), new DeviceAdapter.DeviceDataList("TSC Alpha"))));
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for the second entry.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("TSC Alpha", ((TextView) row.findViewById(R.id.deviceName)).getText().toString());

        // Cancel both closes the dialog and runs the callback handed to ctor.
        dialog.getCancelButton().performClick();
        assertFalse(dialog.isShowing());
        assertTrue(cancelled.get());
    }
}
