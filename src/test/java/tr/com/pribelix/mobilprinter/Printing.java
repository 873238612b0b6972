package tr.com.pribelix.mobilprinter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.pribelix.mobilprinter.Ui.app;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** What the tests of printing share: the user's setup, the printers' ends, waiting and bytes. */
final class Printing {
    /**
     * One fixed address for every Bluetooth printer, so socket() on the device from
     * bluetoothPrinter reaches the same shadow device the app connects to.
     */
    static final String MAC = "00:11:22:33:44:55";

    /** The user allows everything the app asks for, as Start does. */
    static void grant() throws Exception {
        PackageManager pm = app().getPackageManager();
        // Grants every permission the manifest requests, read from the package info.
        shadowOf(app()).grantPermissions(pm.getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    static Uri doc(String text, String extra) {
        // The text is Base64 of its UTF-8 bytes with no line breaks, e.g. "Fis" becomes "Rmlz";
        // Uri.encode escapes any '+', '/' or '=', while extra is appended raw and so must start
        // with '&'.
        String b64 = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return Uri.parse("mobilprinter://print?keyOne=" + Uri.encode(b64) + extra);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and makes the activity visible; the idle then runs what
        // those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static PrintActivity print(Uri uri) {
        return open(PrintActivity.class, new Intent(Intent.ACTION_VIEW, uri));
    }

    /** A Bluetooth printer saved as the FragmentDialog saves one, made the default. */
    static BluetoothDevice bluetoothPrinter(String name, String model, int offset) {
        // The last flag is true only for a positive offset.
        Ui.saveBluetooth(name, MAC, model, offset, offset > 0);
        new PrinterWifiSharedPref(app());
        PrinterWifiSharedPref.setTypePrinter("BLUETOOTH");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
    }

    static void wifiPrinter(String title, int port) {
        Ui.saveWifi(title, "127.0.0.1", String.valueOf(port));
        PrinterWifiSharedPref.setTypePrinter("WIFI");
    }

    /** The system's enable dialog answers the app's pending request with OK. */
    static void answerEnable(Activity activity) {
        // Takes the intent the activity last started for a result and returns RESULT_OK with no
        // data to it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }

    /** Everything the printer behind the (shared) RFCOMM socket receives. */
    static ByteArrayOutputStream received(BluetoothSocket socket) {
        // The sink is the stream side that carries what the app writes to the socket.
        return drain(shadowOf(socket).getOutputStreamSink());
    }

    /**
     * Returns at once; a daemon thread keeps appending what it reads, so the buffer grows later
     * and must be read under its lock.
     */
    static ByteArrayOutputStream drain(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread t = new Thread(() -> {
            byte[] b = new byte[4096];
            try {
                // Stops when read returns zero or less; any exception just ends the thread,
                // leaving what was read so far.
                for (int n; (n = in.read(b)) > 0; ) {
                    synchronized (out) {
                        out.write(b, 0, n);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
        return out;
    }

    static BluetoothSocket socket(BluetoothDevice device) throws Exception {
        // Every call builds the socket with the same fixed service UUID.
        return device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** A Wi-Fi printer on 127.0.0.1: each connection's bytes, complete once they end with the cut. */
    static final class WifiPrinter {
        final ServerSocket server;
        final List<ByteArrayOutputStream> copies = new CopyOnWriteArrayList<>();

        WifiPrinter() throws Exception {
            // Port 0 takes any free port; the socket is bound to loopback only, with a backlog of
            // five.
            server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(() -> {
                try {
                    // Connections are handled one after another on this thread, so a second
                    // connection waits until the first one's copy is complete.
                    while (true) {
                        Socket s = server.accept();
                        ByteArrayOutputStream copy = new ByteArrayOutputStream();
                        InputStream in = s.getInputStream();
                        // last keeps the four most recent bytes: each step shifts left 8 and ORs
                        // in the new byte, so after reading 1D 56 30 00 it equals 0x1d563000 and
                        // the loop stops, with the cut bytes in the copy; end of stream also stops
                        // it.
                        for (int c, last = 0; last != 0x1d563000 && (c = in.read()) >= 0; last = last << 8 | c) {
                            copy.write(c);
                        }
                        // A copy is added only when complete or when the connection ended; the
                        // copy-on-write list lets the test thread read size() while this thread
                        // adds.
                        copies.add(copy);
                    }
                } catch (Exception ignored) {
                }
            });
            t.setDaemon(true);
            t.start();
        }

        int port() {
            return server.getLocalPort();
        }
    }

    /** Runs the main looper (and its clock) until cond holds; then lets the printers' readers catch up. */
    static void until(BooleanSupplier cond) throws InterruptedException {
        // Up to 600 rounds, each advancing looper time by 100 ms and sleeping 20 ms of real time,
        // so looper time reaches 60 s before it fails.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                // The extra 200 ms lets the reader threads finish storing bytes that arrive just
                // after the condition turns true.
                Thread.sleep(200);
                return;
            }
            Thread.sleep(20);
        }
        // The latest toast is put in the failure message, since most conditions wait for a toast.
        fail("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A picture in the public Pictures folder: its left half black, the right half white. */
    static void picture(String name) throws Exception {
        // 40 by 20 pixels; the black rectangle spans x 0 to 20, the left half.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        canvas.drawRect(0, 0, 20, 20, black);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        // Masking with 0xff keeps negative bytes to two digits, e.g. (byte) -1 gives "FF", not
        // "FFFFFFFF".
        for (byte b : bytes) s.append(String.format("%02X", b & 0xff));
        return s.toString();
    }

    static String hex(String text) {
        return hex(text.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(ByteArrayOutputStream out) {
        // Locks the same object the drain thread writes under.
        synchronized (out) {
            return hex(out.toByteArray());
        }
    }
}
