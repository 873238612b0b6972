package tr.com.pribelix.mobilprinter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.device.PrinterManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pos.sdk.printer.POIPrinterManager;
import com.pos.sdk.printer.models.BitmapPrintLine;
import com.pos.sdk.printer.models.TextPrintLine;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.SGD;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import tr.com.pribelix.mobilprinter.SerialPort.SendingActivty;
import tr.com.pribelix.mobilprinter.SerialPort.SerialPortSharedPref;

import static tr.com.pribelix.mobilprinter.PromiseRejection.CONNECTION_ERROR;
import static tr.com.pribelix.mobilprinter.PromiseRejection.FILE_READ_ERROR;
import static tr.com.pribelix.mobilprinter.PromiseRejection.PRINT_ERROR;
import static tr.com.pribelix.mobilprinter.PromiseRejection.PRINT_SUCCESSFULL;

/**
 * Implements Runnable so that onActivityResult can start a Thread on this activity; run() then
 * opens the Bluetooth link off the main thread and reports back through mHandler.
 */
public class PrintActivity extends Activity implements Runnable {

    /**
     * Two bytes written at each page-offset step. BluetoothWriteTask repeats them per the stored
     * offset count, and BackgroundTask writes them once whenever a row counter reaches
     * voucherHeight.
     */
    private static final byte[] PAGE_OFFSET = {10, 10};
    /**
     * Printer type string that selects every model-specific branch. It is compared with
     * equalsIgnoreCase against the pt* fields and "P8MP", and connectIntent or
     * startIntegratedPrinter sets it before any print task reads it.
     */
    String model = "";
    PrinterBluetoothDevice bluetoothDevice;
    private ProgramSettings programSettings;
    private IntegratedSharedPref integratedSharedPref;
    private PrinterWifiSharedPref printerWifiSharedPref;
    Connection zebraConnection;
    BluetoothConnection escPosConnection = null;
    /**
     * Absolute path of the document to print. When it is empty, getBufferedReader falls back to
     * the intent URI, while EscPosBluetoothWriteTask and PoiPrint stop with a file-read result.
     */
    private String filePath = "";
    TextView versionLabel;
    FloatingActionButton buttonPrint;
    Button buttonSelectPrinter;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    private BluetoothSocket mBluetoothSocket;
    /**
     * Progress dialog shared by the connecting and printing steps. Whichever step completes
     * dismisses it, and each new show replaces the stored reference.
     */
    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * Service UUID handed to createRfcommSocketToServiceRecord in run() for models that use a raw
     * socket rather than a library connection.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Fetched again from mBluetoothSocket each time printText or printPhoto runs, and also written
     * by writePreDataForPrinterType and the page-offset step.
     */
    OutputStream btOutputStream;

    /**
     * Model names matched against model. ptXPrinter and ptZebraZPL take the label-program path,
     * ptZEBRA sends the accumulated text raw, pti9000S uses PrinterManager, and the rest write
     * lines to the socket.
     */
    String ptZEBRA = "ZEBRA";
    String ptZebraZPL = "ZEBRA (ZPL)";
    String ptXPrinter = "XPRINTER";
    String ptEPSON = "EPSON";
    String ptTSC = "TSC";
    String ptESCPOS = "ESCPOS";
    String ptSTAR = "STAR";
    String ptSKS1 = "SKS1";
    String ptSKS2 = "SKS2";
    String ptTMU295 = "TMU295";
    String ptRW420 = "RW420";
    String pti9000S = "i9000S";
    /**
     * Rows per voucher, parsed from the keyTwo query parameter; it stays 0 for plain file intents.
     * Print loops add page-offset bytes when their row counter equals it, and some models also put
     * it in the header from writePreDataForPrinterType.
     */
    private int voucherHeight;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    protected static final String TAG = "TAGSS";
    /**
     * While true and the document did not come from the custom scheme, print loops skip the first
     * three lines. Each task's finally block sets it back to true, so every copy skips them again.
     */
    Boolean readVMMobileSettingsString = true;
    /**
     * Tells run() whether to start BluetoothWriteTask by itself once the socket connects. When it
     * is false, the user must press the print button.
     */
    Boolean IS_PRINTER_SIZE_ONE = false;
    /**
     * Set by getPath when the URI carries a Base64 document through the custom scheme. It turns
     * off the three-line skip and turns on the readFirst3LineForVMmobile call.
     */
    boolean isOpennedFromShemeWolvox = false;
    final SendingActivty sendingActivty = new SendingActivty();
    /**
     * Number of copies still to print, taken from printquantity. Each successful pass decrements
     * it and schedules another pass while it stays above zero.
     */
    private int PRINT_DOCUMENT_COUNT = 1;
    private SerialPortSharedPref serialPortSharedPref;
    /**
     * A value of "true" in pdfprint or downloadpdf makes onStart build a PDF instead of printing.
     * The field is null when the parameter is absent.
     */
    private String sharing = null;
    private String pdfDownload = null;

    private static final int PERMISSION_STORAGE_CODE = 1000;
    private static final int PERMISSION_READ_CODE = 1001;
    /**
     * Created only by startIntegratedPrinter for the P8MP model. It is closed on every PoiPrint
     * exit path and in closeSocket.
     */
    POIPrinterManager poiPrinterManager = null;
    PrinterManager mPrinterManager;
    Socket clientSocket;
    DataOutputStream outToServer;
    String IP;
    int PORT;
    /**
     * Result code shared by all three print tasks. A path that returns without assigning it
     * returns whatever the previous pass left here.
     */
    String resultCode;
    TextView printerName;

    public static final int PERMISSION_BLUETOOTH = 1;

