package tr.com.pribelix.mobilprinter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.device.PrinterManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.pos.sdk.printer.POIPrinterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuiltInPrinterTest {
    /**
     * Two text lines around an image tag; the tests expect only the two text lines in the captured
     * text, while the picture becomes a page image.
     */
    static final String DOC = "FIS NO: 7\n[IMAGE_logo.png 10,4,C]\nTOPLAM   10,00";
    static final String DONE = "Yazdırma işlemi başarılı.";

    /** PrintActivity opened on a mobilprinter:// link, as another app opens it. */
    static PrintActivity print(String text, String extra) throws Exception {
        // Grants every permission the app's manifest requests, so the activity's permission checks
        // pass without a prompt.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A 40 x 40 all-black PNG saved as logo.png in the public Pictures folder, which is the
        // file the image tags in these documents name.
        File logo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "logo.png");
        logo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(logo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // keyOne carries the text as UTF-8 Base64 without line breaks, Uri-encoded because Base64
        // can contain +, / and =; extra is appended as is, so it must start with & or be empty.
        String link = "mobilprinter://print?keyOne=" + Uri.encode(Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP)) + "&keyTwo=10" + extra;
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs whatever it posted while starting.
        PrintActivity activity = Robolectric.buildActivity(PrintActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls done up to 100 times, 100 ms apart (about 10 s), idling the main looper each round so
     * results posted from background work get handled; it returns even if done never holds,
     * leaving the assertions to fail.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing the clock 2 s runs main-thread messages posted with a delay of up to that
        // long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Makes the integrated printer titled P8MP the printer type and empties POIPrinterManager's
     * captured text, so lines from an earlier print cannot satisfy an assertion.
     */
    static void saveIntegrated() {
        new IntegratedSharedPref(RuntimeEnvironment.getApplication()).setTitle("P8MP");
        // Constructed before its static setter is called, the same order kept for the preference
        // classes throughout these tests.
        new PrinterWifiSharedPref(RuntimeEnvironment.getApplication());
        PrinterWifiSharedPref.setTypePrinter("INTEGRATED");
        POIPrinterManager.PRINTED_TEXT.clear();
    }

    /**
     * listFiles gives null when the folder is missing or is not a folder, and that case becomes an
     * empty array; the name prefix keeps one model's pages apart from another's.
     */
    static File[] pages(String model) {
        File[] pages = PrinterManager.PAGES_DIR.listFiles((dir, name) -> name.startsWith(model));
        return pages == null ? new File[0] : pages;
    }

    @Test
    public void i9000sBluetoothDefaultPrintsTextAndPictureOnTheBuiltInPrinter() throws Exception {
        // Saves one paired Bluetooth printer of type i9000S and makes Bluetooth the printer type;
        // that model's captured text and pages are cleared before printing.
        new PrinterBluetoothDevice(RuntimeEnvironment.getApplication());
        PrinterBluetoothDevice.setPrinterName("Kasa POS");
        PrinterBluetoothDevice.setBluetoothMacList("00:11:22:33:44:55");
        PrinterBluetoothDevice.setPTypeList("i9000S");
        new PrinterWifiSharedPref(RuntimeEnvironment.getApplication());
        PrinterWifiSharedPref.setTypePrinter("BLUETOOTH");
        PrinterManager.PRINTED_TEXT.clear();
        for (File page : pages("i9000S")) page.delete();

        PrintActivity activity = print(DOC, "");
        // The activity starts another activity before printing; answering it with RESULT_OK lets
        // the print go on.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(activity::isFinishing);

        // The image tag line is absent from the text because the picture is printed as its own
        // page, which gives 2 pages in all.
        assertEquals(asList("FIS NO: 7", "TOPLAM   10,00"), PrinterManager.PRINTED_TEXT);
        assertEquals(2, pages("i9000S").length); // the picture's page, then the text's
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
    }

    /** The model's first page after the old ones were cleared. */
    static Bitmap firstPage(String model) {
        // Keeps the page with the lowest number, so at least one page of the model must exist or
        // first stays null.
        File first = null;
        for (File page : pages(model)) {
            if (first == null || number(page) < number(first)) first = page;
        }
        return BitmapFactory.decodeFile(first.getPath());
    }

    static int number(File page) {
        // Takes the digits between the last hyphen and .png, e.g. P8MP-12.png gives 12; a name
        // without that pattern is left whole and parseInt throws.
        return Integer.parseInt(page.getName().replaceAll(".*-(\\d+)\\.png", "$1"));
    }

    /** L and R put the picture at the page's left and right edge. */
    @Test
    public void picturesKeepTheirAlignment() throws Exception {
        // The integrated P8MP prints here without any answered activity; old pages are removed so
        // firstPage finds this print's page.
        saveIntegrated();
        for (File old : pages("P8MP")) old.delete();
        PrintActivity activity = print("[IMAGE_logo.png 10,4,L]\n[IMAGE_logo.png 10,4,R]", "");
        waitFor(activity::isFinishing);
        Bitmap page = firstPage("P8MP"); // two 80 x 104 pictures, one under the other
        // Each picture is 104 rows tall, so row 50 falls in the L picture (rows 0 to 103) and row
        // 150 in the R one (rows 104 to 207); columns 0 and 383 are the page's two edges, black
        // only on the side the picture is aligned to.
        assertEquals(asList(Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK),
                asList(page.getPixel(0, 50), page.getPixel(383, 50), page.getPixel(0, 150), page.getPixel(383, 150)));

        // Removing the integrated printer and saving an i9000S Bluetooth one switches the route
        // for the second half of the test.
        new IntegratedSharedPref(RuntimeEnvironment.getApplication()).integratedClearCache();
        Ui.saveBluetooth("Kasa POS", "00:11:22:33:44:55", "i9000S", 0, false);
        PrinterWifiSharedPref.setTypePrinter("BLUETOOTH");
        for (File old : pages("i9000S")) old.delete();
        activity = print("[IMAGE_logo.png 10,4,R]", "");
        // On this route the activity to answer is the one started for a result.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(activity::isFinishing);
        page = firstPage("i9000S"); // the picture's page: 80 x 32 at the right edge
        // Row 10 lies inside the 32-row picture; white at column 0 and black at column 383 show
        // that R holds on this route too.
        assertEquals(asList(Color.WHITE, Color.BLACK), asList(page.getPixel(0, 10), page.getPixel(383, 10)));
    }

    @Test
    public void p8mpAlonePrintsEachCopyAndSaysSo() throws Exception {
        saveIntegrated();
        // printquantity=2 asks for two copies; the whole document prints once per copy, so the two
        // text lines appear twice in order.
        PrintActivity activity = print(DOC, "&printquantity=2");
        waitFor(activity::isFinishing);

        assertEquals(asList("FIS NO: 7", "TOPLAM   10,00", "FIS NO: 7", "TOPLAM   10,00"), POIPrinterManager.PRINTED_TEXT);
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        // A dialog was shown during the print and must be closed by the time the print finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With a Wi-Fi printer saved too, the integrated default prints; a page that cannot be printed shows onError's message. */
    @Test
    public void p8mpWithOtherPrintersSavedPrintsAndReportsItsError() throws Exception {
        // The Wi-Fi printer is saved before the integrated one, and the default is set to index 1
        // after both exist.
        new PrinterWifiSharedPref(RuntimeEnvironment.getApplication());
        PrinterWifiSharedPref.setTitle("Kasa");
        PrinterWifiSharedPref.setIp("192.0.2.7");
        PrinterWifiSharedPref.setPort("9100");
        saveIntegrated();
        PrinterWifiSharedPref.setDefaultPrinter(1);

        PrintActivity activity = print("FIS NO: 8", "");
        waitFor(activity::isFinishing);
        assertEquals(asList("FIS NO: 8"), POIPrinterManager.PRINTED_TEXT);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Moving PAGES_DIR aside and putting a plain file in its place makes writing a page fail;
        // the toast must then carry the file system's Not a directory message.
        File pages = POIPrinterManager.PAGES_DIR, aside = new File(pages.getPath() + ".aside");
        // Passes when there is no folder to move or when the rename works.
        assertTrue(!pages.exists() || pages.renameTo(aside));
        try {
            assertTrue(pages.createNewFile());
            activity = print("FIS NO: 9", "");
            waitFor(activity::isFinishing);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Not a directory"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Removes the plain file and puts the folder back even when an assertion fails, so
            // later tests still have their pages folder.
            pages.delete();
            aside.renameTo(pages);
        }
    }
}