    /**
     * Uses filePath when that file is readable. Otherwise it opens the intent data URI through the
     * ContentResolver, unless that URI is a file: path inside the app's data directory. Every open
     * failure is swallowed, including a null URI, so the method returns null when nothing opened.
     * Callers that read from the result at once then end in their catch-all branch.
     */
    private BufferedReader getBufferedReader() {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        if (!filePath.isEmpty()) {
            final File file = new File(filePath);
            if (file.canRead()) {
                try {
                    final FileInputStream fileInputStream = new FileInputStream(file);
                    inputStreamReader = new InputStreamReader(fileInputStream);
                } catch (Exception ignored) {
                }
            }
        }
        if (inputStreamReader == null) {
            final Uri uri = getIntent().getData();
            try {
                // The file: test keeps this fallback from opening files that resolve under the
                // app's own dataDir. Other schemes go straight to openInputStream.
                if (!"file".equalsIgnoreCase(uri.getScheme()) || !isInsideAppData(new File(uri.getPath()))) {
                    inputStreamReader = new InputStreamReader(getContentResolver().openInputStream(uri));
                }
            } catch (Exception ignored) {
            }
        }
        if (inputStreamReader != null) {
            bufferedReader = new BufferedReader(inputStreamReader);
        }
        return bufferedReader;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test.
     * The trailing separator keeps a sibling directory from matching: with base "/data/d/", the
     * path "/data/dx/f" is outside. If canonicalisation fails, the file counts as inside.
     */
    private boolean isInsideAppData(File file) {
        try {
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Binds views and preference helpers, reads the URI query parameters, requests read
     * permissions and resolves filePath before wiring the two buttons. The decision whether to
     * print happens later, in onStart.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        printerName = findViewById(R.id.printertypename);
        versionLabel = findViewById(R.id.version);
        buttonPrint = findViewById(R.id.print);
        buttonSelectPrinter = findViewById(R.id.selectPrinter);
        bluetoothDevice = new PrinterBluetoothDevice(this);
        serialPortSharedPref = new SerialPortSharedPref(this);
        printerWifiSharedPref = new PrinterWifiSharedPref(this);
        integratedSharedPref = new IntegratedSharedPref(this);
        programSettings = new ProgramSettings(this);
        versionLabel.setText("1.0.1");
        final Uri uri = getIntent().getData();
        // The count is parsed last, so a missing or non-numeric printquantity only leaves
        // PRINT_DOCUMENT_COUNT at 1, after pdfprint and downloadpdf have already been read. A null
        // URI leaves all three at their defaults.
        try {
            sharing = uri.getQueryParameter("pdfprint");
            pdfDownload = uri.getQueryParameter("downloadpdf");
            PRINT_DOCUMENT_COUNT = Integer.parseInt(uri.getQueryParameter("printquantity"));
        } catch (Exception ignored) {
        }

        // Android 13 and later ask for media permissions, and API 23 to 32 ask for
        // READ_EXTERNAL_STORAGE. The request is asynchronous, and onCreate carries on without
        // waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED
                    || checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_AUDIO},
                        PERMISSION_READ_CODE);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_CODE);
                }


            }
        }

        // Must run before onStart, so that filePath, voucherHeight and the scheme flags are ready
        // for the first print pass.
        getPath();

        /*
         * Kayıtlı yazıcılar arasından seçim penceresini açar.
         */
        buttonSelectPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser appears only when the device has a Bluetooth adapter and at least
                // one Bluetooth or Wi-Fi printer is stored.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(PrintActivity.this, "Message1", Toast.LENGTH_SHORT).show();
                } else {
                    if (PrinterBluetoothDevice.getPrinterName().size() <= 0 && printerWifiSharedPref.getAllIp().size() <= 0) {
                        showToast("Kayıtlı Yazıcı bulunamadı!");
                        return;
                    }
                    getPrinterSelectionDialog().show();
                }
            }
        });

        /*
         * Seçili yazıcı tipine göre yazdırmayı başlatır.
         */
        buttonPrint.setOnClickListener(__ -> {
            // The stored printer type decides the route. BLUETOOTH prints over the connection
            // run() already opened, WIFI and INTEGRATED start their own flows, and any other value
            // hands filePath to SendingActivty and closes this screen.
            if (printerWifiSharedPref.getTypePrinter().matches("BLUETOOTH")) {
                loadingStart();
                new BluetoothWriteTask().execute((String) null);
            } else if (printerWifiSharedPref.getTypePrinter().matches("WIFI")) {
                startWifiPrinter();
            } else if (printerWifiSharedPref.getTypePrinter().matches("INTEGRATED")) {
                startIntegratedPrinter();
            } else {
                sendingActivty.start(this, filePath);
                finish();
            }
        });

    }

    /**
     * Every completion path dismisses the dialog stored here. A failure to show it is only logged,
     * and the old reference is kept.
     */
    public void loadingStart() {
        try {

            mBluetoothConnectProgressDialog = ProgressDialog.show(this, "Yazdırılıyor...", "Lütfen Bekleyiniz", true, false);

        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
        }
    }

    /**
     * Builds one print job on poiPrinterManager from the document and starts it. poiPrinterManager
     * must already be open, as startIntegratedPrinter ensures. onFinish calls PoiPrint again after
     * 500 ms while copies remain, so each copy re-reads the file and adds all lines again.
     */
    public void PoiPrint() {

        try {


            // Without the Bluetooth permission it only requests it and returns. Nothing in this
            // method resumes printing when the answer arrives.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);
            } else {

                if (filePath.isEmpty()) {
                    showToast(FILE_READ_ERROR.message());
                    mBluetoothConnectProgressDialog.dismiss();
                    poiPrinterManager.close();
                    finish();
                    return;
                }


                final BufferedReader bufferedReader = getBufferedReader();

                // An empty document gives a null first line, so line.contains throws and the run
                // ends in the generic print-error branch.
                String line = bufferedReader.readLine();
                do {
                    // Image lines become bitmaps with an 8 px width unit and a 26 px height unit,
                    // so width 10 and height 3 print as an 80 x 78 bitmap. An image whose file is
                    // missing from the public Pictures directory is skipped silently.
                    if (line.contains("IMAGE")) {
                        ParseImageLine parseImageLine = new ParseImageLine(line);
                        String path = new File(Environment.getExternalStoragePublicDirectory
                                (Environment.DIRECTORY_PICTURES).getPath()).toString() + "/" + parseImageLine.getName();
                        File imageFile = new File(path);
                        if (imageFile.exists()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            options.inDensity = getResources().getDisplayMetrics().densityDpi;
                            options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                            int w = parseImageLine.getWidth() * 8;
                            int h = parseImageLine.getHeight() * 26;
                            String align = parseImageLine.getAlign();
                            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                            // Alignment maps L to 0, R to 2, and anything else, including C, to 1.
                            int alignment = 0;
                            if (!align.equals("L")) {
                                alignment = align.equals("R") ? 2 : 1;
                            }

                            poiPrinterManager.addPrintLine(new BitmapPrintLine(bitmap, alignment));
                        }
                    } else {
                        poiPrinterManager.addPrintLine(new TextPrintLine(line, 0, 14));
                    }
                    line = bufferedReader.readLine();
                } while (line != null);
                bufferedReader.close();





                POIPrinterManager.IPrinterListener printListener = new POIPrinterManager.IPrinterListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        // Runs once per finished job. With printquantity 2, the first onFinish
                        // drops the count to 1 and reprints after 500 ms. The second drops it to
                        // 0, then closes the manager and the activity one second later.
                        PRINT_DOCUMENT_COUNT--;
                        if (PRINT_DOCUMENT_COUNT > 0) {
                            Handler mHandler = new Handler();

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PoiPrint();
                                }
                            }, 500);

                        } else {
                            showToast("Yazdırma işlemi başarılı.");

                            Handler mHandler = new Handler();

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBluetoothConnectProgressDialog.dismiss();
                                    poiPrinterManager.close();
                                    finish();
                                }
                            }, 1000);
                        }
                    }


                    @Override
                    public void onError(int error, String message) {
                        showToast(message);
                        mBluetoothConnectProgressDialog.dismiss();
                        poiPrinterManager.close();
                        finish();

                    }
                };

                // A printer state of 4 aborts before beginPrint: the dialog is dismissed and the
                // manager closed, but the activity stays open.
                int status = poiPrinterManager.getPrinterState();
                if (status == 4) {
                    mBluetoothConnectProgressDialog.dismiss();
                    poiPrinterManager.close();
                    return;

                }

                poiPrinterManager.beginPrint(printListener);

            }
        } catch (ConnectException e) {
            // All three failure branches tear down the same way: dismiss the dialog, close the
            // manager and finish. Only the toast text differs.
            showToast(CONNECTION_ERROR.message());
            mBluetoothConnectProgressDialog.dismiss();
            poiPrinterManager.close();
            finish();
        } catch (FileNotFoundException e) {
            showToast(FILE_READ_ERROR.message());
            mBluetoothConnectProgressDialog.dismiss();
            poiPrinterManager.close();
            finish();
        } catch (Exception ex) {
            showToast(PRINT_ERROR.message());
            mBluetoothConnectProgressDialog.dismiss();
            poiPrinterManager.close();
            finish();
        }
    }

    /**
     * Decodes the image file, scales it to imageWidth wide and 1.7 times imageHeigth tall, greys
     * it, and converts it with ZplConverter; for example, 120 x 120 becomes 120 x 204 before
     * conversion. Hex compression is always on in the converter, while compress is passed through
     * to convertFromImage. Pixels are judged against a 50 percent blackness limit.
     */
    public static String getZplCode(File monochromeBitmap, int imageWidth, int imageHeigth, Boolean compress) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(monochromeBitmap.getAbsolutePath(), options);
        double percentage = 1.7;
        bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, (int) (imageHeigth * percentage), true);

        ZplConverter zplConverter = new ZplConverter();
        zplConverter.setCompressHex(true);
        zplConverter.setBlacknessLimitPercentage(50);
        return zplConverter.convertFromImage(toGrayScale(bitmap), compress);
    }

    /**
     * Draws source through a zero-saturation colour matrix onto a new ARGB_8888 bitmap of the same
     * size. The source bitmap is not modified.
     */
    public static Bitmap toGrayScale(Bitmap source) {

        int height = source.getHeight();
        int width = source.getWidth();

        Bitmap bmpGrayScale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayScale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(source, 0, 0, paint);
        return bmpGrayScale;
    }

    /**
     * Sends one text line over the Bluetooth socket. The model pre-data goes out before every
     * line, not once per document, and getBytes uses the platform default charset.
     */
    private void printText(String msg) throws IOException, InterruptedException {
        btOutputStream = mBluetoothSocket.getOutputStream();
        writePreDataForPrinterType();

        btOutputStream.write(msg.getBytes());


        btOutputStream.write('\n');
        btOutputStream.flush();
    }


    /**
     * Lays out all lines on a 384-pixel-wide page, adding the value each drawTextEx call returns
     * to the running y, so lines stack from y 0 downwards. Then it prints the page and feeds paper
     * once for the whole text.
     */
    private void printSmartPos(PrinterManager printerManager, Object object) throws IOException {

        printerManager.open();
        printerManager.setupPage(384, -1);
        int h = 0;
        String text = (String) object;

        String[] textLines = text.split("\n");

        for (String textLine : textLines) {
            h += printerManager.drawTextEx(textLine, 5, h, 384, -1,
                    "simsun", 24, 0, 0, 0);
        }
        printerManager.printPage(0);
        printerManager.paperFeed(12);
    }

    /**
     * Uses an 8 px unit for both sides, so width 20 and height 4 give a 160 x 32 image. x is 0 for
     * L, 384 - w for R, and (384 - w) / 2 for C or any other value, which is 112 here. Exceptions
     * are dropped, so a failing image does not stop the surrounding print.
     */
    private void printPhotoSmartPos(PrinterManager printerManager, Object object, int w, int h, String align) {
        try {
            printerManager.setupPage(384, -1);
            Bitmap bitmap = (Bitmap) object;

            w *= 8;
            h *= 8;
            int x = 0, y = 0;

            int centerX = (384 - w) / 2;

            switch (align) {
                case "L":
                    x = 0;
                    break;
                case "R":
                    x = 384 - w;
                    break;
                case "C":
                    x = (384 - w) / 2;
                    break;
                default:
                    x = centerX;
                    break;

            }

            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                printerManager.drawBitmap(bitmap, x, y);
            } else {
                Toast.makeText(this, "Picture is null", Toast.LENGTH_SHORT).show();
            }
            printerManager.printPage(0);
            printerManager.paperFeed(12);

        } catch (Exception e) {
            //
        }
    }

    /**
     * When a name is given, the bitmap is loaded from the public Pictures directory and replaces
     * the argument, and a missing file skips the image entirely. With a null name, the passed
     * bitmap (a QR code) is used as is.
     */
    private void prePrintPhoto(String name, int w, int h, String align, Bitmap bitmap) {
        Boolean isExist = true;
        String path = null;
        if (name != null && name != "") {
            path = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES).getPath()).toString() + "/" + name;
            File imageFile = new File(path);
            isExist = imageFile.exists();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDensity = getResources().getDisplayMetrics().densityDpi;
            options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
            bitmap = BitmapFactory.decodeFile(path, options);
        }

        if (isExist) {

            // pti9000S draws through PrinterManager. Every other model goes to printPhoto, which
            // writes to the Bluetooth stream or the Wi-Fi socket according to the stored type.
            if (model.equalsIgnoreCase(pti9000S)) {
                printPhotoSmartPos(
                        getPrinterManager(), bitmap, w, h, align);
            } else {
                printPhoto(path, align, w, h, bitmap);
            }
        }
    }

    /**
     * Writes an image as the command bytes from Utils.decodeBitmap to the link the stored printer
     * type names, after the matching alignment command. The bitmap is scaled to w*6 by h*32, so
     * width 20 and height 3 give 120 x 96. Left alignment is sent again afterwards so later text
     * starts at the left. Failures are only logged.
     */
    private void printPhoto(String path, String align, int w, int h, Bitmap bitmap) {
        try {
            boolean isBluetooth = printerWifiSharedPref.getTypePrinter().matches("BLUETOOTH");
            if (isBluetooth) {
                btOutputStream = mBluetoothSocket.getOutputStream();
                writePreDataForPrinterType();
            }
            switch (align) {
                case "L":
                    if (isBluetooth) {
                        btOutputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                    } else {
                        outToServer.write(PrinterCommands.ESC_ALIGN_LEFT);
                    }
                    break;
                case "R":
                    if (isBluetooth) {
                        btOutputStream.write(PrinterCommands.ESC_ALIGN_RIGHT);
                    } else {
                        outToServer.write(PrinterCommands.ESC_ALIGN_RIGHT);
                    }

                    break;
                case "C":
                    if (isBluetooth) {
                        btOutputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                    } else {
                        outToServer.write(PrinterCommands.ESC_ALIGN_CENTER);
                    }

                    break;
                default:
                    break;

            }

            // QR codes arrive with a bitmap and a null path. File images arrive with a path, or
            // with a bitmap prePrintPhoto already decoded.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(path);
            }
            if (bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, w * 6, h * 32, false);
                byte[] command = Utils.decodeBitmap(bitmap);
                if (isBluetooth) {
                    btOutputStream.write(command);
                    btOutputStream.write(PrinterCommands.FEED_LINE);
                    btOutputStream.flush();
                    btOutputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                } else {
                    outToServer.write(command);
                    outToServer.write(PrinterCommands.FEED_LINE);
                    outToServer.flush();
                    outToServer.write(PrinterCommands.ESC_ALIGN_LEFT);
                }

            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception ex) {
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * A single lazily created PrinterManager, shared by the pti9000S text and image paths and
     * closed in closeSocket.
     */
    private PrinterManager getPrinterManager() {
        if (mPrinterManager == null)
            mPrinterManager = new PrinterManager();
        return mPrinterManager;
    }


    /**
     * Runs each time the activity starts. It either shares or downloads a PDF and finishes, or
     * gathers all stored printers and then prints at once or prepares the selected printer.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (sharing != null && sharing.equalsIgnoreCase("true")) {
            sharePdf();
            finish();
        } else if (pdfDownload != null && pdfDownload.equalsIgnoreCase("true")) {
            downloadPdf();
            finish();
        } else {


            // The combined list holds Bluetooth names, then Wi-Fi titles, then the serial device,
            // then the integrated title. The stored default printer is an index into this order.
            ArrayList printerList = new ArrayList<>();
            printerList.addAll(PrinterBluetoothDevice.getPrinterName());
            printerList.addAll(printerWifiSharedPref.getAllTitle());
            if (serialPortSharedPref.getDevice() != null) {
                printerList.add(serialPortSharedPref.getDevice());
            }
            if (integratedSharedPref.getTitle() != null) {
                printerList.add(integratedSharedPref.getTitle());
            }

            // An empty list opens the no-printer dialog, and neither size branch below runs.
            if (printerList.isEmpty()) {
                dontFindPrinterDialog();
            }
            // A single stored printer is used without asking. For Bluetooth, index 0 is forced as
            // the default before connecting, and the flag lets run() print as soon as the socket
            // opens.
            if (printerList.size() == 1) {
                if (printerWifiSharedPref.getTypePrinter().matches("BLUETOOTH")) {
                    printerName.setText(PrinterBluetoothDevice.getPrinterName().get(0));
                    PrinterBluetoothDevice.setDefaultPrinter(0);
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    connectIntent();
                    IS_PRINTER_SIZE_ONE = true;
                } else if (printerWifiSharedPref.getTypePrinter().matches("WIFI")) {
                    IP = printerWifiSharedPref.getAllIp().get(0).toString();
                    PORT = Integer.parseInt(printerWifiSharedPref.getAllPort().get(0).toString());
                    startWifiPrinter();
                } else if (printerWifiSharedPref.getTypePrinter().matches("INTEGRATED")) {
                    connectIntent();
                    IS_PRINTER_SIZE_ONE = true;
                    startIntegratedPrinter();
                } else {

                    getPath();
                    sendingActivty.start(this, filePath);
                    finish();
                }

            } else if (printerList.size() > 1) {
                // The stored default index picks the name shown on screen from the combined list.
                String printName = (String) printerList.get(printerWifiSharedPref.getDefaultPrinter());
                if (printerName == null) {
                    buttonSelectPrinter.setText(R.string.select_printer);
                } else {
                    printerName.setText(printName);
                }

                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // With print confirmation off, the job starts at once. With it on, the Wi-Fi and
                // Bluetooth branches only load the address or connect and then wait for the print
                // button, while INTEGRATED still starts immediately.
                if (!programSettings.getPrintConfirmation()) {
                    if (printerWifiSharedPref.getTypePrinter().matches("BLUETOOTH")) {
                        connectIntent();
                        IS_PRINTER_SIZE_ONE = true;
                    } else if (printerWifiSharedPref.getTypePrinter().matches("WIFI")) {
                        // Wi-Fi entries follow the Bluetooth ones, so the Wi-Fi index is the
                        // default index minus the Bluetooth count. With 2 Bluetooth printers and
                        // default 3, the address and port come from Wi-Fi entry 1.
                        int index;
                        if (PrinterBluetoothDevice.getPrinterName().size() > 0) {
                            index = printerWifiSharedPref.getDefaultPrinter() - PrinterBluetoothDevice.getPrinterName().size();
                        } else {
                            index = printerWifiSharedPref.getDefaultPrinter();
                        }
                        IP = printerWifiSharedPref.getAllIp().get(index).toString();
                        PORT = Integer.parseInt(printerWifiSharedPref.getAllPort().get(index).toString());
                        startWifiPrinter();
                    } else if (printerWifiSharedPref.getTypePrinter().matches("INTEGRATED")) {
                        startIntegratedPrinter();
                    } else {

                        sendingActivty.start(this, filePath);
                        finish();
                    }

                } else {

                    if (printerWifiSharedPref.getTypePrinter().matches("WIFI")) {
                        int index;
                        if (PrinterBluetoothDevice.getPrinterName().size() > 0) {
                            index = printerWifiSharedPref.getDefaultPrinter() - PrinterBluetoothDevice.getPrinterName().size();
                        } else {
                            index = printerWifiSharedPref.getDefaultPrinter();
                        }
                        IP = printerWifiSharedPref.getAllIp().get(index).toString();
                        PORT = Integer.parseInt(printerWifiSharedPref.getAllPort().get(index).toString());
                    } else if (printerWifiSharedPref.getTypePrinter().matches("BLUETOOTH")) {
                        connectIntent();
                        // False keeps run() from printing once the connection opens, so printing
                        // waits for the button.
                        IS_PRINTER_SIZE_ONE = false;
                    } else if (printerWifiSharedPref.getTypePrinter().matches("INTEGRATED")) {
                        startIntegratedPrinter();
                    }

                }

            }


        }
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Sets model from the integrated title, or from the Bluetooth type list at the default index,
     * then asks the system to enable Bluetooth under REQUEST_CONNECT_DEVICE. The connection
     * continues in onActivityResult. An empty type list leaves model unchanged.
     */
    @SuppressLint("MissingPermission")
    public void connectIntent() {
        if (printerWifiSharedPref.getTypePrinter().matches("INTEGRATED")) {
            model = integratedSharedPref.getTitle();
        } else {
            ArrayList<String> pTypeList = PrinterBluetoothDevice.getPTypeList();
            if (!pTypeList.isEmpty()) {
                model = pTypeList.get(printerWifiSharedPref.getDefaultPrinter());
            }
        }

        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, REQUEST_CONNECT_DEVICE);


    }

    /**
     * Lists Bluetooth names, Wi-Fi titles and the serial device with the stored default
     * preselected; the integrated title is not among them. On OK, the checked position is mapped
     * back to a type. With 2 Bluetooth and 3 Wi-Fi printers plus a serial device, positions 0-1
     * are Bluetooth, 2-4 Wi-Fi and 5 the serial port.
     */
    @SuppressLint("MissingPermission")
    private AlertDialog getPrinterSelectionDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        final ArrayAdapter<Object> printers = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        int defaultPrinterItem = printerWifiSharedPref.getDefaultPrinter();
        printers.addAll(PrinterBluetoothDevice.getPrinterName());
        printers.addAll(printerWifiSharedPref.getAllTitle());
        if (serialPortSharedPref.getDevice() != null) {
            printers.add(serialPortSharedPref.getDevice());
        }

        b.setSingleChoiceItems(printers, defaultPrinterItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                ).setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        int selectedItemPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        printerName.setText((CharSequence) printers.getItem(selectedItemPosition));


                        // The serial test comes first because its position, one past the last
                        // Wi-Fi entry, also satisfies the Wi-Fi condition below.
                        if (PrinterBluetoothDevice.getPrinterName().size() + printerWifiSharedPref.getAllTitle().size() == selectedItemPosition) {
                            printerWifiSharedPref.setDefaultPrinter(selectedItemPosition);
                            printerWifiSharedPref.setTypePrinter("SERIAL_PORT");
                        } else if (selectedItemPosition > (bluetoothDevice.getPrinterName().size() - 1)) {
                            printerWifiSharedPref.setDefaultPrinter(selectedItemPosition);
                            printerWifiSharedPref.setTypePrinter("WIFI");
                            int wifiIndex;
                            if (bluetoothDevice.getPrinterName().size() > 0) {
                                wifiIndex = printerWifiSharedPref.getDefaultPrinter() - bluetoothDevice.getPrinterName().size();
                            } else {
                                wifiIndex = printerWifiSharedPref.getDefaultPrinter();
                            }
                            // In the example above, position 3 gives Wi-Fi index 1, whose IP and
                            // port become the target of the next BackgroundTask.
                            IP = printerWifiSharedPref.getAllIp().get(wifiIndex).toString();
                            PORT = Integer.parseInt(printerWifiSharedPref.getAllPort().get(wifiIndex).toString());

                        } else if (selectedItemPosition <= (bluetoothDevice.getPrinterName().size() - 1)) {
                            printerWifiSharedPref.setDefaultPrinter(selectedItemPosition);
                            printerWifiSharedPref.setTypePrinter("BLUETOOTH");
                            // Only a Bluetooth choice connects right away. Wi-Fi and serial
                            // choices wait for the print button.
                            connectIntent();

                        }
                    }
                }).setCancelable(true);


        b.setTitle("Yazıcı Listesi");
        return b.create();
    }


    /**
     * Releases every printer link that may still be open when the activity is destroyed.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeSocket();
    }

    /**
     * Closes the links and reports RESULT_CANCELED to the caller before finishing.
     */
    @Override
    public void onBackPressed() {

        closeSocket();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * After Bluetooth is enabled, shows a connecting dialog and starts a worker thread that runs
     * run(). ptZEBRA, ptXPrinter and ptZebraZPL get a library BluetoothConnection built here, and
     * ptESCPOS leaves all connection work to run(). Other models resolve the BluetoothDevice here
     * so run() can open a socket. The P8MP model and a refused request do nothing.
     */
    @SuppressLint("MissingPermission")
    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    if (!model.equalsIgnoreCase("P8MP")) {
                        // The MAC list uses the same indices as the Bluetooth name list, so the
                        // default printer index selects the address.
                        String mDeviceAddress = bluetoothDevice.getBluetoothMacList().get(printerWifiSharedPref.getDefaultPrinter());
                        if (model.equalsIgnoreCase(ptZEBRA) || model.equalsIgnoreCase(ptXPrinter) || model.equalsIgnoreCase(ptZebraZPL)) {
                            zebraConnection = new com.zebra.sdk.comm.BluetoothConnection(mDeviceAddress);
                            mBluetoothConnectProgressDialog = ProgressDialog.show(this, "Bluetooth cihazınıza bağlanılıyor...", mDeviceAddress, true, false);
                        } else if (model.equalsIgnoreCase(ptESCPOS)) {
                            mBluetoothConnectProgressDialog = ProgressDialog.show(this, "Bluetooth cihazınıza bağlanılıyor...", mDeviceAddress, true, false);
                        } else {
                            mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
                            mBluetoothConnectProgressDialog = ProgressDialog.show(this, "Bluetooth cihazınıza bağlanılıyor...", mBluetoothDevice.getName() + " : " + mBluetoothDevice.getAddress(), true, false);
                        }


                        Thread mBlutoothConnectThread = new Thread(this);
                        mBlutoothConnectThread.start();
                    }


                }
                break;

            // Re-issues the enable request under REQUEST_CONNECT_DEVICE, so the connection step
            // above runs after it.
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, REQUEST_CONNECT_DEVICE);

                } else {
                    Toast.makeText(this, "Message", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Carries a status string to the main thread. mHandler dismisses the progress dialog and maps
     * known codes to toasts; any other text is just shown.
     */
    public void createHandlerMessage(String msg) {
        Message message = mHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE", msg);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    /**
     * Runs on the worker thread that onActivityResult starts. It opens the connection for the
     * model, posts a connected message, then starts the matching write task. IOException and
     * ConnectionException post the connection-error code and close all links.
     */
    @SuppressLint("MissingPermission")
    public void run() {

        try {
            if (model.equalsIgnoreCase(ptZEBRA) || model.equalsIgnoreCase(ptXPrinter) || model.equalsIgnoreCase(ptZebraZPL)) {
                zebraConnection.open();
            } else if (model.equalsIgnoreCase(ptESCPOS)) {
                String mDeviceAddress = bluetoothDevice.getBluetoothMacList().get(printerWifiSharedPref.getDefaultPrinter());

                MyBluetoothPrintersConnections myBluetoothPrintersConnections = new MyBluetoothPrintersConnections();

                // Walks the paired printers the library reports and connects to the one whose
                // address matches. Connection failures are swallowed, so when nothing matches
                // escPosConnection stays null and a connection error is reported below.
                for (BluetoothConnection device :
                        myBluetoothPrintersConnections.getList()) {
                    try {
                        if (device.getDevice().getAddress().equals(mDeviceAddress)) {
                            escPosConnection = device.connect();
                        }
                    } catch (EscPosConnectionException ignored) {
                    }
                }

            } else if (!model.equalsIgnoreCase("P8MP")) {
                mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
                mBluetoothAdapter.cancelDiscovery();
                mBluetoothSocket.connect();
            }
            // This text matches none of the handler's codes, so it only appears as a toast and the
            // activity stays open.
            createHandlerMessage("Bağlandı");

            if (model.equalsIgnoreCase(ptESCPOS)) {
                if (escPosConnection != null) {
                    new EscPosBluetoothWriteTask().execute((String) null);
                } else {
                    createHandlerMessage(CONNECTION_ERROR.code());
                }
            } else if (!model.equalsIgnoreCase("P8MP")) {
                // The socket path prints on its own only when IS_PRINTER_SIZE_ONE is set.
                // Otherwise the print button later starts BluetoothWriteTask over the open socket.
                if (IS_PRINTER_SIZE_ONE) {
                    loadingStart();
                    new BluetoothWriteTask().execute((String) null);
                }
            }
        } catch (IOException | ConnectionException eConnectException) {

            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            createHandlerMessage(CONNECTION_ERROR.code());
            closeSocket();

        }
    }

    /**
     * Prints the whole document in one printFormattedText call over escPosConnection, which run()
     * must have opened. Each pass rebuilds the formatted text from the file, and onPostExecute
     * starts a new task for the next copy.
     */
    public class EscPosBluetoothWriteTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("MissingPermission")
        @Override
        protected String doInBackground(String... strings) {
            try {
                if (ContextCompat.checkSelfPermission(PrintActivity.this, Manifest.permission.BLUETOOTH)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PrintActivity.this, new String[]{Manifest.permission.BLUETOOTH}, PERMISSION_BLUETOOTH);
                } else {

                    if (filePath.isEmpty()) {
                        resultCode = FILE_READ_ERROR.code();
                        return resultCode;
                    }


                    final BufferedReader bufferedReader = getBufferedReader();

                    String line = bufferedReader.readLine();
                    String printableText = "";

                    // The printer is created before the loop because bitmapToHexadecimalString
                    // needs it to encode images. The arguments are 203 dpi, a 48 mm print width
                    // and 32 characters per line.
                    EscPosPrinter printer = new EscPosPrinter(escPosConnection, 203, 48f, 32);


                    // Each source line becomes one tagged line. Text is prefixed [L], a QR code is
                    // tagged [R], and an image uses the align letter from its own line; an image
                    // with width 10 and height 3 is first scaled to 80 x 78.
                    do {
                        if (line.contains("IMAGE")) {
                            ParseImageLine parseImageLine = new ParseImageLine(line);
                            String path = new File(Environment.getExternalStoragePublicDirectory
                                    (Environment.DIRECTORY_PICTURES).getPath()).toString() + "/" + parseImageLine.getName();
                            File imageFile = new File(path);
                            if (imageFile.exists()) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                options.inDensity = getResources().getDisplayMetrics().densityDpi;
                                options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                                int w = parseImageLine.getWidth() * 8;
                                int h = parseImageLine.getHeight() * 26;
                                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);

                                printableText += "[" + parseImageLine.getAlign() + "]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, bitmap) + "</img>\n";
                            }
                        } else if (line.contains("QRCODE")) {
                            // The QR content comes from the qrcode query parameter, not from the
                            // document line, so every QRCODE line prints the same code.
                            final Uri uri = getIntent().getData();
                            String q = uri.getQueryParameter("qrcode");
                            QrCodeModel qrCodeModel = new QrCodeModel(q);
                            Bitmap bitmap = qrCodeModel.getBitmap();
                            printableText += "[R]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, bitmap) + "</img>\n";

                        } else {
                            printableText += "[L]" + line + "\n";
                        }


                        line = bufferedReader.readLine();
                    } while (line != null);
                    bufferedReader.close();


                    printer.printFormattedText(printableText);
                    resultCode = PRINT_SUCCESSFULL.code();
                }
            } catch (ConnectException e) {
                resultCode = CONNECTION_ERROR.code();
            } catch (FileNotFoundException e) {
                resultCode = FILE_READ_ERROR.code();
            } catch (Exception ex) {
                resultCode = PRINT_ERROR.code();
            } finally {
                // Turns the three-line skip back on for the next copy, unless the document came
                // from the custom scheme.
                if (!isOpennedFromShemeWolvox) {
                    readVMMobileSettingsString = true;
                }
            }

            return resultCode;
        }


        /**
         * Maps the result string to a toast, and every code except the success one finishes at
         * once. On success the copy counter drops: while it stays positive a fresh task is posted
         * after 500 ms, otherwise the activity finishes one second later. Strings not listed are
         * shown raw.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            mBluetoothConnectProgressDialog.dismiss();
            switch (s) {
                case "0x100":
                    showToast("Beklenmeyen bir hata oluştu!");
                    finish();
                    break;
                case "0x101":
                    showToast("Dosya okunamadı!");
                    finish();
                    break;
                case "0x999":
                    showToast("Bağlantı kurulamadı.");
                    finish();
                    break;
                case "0x102":
                    PRINT_DOCUMENT_COUNT--;
                    if (PRINT_DOCUMENT_COUNT > 0) {
                        Handler mHandler = new Handler();

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new EscPosBluetoothWriteTask().execute((String) null);
                            }
                        }, 500);
                    } else {
                        showToast("Yazdırma işlemi başarılı.");
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                    break;
                default:
                    showToast(s);
                    finish();
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }
    }

    /**
     * Prints one copy over the Bluetooth link that model selects. Most models get raw socket
     * lines, pti9000S and ptZEBRA get accumulated text, and ptXPrinter and ptZebraZPL get a single
     * label program. run() must already have opened zebraConnection or mBluetoothSocket.
     */
    public class BluetoothWriteTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("MissingPermission")
        @Override
        protected String doInBackground(String... strings) {

            try {


                if (isOpennedFromShemeWolvox && !filePath.isEmpty()) {
                    readFirst3LineForVMmobile(filePath);
                }

                final BufferedReader bufferedReader = getBufferedReader();

                String line = bufferedReader.readLine();
                int rowCounter = 0;
                int settingsCounter = 0;
                String zplText = "";
                // Running vertical position for label fields. It starts at 100 and grows with each
                // image and text line, and its final value also sets the label length.
                int y = 100;

                do {
                    // An empty document gives a null first line, so the body is skipped and the
                    // pass still ends with the success code.
                    if (line != null) {


                        // With voucherHeight 0, as for plain file intents, this matches once
                        // before the first line and never again, because rowCounter only rises
                        // afterwards. Each match writes PAGE_OFFSET once per stored offset step,
                        // to zebraConnection or the raw stream, when offsets are enabled for the
                        // default printer.
                        if (rowCounter == voucherHeight) {
                            if (bluetoothDevice.getOffsetEnabledList().get(printerWifiSharedPref.getDefaultPrinter())) {
                                Log.e("CATCH", "9,5");
                                for (int i = 0; i < bluetoothDevice.getOffsetList().get(printerWifiSharedPref.getDefaultPrinter()); i++) {
                                    if (model.equalsIgnoreCase(ptZEBRA) || model.equalsIgnoreCase(ptXPrinter) || model.equalsIgnoreCase(ptZebraZPL)) {
                                        zebraConnection.write(PAGE_OFFSET);
                                    } else {
                                        btOutputStream.write(PAGE_OFFSET);
                                    }

                                }
                            }

                            rowCounter = 0;
                        }
                        // Skips the first three lines: settingsCounter values 0, 1 and 2 pass
                        // through here, the third clears the flag, and line four is the first one
                        // printed.
                        if (readVMMobileSettingsString && !isOpennedFromShemeWolvox) {
                            if (settingsCounter == 2) {
                                readVMMobileSettingsString = false;
                            }
                            settingsCounter++;
                        } else {
                            if (line.contains("IMAGE")) {
                                ParseImageLine parseImageLine = new ParseImageLine(line);
                                if (model.equalsIgnoreCase(ptXPrinter) || model.equalsIgnoreCase(ptZebraZPL)) {
                                    final String path = new File(Environment.getExternalStoragePublicDirectory
                                            (Environment.DIRECTORY_PICTURES).getPath()).toString() + "/" + parseImageLine.getName();
                                    final File imageFile = new File(path);
                                    if (imageFile.exists()) {


                                        // Width and height use a 12 px unit here, so width 10
                                        // gives 120. x is then 132 when centred, 20 for L and 264
                                        // for R on the 384-wide label, and y moves down by the
                                        // image height.
                                        int imageWidth = parseImageLine.getWidth() * 12;
                                        int imageHeigth = parseImageLine.getHeight() * 12;
                                        final String zpl = getZplCode(imageFile, imageWidth, imageHeigth, false);


                                        int x = ((384 - imageWidth) / 2);
                                        if (parseImageLine.getAlign().equals("L")) {
                                            x = 20;
                                        } else if (parseImageLine.getAlign().equals("R")) {
                                            x = 384 - imageWidth;
                                        }
                                        zplText += "^FO" + x + "," + y + "^FD" + zpl + "^FS\n";
                                        y += imageHeigth;


                                    }

                                } else {
                                    prePrintPhoto(parseImageLine.getName(), parseImageLine.getWidth(), parseImageLine.getHeight(), parseImageLine.getAlign(), null);
                                }
                            } else if (line.contains("QRCODE")) {
                                // QR codes are printed for every model except the two
                                // label-program models, which leave them out.
                                if (!model.equalsIgnoreCase(ptXPrinter) && !model.equalsIgnoreCase(ptZebraZPL)) {
                                    final Uri uri = getIntent().getData();
                                    String q = uri.getQueryParameter("qrcode");
                                    QrCodeModel qrCodeModel = new QrCodeModel(q);
                                    prePrintPhoto(null, qrCodeModel.getWidth(), qrCodeModel.getHeight(), "R", qrCodeModel.getBitmap());
                                }

                            } else {
                                // Text routing: pti9000S and ptZEBRA collect lines, with different
                                // line endings, for one write after the loop. Label-program models
                                // add a positioned field, and all other models send each line at
                                // once with printText.
                                if (model.equalsIgnoreCase(pti9000S)) {
                                    zplText += line + "\n";
                                } else if (model.equalsIgnoreCase(ptZEBRA)) {
                                    zplText += line + "\r\n";
                                } else if (!model.equalsIgnoreCase(ptXPrinter) && !model.equalsIgnoreCase(ptZebraZPL)) {
                                    printText(line);
                                } else {
                                    // Each text line moves y down 35, and a blank line adds a
                                    // further 5 without a field. Starting from y 100, two text
                                    // lines and one blank line end at 205.
                                    y += 35;
                                    if (line != null && !line.trim().isEmpty()) {
                                        zplText += "^FO1," + y + "^FD" + line + "^FS\n";
                                    } else {
                                        y += 5;
                                    }
                                }
                            }


                            rowCounter++;

                            // ptTMU295 pauses 270 ms after each printed line, so a 100-line
                            // document takes at least 27 seconds.
                            if (model.equalsIgnoreCase(ptTMU295)) {
                                SystemClock.sleep(270);
                            }
                        }
                        line = bufferedReader.readLine();


                    }
                } while (line != null);
                bufferedReader.close();

                // The collected text is sent after the loop: pti9000S through printSmartPos,
                // ptZEBRA as raw bytes, and the label-program models wrapped into a single
                // program.
                if (model.equalsIgnoreCase(pti9000S)) {
                    printSmartPos(getPrinterManager(), zplText);
                } else if (model.equalsIgnoreCase(ptZEBRA)) {
                    zebraConnection.write(zplText.getBytes());
                } else if (model.equalsIgnoreCase(ptXPrinter) || model.equalsIgnoreCase(ptZebraZPL)) {
                    // device.languages and the media type are set through SGD before the program
                    // is written. The label length is y plus 60, so a final y of 205 gives 265.
                    SGD.SET("device.languages", "zpl", zebraConnection);
                    SGD.SET("ezpl.media_type", "continuous", zebraConnection);
                    y += 60;
                    String zpl = "^XA\n^LL" + y + "\n^CFA,20\n^POI\n" + zplText + "^XZ";
                    zebraConnection.write(zpl.getBytes());
                }


                resultCode = PRINT_SUCCESSFULL.code();
            } catch (ConnectException e) {
                resultCode = CONNECTION_ERROR.code();
            } catch (FileNotFoundException e) {
                resultCode = FILE_READ_ERROR.code();
            } catch (Exception ex) {
                resultCode = PRINT_ERROR.code();
            } finally {
                if (!isOpennedFromShemeWolvox) {
                    readVMMobileSettingsString = true;
                }
            }

            return resultCode;
        }


        /**
         * Same result mapping as the ESCPOS task. A new BluetoothWriteTask reuses the open socket
         * or zebraConnection for the next copy.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            mBluetoothConnectProgressDialog.dismiss();
            switch (s) {
                case "0x100":
                    showToast("Beklenmeyen bir hata oluştu!");
                    finish();
                    break;
                case "0x101":
                    showToast("Dosya okunamadı!");
                    finish();
                    break;
                case "0x999":
                    showToast("Bağlantı kurulamadı.");
                    finish();
                    break;
                case "0x102":
                    PRINT_DOCUMENT_COUNT--;
                    if (PRINT_DOCUMENT_COUNT > 0) {
                        Handler mHandler = new Handler();

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new BluetoothWriteTask().execute((String) null);
                            }
                        }, 500);
                    } else {
                        // After the last copy, ptZebraZPL gets its label_length setting written as
                        // 100. A failure there is ignored and does not stop the activity from
                        // finishing.
                        showToast("Yazdırma işlemi başarılı.");

                        if (model.equalsIgnoreCase(ptZebraZPL)) {
                            try {
                                SGD.SET("zpl.label_length", "100", zebraConnection);
                            } catch (ConnectionException ignored) {
                            }
                        }

                        Handler mHandler = new Handler();

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                    break;
                default:
                    showToast(s);
                    finish();
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }
    }

    /**
     * Draws one IMAGE line onto a PDF page at topOffset. The width unit is 2.7 (truncated) and the
     * height unit 8, so width 10 and height 3 give 27 x 24. On a 200-wide page x is 20 for L, 153
     * for R and 86 for C. Any other align letter leaves x at 0, and an unreadable file draws
     * nothing.
     */
    private void drawImageToCanvas(String imageLine, int pageWidth, int topOffset, Canvas canvas) {
        ParseImageLine parseImageLine = new ParseImageLine(imageLine);
        String path = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES).getPath()).toString() + "/" + parseImageLine.getName();
        File imageFile = new File(path);

        int w = (int) (parseImageLine.getWidth() * 2.7);
        int h = parseImageLine.getHeight() * 8;
        String align = parseImageLine.getAlign();
        int x = 0;

        switch (align) {
            case "L":
                x = 20;
                break;
            case "R":
                x = pageWidth - w - 20;
                break;
            case "C":
                x = (pageWidth - w) / 2;
                break;

        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDensity = getResources().getDisplayMetrics().densityDpi;
        options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);


        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);


            canvas.drawBitmap(bitmap, x, topOffset, null);

        }
    }

    /**
     * Places the bitmap from the qrcode parameter at left*7, top*19 on the current page, whatever
     * line asked for it. Drawing errors are dropped.
     */
    private void drawQrCodeToCanvas(Canvas canvas) {
        final Uri uri = getIntent().getData();
        String q = uri.getQueryParameter("qrcode");
        QrCodeModel qrCodeModel = new QrCodeModel(q);
        Bitmap bitmap = qrCodeModel.getBitmap();
        int leftMargin = qrCodeModel.getLeft() * 7;
        int topMargin = qrCodeModel.getTop() * 19;
        float x = leftMargin;
        float y = topMargin;
        try {
            canvas.drawBitmap(bitmap, x, y, null);
        } catch (Exception exc) {
        }
    }

    /**
     * Renders the document as monospace text into a PDF in the cache directory and returns it. It
     * returns null when filePath is empty or no reader opens. The first line fixes the page size:
     * each character is worth 5.2 units of width, and the height keeps a 210:297 ratio.
     */
    private File getPdfFile() {

        int LEFT_MARGIN = 5;
        int DEFAULT_PDF_TOP_MARGIN = 50;
        int TOP_MARGIN = DEFAULT_PDF_TOP_MARGIN;
        int SHIFT_ONE_ROW_TO_DOWN = 13;
        int PDF_TOP_MARGIN_FOR_IMAGE = TOP_MARGIN - 20;
        if (!filePath.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final BufferedReader bufferedReader = getBufferedReader();

                if (bufferedReader != null) {
                    String line = null;
                    try {
                        line = bufferedReader.readLine();
                    } catch (IOException ignored) {
                    }
                    if (line == null) {
                        line = "";
                    }

                    // For a 40-character first line, pdfWidth is 208 and pdfHeigth is 208 * 297 /
                    // 210 = 294. An empty first line is clamped to width 1, which gives height 1.
                    int pdfWidth = (int) (line.length() * 5.2);
                    if (pdfWidth <= 0) {
                        pdfWidth = 1;
                    }
                    int pdfHeigth = pdfWidth * 297 / 210;


                    PdfDocument document = new PdfDocument();

                    PageInfo pageInfo = new PageInfo.Builder(pdfWidth, pdfHeigth, 1).create();

                    // start a page

                    Page page = document.startPage(pageInfo);

                    Canvas canvas = page.getCanvas();

                    Paint paint = new Paint();

                    paint.setTypeface(Typeface.MONOSPACE);

                    paint.setTextSize(9);

                    // The first line was already drawn at y 50, so counting starts at 1 and line n
                    // of a page sits at n * 13 + 50. Images use the same row formula with 30 in
                    // place of 50.
                    int rowCount = 1;


                    if (line.contains("IMAGE")) {
                        drawImageToCanvas(line, pdfWidth, PDF_TOP_MARGIN_FOR_IMAGE, canvas);
                    } else if (line.contains("QRCODE")) {
                        drawQrCodeToCanvas(canvas);
                    } else {
                        canvas.drawText(line, LEFT_MARGIN, TOP_MARGIN, paint);
                    }
                    do {
                        try {
                            line = bufferedReader.readLine();

                            if (line != null) {


                                // A new page starts once the next row would pass the page height.
                                // With height 294, row 19 would land at 297, so each page holds 19
                                // lines. With height 1, every line opens a new page. All pages are
                                // built with page number 1.
                                if (rowCount * SHIFT_ONE_ROW_TO_DOWN + DEFAULT_PDF_TOP_MARGIN > pdfHeigth) {

                                    // finish the page

                                    document.finishPage(page);

                                    // start a new page

                                    page = document.startPage(
                                            new PageInfo.Builder(pdfWidth, pdfHeigth, 1).create());

                                    canvas = page.getCanvas();


                                    rowCount = 0;
                                }

                                if (line.contains("IMAGE")) {
                                    drawImageToCanvas(line, pdfWidth, rowCount * SHIFT_ONE_ROW_TO_DOWN + PDF_TOP_MARGIN_FOR_IMAGE, canvas);
                                } else if (line.contains("QRCODE")) {
                                    drawQrCodeToCanvas(canvas);
                                } else {
                                    canvas.drawText(line, LEFT_MARGIN, rowCount * SHIFT_ONE_ROW_TO_DOWN + TOP_MARGIN, paint);

                                }


                                rowCount++;
                            }
                        } catch (IOException ignored) {
                        }
                    } while (line != null);


// finish the page

                    document.finishPage(page);

// write the document content

// save the file
                    File fileToExport = new File(getCacheDir(), "examplesoft.pdf");
                    // The same cache file name is used on every call, so each PDF replaces the
                    // previous one. Write failures are ignored, and the file is returned anyway.
                    try {
                        bufferedReader.close();
                        FileOutputStream pdfOut = new FileOutputStream(fileToExport);
                        document.writeTo(pdfOut);
                        pdfOut.close();

                        document.close();
                    } catch (IOException ignored) {

                        document.close();

                    }


                    return fileToExport;
                }


            }
        }

        return null;
    }

    /**
     * Builds the PDF and offers it through a share chooser. onStart finishes the activity right
     * after this returns.
     */
    private void sharePdf() {
        File file = getPdfFile();
        if (file == null) {
            showToast(FILE_READ_ERROR.message());
            return;
        }


        Uri uri;


        // From API 24 a FileProvider content URI is used. getUriForFile needs a provider
        // registered under this authority that covers the cache directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            uri = FileProvider
                    .getUriForFile(this, "tr.com.pribelix.mobilprinter.PrintActivity.provider", file);
        } else {

            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {

            startActivity(Intent.createChooser(intent, "Share file"));

        } catch (Exception ignored) {
        }
    }

    /**
     * Closes every link that may be open. All steps share one try, so an exception from an earlier
     * close skips the later ones. The zebraConnection close is posted 500 ms later through a
     * Handler on the current thread's Looper, with its own error handling.
     */
    private void closeSocket() {
        try {
            if (mBluetoothSocket != null)
                mBluetoothSocket.close();

            if (poiPrinterManager != null)
                poiPrinterManager.close();

            if (mPrinterManager != null) {
                mPrinterManager.close();
            }
            if (escPosConnection != null && escPosConnection.isConnected()) {
                escPosConnection.disconnect();
            }

            if (zebraConnection != null) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            zebraConnection.close();
                        } catch (ConnectionException e) {
                            Log.e("ERROR", e.getMessage());

                        }
                    }
                }, 500);

            }
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * dialogs. Every message dismisses the progress dialog. The four known codes show a toast and
     * finish, and any other text is only shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = msg.getData().getString("MESSAGE");
            mBluetoothConnectProgressDialog.dismiss();
            switch (message) {
                case "0x100":
                    showToast("Beklenmeyen bir hata oluştu!");
                    finish();
                    break;
                case "0x101":
                    showToast("Dosya okunamadı!");
                    finish();
                    break;
                case "0x999":
                    showToast("Bağlantı kurulamadı.Bluetooth cihazınızı kontrol ediniz!");
                    finish();
                    break;
                case "0x102":
                    showToast("Yazdırma işlemi başarılı.");
                    finish();
                    break;
                default:
                    showToast(message);
                    break;
            }

        }
    };

    /**
     * Writes a model-specific header to btOutputStream before text or images. The bytes are fixed
     * per model, with voucherHeight inserted for the ptEPSON, ptTSC and ptSTAR group. Nothing is
     * sent for the SKS models or for a model not listed.
     */
    public void writePreDataForPrinterType() throws IOException, InterruptedException {
        if (model.equalsIgnoreCase(ptEPSON) || model.equalsIgnoreCase(ptTSC) || model.equalsIgnoreCase(ptSTAR)) {
            btOutputStream.write(0x1b);
            btOutputStream.write(0x43);
            // write(int) sends only the low 8 bits, so a voucherHeight of 300 goes out as 44.
            btOutputStream.write(voucherHeight);
            btOutputStream.write(0x0f);

        } else if (model.equalsIgnoreCase(ptSKS1) || model.equalsIgnoreCase(ptSKS2)) {
            Log.e("Ptksk1  predata Empty", model);

        } else if (model.equalsIgnoreCase(ptTMU295)) {
            btOutputStream.write(0x1b);
            btOutputStream.write(0x40);
            btOutputStream.write(0x1b);
            btOutputStream.write(0x63);
            btOutputStream.write(0x34);
            btOutputStream.write(0x10);
            btOutputStream.write(0x1b);
            btOutputStream.write(0x21);
            btOutputStream.write(1);
        } else if (model.equalsIgnoreCase(ptRW420)) {
            // Integer division: a voucherHeight of 45 puts 22 into the header line.
            String STX = String.valueOf(voucherHeight / 2);
            STX = STX.replace(",", ".");
            String myHeader = "! 0 200 200 " + STX + " 1\r\n";
            btOutputStream.write(myHeader.getBytes());
            String controlEnd = "IN-CENTIMETERS\r\n";
            btOutputStream.write(controlEnd.getBytes());
        }


    }

    /**
     * Reads at most the first three lines of the given file. Any error is logged rather than
     * passed on.
     */
    private void readFirst3LineForVMmobile(String filePath) throws FileNotFoundException {
        try {

            Scanner scanner = new Scanner(new File(filePath));
            List<String> listOfLines = new ArrayList<>();
            int firstLine = 0;
            while (scanner.hasNextLine() & firstLine < 3) {
                listOfLines.add(scanner.nextLine());
                firstLine++;
            }
            scanner.close();
        } catch (Exception e) {
            Log.e("CATCH", String.valueOf(e));
        }

    }

    // Eğer ilk açılışta hiçbir yazıcı yoksa gözükecek uyarı ekranı
    @SuppressLint("SetTextI18n")
    private void dontFindPrinterDialog() {
        // The dialog cannot be dismissed with back or an outside tap, so the only way out is OK,
        // which opens MainActivity and closes this screen.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Yazıcı Bulunamadı");
        alertDialog.setMessage("Yazıcı tanımlamak için ayarlara yönlendirileceksiniz. ");
        alertDialog.setCancelable(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                "Tamam", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(PrintActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

        alertDialog.show();
    }

    /**
     * Prints one copy to the Wi-Fi printer at IP and PORT over a new TCP socket, with the same
     * three-line skip and image and QR handling as the Bluetooth task. onPostExecute reschedules
     * it for each remaining copy. onStart or the selection dialog must set IP and PORT first.
     */
    public class BackgroundTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // A refused connection arrives as ConnectException and maps to the connection
                // code. Other socket errors, such as an unknown host, fall through to the generic
                // print error.
                clientSocket = new Socket(IP, PORT);
                outToServer = new DataOutputStream(clientSocket.getOutputStream());


                if (isOpennedFromShemeWolvox && !filePath.isEmpty()) {
                    readFirst3LineForVMmobile(filePath);
                }
                final BufferedReader bufferedReader = getBufferedReader();

                String line = bufferedReader.readLine();
                int rowCount = 0;
                int settingsCount = 0;
                do {
                    // Unlike the Bluetooth task, this writes the page offset once per match and
                    // checks no offset setting.
                    if (rowCount == voucherHeight) {
                        outToServer.write(PAGE_OFFSET);
                        rowCount = 0;
                    }
                    if (readVMMobileSettingsString && !isOpennedFromShemeWolvox) {
                        if (settingsCount == 2) {
                            readVMMobileSettingsString = false;
                        }
                        settingsCount++;
                    } else {

                        if (line.contains("IMAGE")) {
                            ParseImageLine parseImageLine = new ParseImageLine(line);
                            // prePrintPhoto reaches printPhoto, which writes to outToServer
                            // because the stored type is not BLUETOOTH. Images therefore travel in
                            // the same socket stream as the text.
                            prePrintPhoto(parseImageLine.getName(), parseImageLine.getWidth(), parseImageLine.getHeight(), parseImageLine.getAlign(), null);
                        } else if (line.contains("QRCODE")) {
                            final Uri uri = getIntent().getData();
                            String q = uri.getQueryParameter("qrcode");
                            QrCodeModel qrCodeModel = new QrCodeModel(q);
                            prePrintPhoto(null, qrCodeModel.getWidth(), qrCodeModel.getHeight(), "R", qrCodeModel.getBitmap());
                        } else {
                            //Printer text
                            outToServer.write(line.getBytes());
                            outToServer.write('\n');
                            outToServer.write('\r');
                            outToServer.flush();

                        }

                        rowCount++;

                        if (model.equalsIgnoreCase(ptTMU295)) {

                            SystemClock.sleep(270);
                        }
                    }
                    line = bufferedReader.readLine();
                } while (line != null);
                bufferedReader.close();

                // After the last line a fixed four-byte sequence is sent, before finally closes
                // the socket.
                outToServer.write(0x1d);
                outToServer.write(0x56);
                outToServer.write(0x30);
                outToServer.write(0x0);
                resultCode = PRINT_SUCCESSFULL.code();
            } catch (ConnectException e) {
                resultCode = CONNECTION_ERROR.code();
            } catch (FileNotFoundException e) {
                resultCode = FILE_READ_ERROR.code();
            } catch (Exception ex) {
                resultCode = PRINT_ERROR.code();
            } finally {
                if (!isOpennedFromShemeWolvox) {
                    readVMMobileSettingsString = true;
                }
                // The socket is closed on every outcome, so each copy opens its own connection.
                try {
                    if (clientSocket != null) {
                        clientSocket.close();
                    }
                } catch (IOException ignored) {
                }
            }

            return resultCode;
        }

        /**
         * Same result mapping as the Bluetooth tasks, with BackgroundTask posted again for each
         * remaining copy.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mBluetoothConnectProgressDialog.dismiss();
            switch (s) {
                case "0x100":
                    showToast("Beklenmeyen bir hata oluştu!");
                    finish();
                    break;
                case "0x101":
                    showToast("Dosya okunamadı!");
                    finish();
                    break;
                case "0x999":
                    showToast("Bağlantı kurulamadı.");
                    finish();
                    break;
                case "0x102":
                    PRINT_DOCUMENT_COUNT--;
                    if (PRINT_DOCUMENT_COUNT > 0) {
                        Handler mHandler = new Handler();

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new BackgroundTask().execute((String) null);
                            }
                        }, 500);
                    } else {
                        showToast("Yazdırma işlemi başarılı.");

                        Handler mHandler = new Handler();

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                    break;
                default:
                    showToast(s);
                    finish();
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }
    }

    /**
     * IP and PORT must already hold the target. The dialog is shown before the task starts, so
     * onPostExecute always has one to dismiss.
     */
    private void startWifiPrinter() {
        loadingStart();
        new BackgroundTask().execute((String) null);
    }

    /**
     * Only the P8MP title opens a printer here. The POI manager is created on the application
     * context and opened, then PoiPrint runs on the main thread. model is updated for later checks
     * either way.
     */
    private void startIntegratedPrinter() {
        loadingStart();
        model = integratedSharedPref.getTitle();
        if (model.equalsIgnoreCase("P8MP")) {
            poiPrinterManager = new POIPrinterManager(this.getApplicationContext());
            poiPrinterManager.open();
            PoiPrint();
        }
    }

    /**
     * On API 23 and later, a denied write permission triggers a request, and the download then
     * runs from onRequestPermissionsResult. Otherwise it starts at once.
     */
    public void downloadPdf() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions, PERMISSION_STORAGE_CODE);
            } else {
                startPDFDownloading();
            }
        } else {
            startPDFDownloading();
        }
    }

    /**
     * Copies the cached PDF into the public Downloads directory under a name ending in the current
     * epoch milliseconds. It then registers the copy with DownloadManager so it shows in the
     * downloads list.
     */
    private void startPDFDownloading() {
        Timestamp ts = new Timestamp(System.currentTimeMillis());


        File file = getPdfFile();
        if (file == null) {
            showToast(FILE_READ_ERROR.message());
            return;
        }


        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File newFile = new File(path + "/" + "examplesoft-mobil-satis-" + ts.getTime() + ".pdf");


        FileInputStream in = null;
        FileOutputStream out = null;
        // If the destination cannot be opened, the source is closed and a print-error toast is
        // shown before returning.
        try {
            in = new FileInputStream(file);
            try {
                out = new FileOutputStream(newFile);
            } catch (FileNotFoundException e) {
                in.close();
                showToast(PRINT_ERROR.message());
                return;
            }
        } catch (IOException e) {
        }

        int c;
        try {
            // Copies one byte per read call, then closes both streams. addCompletedDownload sits
            // in finally, so it runs even when copying failed, with the file length at that
            // moment.
            while ((c = in.read()) != -1) {
                out.write(c);
            }
        } catch (IOException e) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
            }
            final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            downloadManager.addCompletedDownload(newFile.getName(), "indiriliyor...", true, "application/pdf", newFile.getAbsolutePath(), newFile.length(), true);
        }


    }

    /**
     * Only PERMISSION_STORAGE_CODE is acted on: a grant continues the PDF download, and a denial
     * shows a toast. Answers to the read and Bluetooth requests are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case PERMISSION_STORAGE_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPDFDownloading();


                } else {

                    Toast.makeText(PrintActivity.this, "Permision denied...", Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }

    /**
     * Runs only for ACTION_VIEW intents; other actions leave filePath and the flags as they are. A
     * plain URI sets filePath from its path. A URI with the mobilprinter scheme instead has its
     * Base64 document from keyOne written to a cache file, and keyTwo gives the rows per voucher.
     */
    public void getPath() {
        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            final Uri uri = intent.getData();

            if (!uri.getScheme().equalsIgnoreCase("mobilprinter")) {
                // Three path shapes are handled. Paths containing storage are used directly, and
                // external_files is replaced by the external storage root. Anything else is
                // treated as a file name in the public Downloads directory, so a last segment
                // report.txt becomes Downloads/report.txt.
                if (uri.getPath().toLowerCase().contains("storage")) {
                    filePath = uri.getPath();

                    //Sdcard içinde bulunan dosyalar root altına düşüyor.....
                    if (!new File(filePath).canRead() && filePath.startsWith("/root")) {
                        // An unreadable path such as /root/storage/emulated/0/a.txt loses its
                        // /root prefix and becomes /storage/emulated/0/a.txt.
                        filePath = filePath.substring("/root".length());
                    }
                } else if (uri.getPath().contains("external_files")) {
                    filePath = uri.getPath().replace("/external_files", Environment.getExternalStorageDirectory().getPath());
                } else {
                    String relativePath = uri.getLastPathSegment();
                    filePath = Environment.getExternalStoragePublicDirectory
                            (Environment.DIRECTORY_DOWNLOADS) + "/" + relativePath;
                }

                // A resolved path inside the app's own data directory is dropped.
                // getBufferedReader then uses the URI fallback, where the same check applies to
                // file: URIs.
                if (isInsideAppData(new File(filePath))) {
                    filePath = "";
                }


                // File documents keep the three-line skip turned on.
                isOpennedFromShemeWolvox = false;
                readVMMobileSettingsString = true;
            } else {

                String arpzItem = uri.getQueryParameter("keyOne");
                String voucherH = uri.getQueryParameter("keyTwo");
                // keyTwo must parse as an integer; otherwise a NumberFormatException leaves
                // getPath here.
                voucherHeight = Integer.parseInt(voucherH);
                isOpennedFromShemeWolvox = true;
                readVMMobileSettingsString = false;

                // A payload that fails to decode leaves an empty array, so an empty document file
                // is still written.
                byte[] arpzByteArray = new byte[0];
                try {
                    arpzByteArray = Base64.decode(arpzItem, Base64.DEFAULT);
                } catch (Exception ignored) {
                }
                FileOutputStream fos = null;

                File tempFile = null;
                try {
                    tempFile = File.createTempFile("printdoc", ".arpz", getCacheDir());
                } catch (IOException ignored) {
                }
                try {
                    fos = new FileOutputStream(tempFile);
                } catch (FileNotFoundException ignored) {
                }
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                try {
                    bos.write(arpzByteArray);
                } catch (IOException ignored) {
                } finally {

                    try {
                        // filePath is set in finally, so it points at the temp file even when the
                        // write failed.
                        filePath = tempFile.toString();
                        bos.close();

                    } catch (IOException ignored) {
                    }


                }

            }
        }
    }

}
