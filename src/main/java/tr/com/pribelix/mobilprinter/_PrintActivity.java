/*
 * Prints a text file to a saved Bluetooth printer and reports the outcome to whoever started the
 * activity. onCreate reads the file path and page height from the intent extras and the printer
 * type from PrinterBluetoothDevice. The print button asks the system to enable Bluetooth, and
 * onActivityResult then builds a main-thread Handler and starts PrintTask on a new thread.
 * PrintTask opens an RFCOMM socket and writes model-specific header bytes. It streams the file
 * line by line, turning IMAGE lines into bitmaps and adding offsets every PageHeight lines, then
 * writes trailer bytes. It posts a MESSAGE code that the Handler uses to close the shared stream
 * and socket fields, show a toast, and set the result.
 */
package tr.com.pribelix.mobilprinter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

public class _PrintActivity extends AppCompatActivity {

    /**
     * Folder under external storage where images named in IMAGE lines are looked up; prePrintPhoto
     * refuses names whose canonical path falls outside it.
     */
    private final static String PRINT_IMAGES_DIRECTORY = "/tr.com.pribelix.mobilsatis/supportfiles";
    /**
     * Request code that onActivityResult matches to recognise the answer to the Bluetooth-enable
     * request started by the print button.
     */
    private final static int REQUEST_ENABLE_BT = 4096;

    /**
     * Two bytes of value 10, the same value printText appends after every line; written once per
     * offset unit at each page boundary, the unit count coming from the default printer's offset
     * list.
     */
    private static final byte PAGE_OFFSET[] = new byte[]{10, 10};
    /**
     * Six bytes of the same value, written once at the end of a job for the SKS1, SKS2, EPSON, TSC
     * and STAR types before the five-second wait.
     */
    private static final byte CUT_OFF_OFFSET[] = new byte[]{10, 10, 10, 10, 10, 10};
    private static boolean DEVICE_FOUND_FLAG;
    /**
     * Fixed service UUID passed to the insecure RFCOMM socket factory in PrintTask.
     */
    private static final UUID MY_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");


    /**
     * Spinner dialog; loadingStart replaces it with a new instance, and both result handlers
     * cancel it when a code arrives.
     */
    private ProgressDialog loading;
    /**
     * Devices offered by showBtDevices; created empty in onCreate and indexed directly by the
     * dialog's checked position.
     */
    private static ArrayList<BluetoothDevice> btDevices;
    /**
     * Read for the printConfirmation flag in onActivityResult; it is assigned only in onCreate's
     * printer-found branch, which also installs the print button listener that leads there.
     */
    private static SharedPreferences programSettings;
    private static SharedPreferences savedPrinters;
    private static SharedPreferences.Editor savedPrintersEditor;

    /**
     * Printer store used for the MAC list, the offset settings and the default printer index;
     * PrintTask uses the default index to pick the device and its page offset.
     */
    PrinterBluetoothDevice bluetoothDevice;
    TextView VersionLabel, PrinterName;
    FloatingActionButton btn_print;
    Button btn_selectPrinter = null;

    /**
     * Lines per page, parsed from the HEIGHT extra. PrintTask uses it as the page-break count, and
     * the headers and trailers of some printer types write it as a byte or halve it.
     */
    private int PageHeight;
    /**
     * Assigned in onActivityResult on the main thread before PrintTask starts; PrintTask posts
     * every result code through it, so it must be set first.
     */
    Handler handler;

    /**
     * Path of the file to print, copied from the ARPZ extra; it stays null when the activity
     * starts without extras.
     */
    private String filePath = null;

    String valueOne;
    String Model = "";
    /**
     * Set when PrintTask crosses a page boundary and cleared after the job ends.
     */
    Boolean moreThanOnePage = false;
    /**
     * While true and the task is not scheme-opened, PrintTask skips incoming lines; it is cleared
     * on the third skipped line and set back after a completed job.
     */
    Boolean readVMMobileSettingsString = true;
    /**
     * Set by PrintTask when opening the socket fails, so the printing steps after the connect
     * block are skipped.
     */
    Boolean bluetootFaild=false;

    public PromiseRejection promiseRejection;


    //Printer Types
    String ptEPSON= "EPSON";
    String ptTSC = "TSC";
    String ptESCPOS = "ESCPOS";
    String ptSTAR = "STAR";
    String ptSKS1 = "SKS1";
    String ptSKS2 = "SKS2";
    String ptTMU295 = "TMU295";
    String ptRW420 = "RW420";

    /**
     * Null when the device has no Bluetooth adapter; the print button checks this before asking to
     * enable it.
     */
    BluetoothAdapter btAdapter = null;
    /**
     * Connection resources opened by PrintTask on its thread and closed and nulled by the result
     * handler on the main thread.
     */
    OutputStream btOutputStream;
    BluetoothSocket btSocket = null;
    FileInputStream fileInStream = null;

    /**
     * Cleared when the activity starts without extras; the result handler then only shows toasts,
     * without setting a result or finishing.
     */
    boolean isActivity = true;
    /**
     * Set when onCreate runs with saved state; passed to PrintTask, where it turns off header-line
     * skipping and the three-line pre-read.
     */
    boolean isOpennedFromShemeWolvox = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);

        // Creating a progress dialog
        loading = new ProgressDialog(this);
        loading.setMessage("Cihazlar aranıyor");
        loading.setIndeterminate(true);

        btDevices = new ArrayList<>();

        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.setCancelable(false);

        // Widgets
        PrinterName = findViewById(R.id.printertypename);
        VersionLabel = findViewById(R.id.version);
        btn_print = findViewById(R.id.print);
        btn_selectPrinter = findViewById(R.id.selectPrinter);

        bluetoothDevice = new PrinterBluetoothDevice(this);
        VersionLabel.setText("s1.05.03");


        // getPrinterName() returns a list, and the whole setup runs only when at least one printer
        // is saved; otherwise the user is sent to MainActivity.
        if (PrinterBluetoothDevice.getPrinterName() != null && !PrinterBluetoothDevice.getPrinterName().isEmpty()) {
            // A first launch reads the extras, while a recreation from saved state is treated as
            // scheme-opened and keeps the values already held in the static fields.
            if (savedInstanceState == null) {
                try {
                    // getting values from other program
                    Bundle extras = getIntent().getExtras();
                    if (extras != null)
                    {
                        // Model is looked up by the default printer index. A missing or
                        // non-numeric HEIGHT throws in parseInt and lands in the catch with a
                        // toast, leaving valueOne and Model already set and PageHeight at 0.
                        valueOne = extras.getString("ARPZ");
                        Model = PrinterBluetoothDevice.getPTypeList().get(PrinterBluetoothDevice.getDefaultPrinter());
                        PageHeight = Integer.parseInt(extras.getString("HEIGHT"));
                        isOpennedFromShemeWolvox=false;
                        readVMMobileSettingsString = true;
                    }
                    else {
                        // Without extras the activity still runs, but results only produce toasts,
                        // and filePath stays null.
                        isActivity = false;
                    }
                } catch(Exception ex){
                    Log.e("CATCH", String.valueOf(ex));
                    showToast(String.valueOf(ex));
                }
            }else {
                isOpennedFromShemeWolvox=true;
                readVMMobileSettingsString = false;
                Log.e("CATCH", "Hatalı geldi" );
            }

            // With exactly one saved printer (the list is non-empty here), printing starts on its
            // own. clickPrint delays the click by 100 ms so that programSettings and the button
            // listeners below are set up first.
            if (PrinterBluetoothDevice.getPrinterName().size() <= 1){

                clickPrint();

            }

            // Must be assigned before onActivityResult reads printConfirmation.
            programSettings = getSharedPreferences("SETTINGS",MODE_PRIVATE);

            savedPrinters = getSharedPreferences("PRINTERS",MODE_PRIVATE);
            savedPrintersEditor = savedPrinters.edit();

            btn_selectPrinter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PrinterBluetoothDevice.getPrinterName().size() <= 0) {
                        showToast("Kayıtlı Yazıcı bulunamadı!");
                    } else {
                        getPrinterSelectionDialog().show();
                    }
                }
            });


           // The default printer's name labels the screen; a null entry makes the button show the
           // select-printer text instead.
           String printerName = PrinterBluetoothDevice.getPrinterName().get(PrinterBluetoothDevice.getDefaultPrinter());
            if (printerName == null) {

                btn_selectPrinter.setText(R.string.select_printer);
            } else {

                PrinterName.setText(printerName);
            }



            filePath = valueOne;

            btAdapter = BluetoothAdapter.getDefaultAdapter();

            btn_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an adapter and saved printers, the button always sends the system
                    // enable request; the print itself starts only in onActivityResult when the
                    // answer is RESULT_OK.
                    if (btAdapter == null)
                        showToast("Bluetooth desteklenmiyor.");
                    else if (PrinterBluetoothDevice.getPrinterName().size() <= 0) {
                        showToast("Kayıtlı yazıcı bulunamadı!");
                    }
                    else
                    {
                        Intent enableBTintent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBTintent, REQUEST_ENABLE_BT);
                    }
                }
            });
        }
        else {
            dontFindPrinterDialog();
        }
    }



    /**
     * Builds a single-choice dialog of the names in btDevices with the first row preselected.
     * Kaydet stores the checked device's name and address through changeBluetooth with 0 as the
     * third argument. The list must not be empty, because the checked position indexes btDevices
     * directly.
     */
    private AlertDialog showBtDevices() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        int selectedIndex = 0;

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        for (int i = 0, c = btDevices.size(); i < c; i++) {
            adapter.add(btDevices.get(i).getName());
        }
        alt_bld.setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

            }
        }).setPositiveButton("Kaydet", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                BluetoothDevice item = btDevices.get(selectedPosition);
                bluetoothDevice.changeBluetooth(item.getName(), item.getAddress(), 0);

            }
        }).setNegativeButton("İptal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).setTitle("Aktif Cihazlar")
                .setCancelable(false);
        return alt_bld.create();
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only the Bluetooth-enable request is handled here; other request codes are ignored.
        if (reqCode == REQUEST_ENABLE_BT) {
            Log.e("Req Code ", String.valueOf(reqCode));
            if (resultCode == RESULT_OK) {
                // With printConfirmation on, the print waits for Tamam; İptal leaves the activity
                // open with no thread started.
                if (programSettings.getBoolean("printConfirmation", false)) {
                    AlertDialog.Builder b = new AlertDialog.Builder(this);
                    b.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadingStart();
                            // A no-argument Handler binds to the looper of the thread that creates
                            // it, here the main thread, so handleMessage can touch views and
                            // finish the activity.
                            handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    String msg_ = msg.getData().getString("MESSAGE");
                                    try {

                                        // The connection is released before the switch, so every
                                        // code, success or failure, frees the socket, and nulling
                                        // the fields lets the next print start fresh.
                                        if (btOutputStream != null) {
                                            btOutputStream.close();
                                        }
                                        if (btSocket != null) {
                                            btSocket.close();
                                        }
                                        if (fileInStream != null) {
                                            fileInStream.close();
                                        }
                                    } catch (IOException ioe) {
                                        Log.i("CONNECTION CLOSE:", " FAILED");
                                    }
                                    btOutputStream = null;
                                    btSocket = null;
                                    fileInStream = null;
                                    // The case labels must match the strings returned by
                                    // PromiseRejection's code(), since PrintTask sends those. In
                                    // this branch the caller gets a fixed word as data, and an
                                    // unknown code still finishes.
                                    switch (msg_) {


                                        case "0x101":

                                            setResult(RESULT_OK, getIntent().setData(Uri.parse("FILE_READ_ERROR")));
                                            showToast("Dosya okunamadı!");
                                            finish();
                                            break;


                                        case "0x100":

                                            showToast("Beklenmeyen bir hata oluştu!");
                                            setResult(RESULT_OK, getIntent().setData(Uri.parse("PRINT_ERROR")));
                                            finish();

                                            break;

                                        case "0x999":

                                            showToast("Bağlantı kurulamadı!");
                                            setResult(RESULT_OK, getIntent().setData(Uri.parse("CONNECTION_ERROR")));
                                            finish();

                                            break;

                                        case "0x102":
                                            setResult(RESULT_OK, getIntent().setData(Uri.parse("PRINT_SUCCESSFULL")));
                                            showToast("Yazdırma işlemi başarılı.");


                                            finish();
                                            break;


                                        default:

                                            finish();

                                            break;
                                    }

                                    loading.cancel();
                                }
                            };
                            // The handler was assigned just above, so the worker thread sees it
                            // when it posts its result.
                            new Thread(new PrintTask(isOpennedFromShemeWolvox)).start();
                        }
                    });
                    b.setNegativeButton("İptal", null);
                    b.setCancelable(false);
                    b.setMessage("Yazdırmak istediğinize emin misiniz?");
                    b.show();
                } else {
                    loadingStart();

                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {

                            Bundle arr = msg.getData();
                            String msg_ = arr.getString("MESSAGE");
                            // Caller-facing result text; for example, a failed connect gives
                            // "ERROR : " plus the exception text, then " MESSAGE : " and the
                            // connection error code. A success gives an empty ERROR part.
                            String errMsg = "ERROR : " + arr.getString("ERROR") + " " + "MESSAGE : " + msg_;
                            Log.e("CATCH", msg_);
                            try {
                                if (btOutputStream != null) {
                                    btOutputStream.close();
                                }
                                if (btSocket != null) {
                                    btSocket.close();
                                }
                                if (fileInStream != null) {
                                    fileInStream.close();
                                }
                            } catch (IOException ioe) {
                                Log.i("CONNECTION CLOSE:", " FAILED");
                            }
                            btOutputStream = null;
                            btSocket = null;
                            fileInStream = null;
                            // Launched with extras: each of the four known codes sets the result
                            // and finishes, while any other code leaves the activity open.
                            // Launched without extras: toasts only.
                            if (isActivity) {
                                switch (msg_) {
                                    case "0x999":
                                        showToast("Bağlantı kurulamadı!");
                                        setResult(RESULT_OK, getIntent().setData(Uri.parse(errMsg)));
                                        finish();
                                        break;
                                    case "0x101":
                                        setResult(RESULT_OK, getIntent().setData(Uri.parse(errMsg)));
                                        showToast("Dosya okunamadı!");
                                        finish();
                                        break;
                                    case "0x100":
                                        showToast("Beklenmeyen bir hata oluştu!");
                                        setResult(RESULT_OK, getIntent().setData(Uri.parse(errMsg)));
                                        finish();
                                        break;
                                    case "0x102":
                                        setResult(RESULT_OK, getIntent().setData(Uri.parse(errMsg)));
                                        showToast("Yazdırma işlemi başarılı.");
                                        finish();
                                        break;
                                }
                            } else {
                                switch (msg_) {
                                    case "0x999":

                                        showToast("Bağlantı kurulamadı!");

                                        break;

                                    case "0x100":

                                        showToast("Beklenmeyen bir hata oluştu!");


                                        break;

                                    case "0x102":

                                        showToast("Yazdırma işlemi başarılı.");


                                        break;

                                    case "0x101":

                                        showToast("Dosya okunamadı!");


                                        break;
                                }
                            }

                            loading.cancel();
                        }
                    };
                    // Started right after the handler is assigned, so PrintTask can post to it.
                    new Thread(new PrintTask(isOpennedFromShemeWolvox)).start();
                }
            } else {
                // The user refused to enable Bluetooth, so nothing is printed and the activity
                // stays open.
                showToast("Bluetooth aktifleştirilemedi!");
            }
        }
    }

   /**
    * Uses the application context so the toast can outlive the activity when the handler finishes
    * it.
    */
   private void showToast (String text){
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
    /**
     * Creates a fresh dialog each time rather than reusing the device-search one from onCreate,
     * then shows it; the handlers cancel whichever instance loading holds.
     */
    public void loadingStart(){
        loading = new ProgressDialog(this);
        loading.setMessage("Yazdırılıyor");
            loading.setIndeterminate(true);
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.setCancelable(false);
        loading.show();
    }

    /**
     * Sends the line's bytes in the platform default charset, then one 0x0A byte, and flushes per
     * line. btOutputStream must already be open, which PrintTask ensures before calling it.
     */
    private void printText(String msg) throws IOException {
        btOutputStream.write(msg.getBytes());
        btOutputStream.write(0x0A);
        btOutputStream.flush();
    }

    /**
     * Resolves photoName under the image folder. Names that canonicalise outside it, for example
     * with "../", are dropped silently, as are IOExceptions and missing files. Note that
     * printPhoto takes align before width and height.
     */
    private void prePrintPhoto(String photoName,int width,int height, String align) {
        File path = new File(Environment.getExternalStorageDirectory() + PRINT_IMAGES_DIRECTORY);

        String filePath = path.toString()+"/"+photoName;
        try {
            String basePath = path.getCanonicalPath() + File.separator;
            if (!new File(filePath).getCanonicalPath().startsWith(basePath))
                return;
        } catch (IOException e) {
            return;
        }
        if(new File(filePath).exists())
            printPhoto(filePath,align,width,height);
    }


    private void printPhoto(String filePath,String align,int width, int height) {
        // An empty align defaults to center; letters other than L, C or R write no alignment
        // command and keep the printer's current one.
        if(align=="")align="C";
        try {
                switch (align){
                    case "L": btOutputStream.write(PrinterCommands.ESC_ALIGN_LEFT); break;
                    case "C": btOutputStream.write(PrinterCommands.ESC_ALIGN_CENTER); break;
                    case "R": btOutputStream.write(PrinterCommands.ESC_ALIGN_RIGHT); break;
                }
                Bitmap bmp = BitmapFactory.decodeFile(filePath);
                if (bmp != null) {
                    // Sizes are given in units of 8 pixels; for example width 48 and height 12
                    // become a 384 by 96 bitmap, which Utils.decodeBitmap turns into the bytes
                    // written.
                    bmp = Bitmap.createScaledBitmap(bmp,width*8,height*8, false);
                    byte[] command = Utils.decodeBitmap(bmp);
                    btOutputStream.write(command);
                    btOutputStream.write(PrinterCommands.FEED_LINE);
                    btOutputStream.flush();
                } else {
                    Log.e("Print Photo error", "the file isn't exists");
                }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Writes header bytes chosen by Model; unlisted types write nothing. OutputStream.write(int)
     * keeps only the low 8 bits, so a PageHeight of 300 is sent as 44.
     */
    public void writePreDataForPrinterType() throws IOException, InterruptedException {

        if (Model.equalsIgnoreCase(ptEPSON) || Model.equalsIgnoreCase(ptTSC) || Model.equalsIgnoreCase(ptSTAR)) {
            btOutputStream.write(27);
            btOutputStream.write(67);
            btOutputStream.write(PageHeight);
            btOutputStream.write(15);
        }

        // The SKS types need no header; this branch only logs.
        if (Model.equalsIgnoreCase(ptSKS1) || Model.equalsIgnoreCase(ptSKS2)) {
            Log.e("Ptksk1  predata Empty", Model);
        }

        if (Model.equalsIgnoreCase(ptTMU295)) {

            btOutputStream.write(27);
            btOutputStream.write(64);

            btOutputStream.write(27);
            btOutputStream.write(99);
            btOutputStream.write(52);
            btOutputStream.write(16);
            btOutputStream.write(27);
            btOutputStream.write(33);
            btOutputStream.write(1);
        }

        if (Model.equalsIgnoreCase(ptRW420)) {


            // Integer division rounds odd heights down; for example PageHeight 61 gives "! 0 200
            // 200 30 1" followed by CRLF.
            String x = "! 0 200 200 " + String.valueOf(PageHeight / 2).replace(",", ".") + " 1\r\n";
            byte[] header = (x).getBytes();
            btOutputStream.write(header);

            byte[] units = ("IN-CENTIMETERS\r\n").getBytes();
            btOutputStream.write(units);
        }
    }

    /**
     * Preselects the stored default printer. Tamam shows the chosen name and saves its index as
     * the new default, which PrintTask later uses for the MAC address and offset settings.
     */
    private AlertDialog getPrinterSelectionDialog() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        int selectedIndex = PrinterBluetoothDevice.getDefaultPrinter();
        ArrayAdapter<String> printers = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        printers.addAll(PrinterBluetoothDevice.getPrinterName());
        alt_bld.setSingleChoiceItems(printers, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

            }
        }).setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selection = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                PrinterName.setText(printers.getItem(selection));
                bluetoothDevice.setDefaultPrinter(selection);
            }
        }).setCancelable(true);
        alt_bld.setTitle("Yazıcı Listesi");
        return alt_bld.create();
    }

    /**
     * Non-cancelable, so the only way out is Tamam, which opens MainActivity and closes this
     * screen.
     */
    private void dontFindPrinterDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Yazıcı Bulunamadı");
        dialog.setMessage("Yazıcı tanımlamak için ayarlara yönlendirileceksiniz. ");
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Tamam", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent(_PrintActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Writes trailer bytes for Model, then sleeps five seconds on the worker thread. The success
     * message is posted only after this returns, from the caller's finally block. Types not listed
     * write nothing and do not wait.
     */
    public void writePrintFinishData() throws IOException, InterruptedException {

        if (Model.equalsIgnoreCase(ptSKS1) || Model.equalsIgnoreCase(ptEPSON) || Model.equalsIgnoreCase(ptTSC) || Model.equalsIgnoreCase(ptSKS2) || Model.equalsIgnoreCase(ptSTAR)) {
            btOutputStream.write(CUT_OFF_OFFSET);
            Thread.sleep(5000);

        } else if (Model.equalsIgnoreCase(ptTMU295)) {

            btOutputStream.write(27);
            btOutputStream.write(101);
            // Like the header, only the low byte of PageHeight + 5 reaches the printer; for
            // example 40 sends 45.
            btOutputStream.write((PageHeight + 5));
            btOutputStream.write(27);
            btOutputStream.write(113);
            Thread.sleep(5000);


        } else if (Model.equalsIgnoreCase(ptRW420)) {

            btOutputStream.write(("JOURNAL\r\n").getBytes());
            btOutputStream.write(("PRINT\r\n").getBytes());

            Thread.sleep(5000);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The Runnable runs on the main thread after 100 ms, after onCreate has attached the print
     * button's listener that performClick triggers.
     */
    private void clickPrint(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_print.performClick();
            }
        }, 100);
    }

    /**
     * Reads at most the first three lines into a local list. Any failure is logged and not
     * rethrown, so it never triggers the caller's FILE_READ_ERROR path.
     */
    private void readFirst3LineForVMmobile(String filePath ) throws FileNotFoundException {

        try {
            Scanner scanner = null;
            scanner = new Scanner(new File(filePath));
            List<String> lines = new ArrayList<>();
            int i=0;
            // The non-short-circuit & still evaluates both sides; the loop stops at three lines or
            // end of file.
            while (scanner.hasNextLine()&i<3) {
                lines.add(scanner.nextLine());
                i++;
            }
            scanner.close();

        }catch (Exception e){
            Log.e("CATCH","deniz kaya");
            Log.e("CATCH",String.valueOf(e));
        }
    }

        /**
         * One print job run on a background thread: connect, send the header, stream the file,
         * send the trailer, and post exactly one result code to handler on each path that returns.
         */
        public class PrintTask implements Runnable {
            /**
             * Captured at construction, so later changes to the activity's field do not affect a
             * running job.
             */
            private boolean isOpennedFromShemeWolvox;

            public PrintTask(boolean isOpennedFromWolvox) {
                this.isOpennedFromShemeWolvox = isOpennedFromWolvox;
            }

            @Override
            public void run() {
                bluetootFaild = false;
                // The default printer's MAC address selects the remote device, and the adapter
                // must be non-null, which the print button checks.
                BluetoothDevice device = btAdapter.getRemoteDevice(bluetoothDevice.getBluetoothMacList().get(bluetoothDevice.getDefaultPrinter()));

                try {
                    // The insecure RFCOMM factory is looked up by reflection and called with the
                    // fixed UUID; connect blocks this worker thread until it succeeds or throws.
                    Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
                     btSocket = (BluetoothSocket) m.invoke(device, MY_UUID);

                    btSocket.connect();


                    OutputStream outputStream;
                    outputStream = btSocket.getOutputStream();
                    // For TMU295, writes go through a 15-byte buffer, paired with the 270 ms pause
                    // after each line below.
                    if (Model.equalsIgnoreCase(ptTMU295))
                        btOutputStream = new BufferedOutputStream(outputStream, 15);
                    else
                        btOutputStream = btSocket.getOutputStream();

                } catch (Exception e) {
                    try {
                        btSocket.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Marks the failure so the printing block is skipped, then reports the
                    // connection error code together with the exception text.
                    bluetootFaild = true;
                    Message msg = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("MESSAGE", PromiseRejection.CONNECTION_ERROR.code());
                    bundle.putString("ERROR", String.valueOf(e));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }


                // printing process starts from here ////////////

                if(!bluetootFaild){
                    Log.e("CATCH","A");
                    try {
                        // Header failures are only printed; the job continues with the file.
                        writePreDataForPrinterType();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    try {
                        // A null path throws here and is reported as FILE_READ_ERROR. With an
                        // empty path no stream is opened, and the reader below fails, which is
                        // reported as PRINT_ERROR.
                        if(!filePath.isEmpty()){
                            fileInStream = new FileInputStream(new File(filePath));
                        }
                        Log.e("CATCH","B.1");
                        if ( !isOpennedFromShemeWolvox && !filePath.isEmpty() ){
                            readFirst3LineForVMmobile(filePath);
                        }
                    } catch (Exception e) {

                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("MESSAGE", PromiseRejection.FILE_READ_ERROR.code());
                        bundle.putString("ERROR", String.valueOf(e));
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        // Returning here skips the trailer and the success message, so only the
                        // error code reaches the handler.
                        return;
                    }
                    try {
                        //printing text
                        InputStreamReader inputStreamReader = new InputStreamReader(fileInStream);
                       BufferedReader br = new BufferedReader(inputStreamReader);
                        String line = br.readLine();
                        int lineNumber = 0;
                        int firstThreeLineCount = 0;
                        // Because this is a do-while, an empty file runs the body once with a null
                        // line; in the printing branch that throws and is reported as PRINT_ERROR.
                        do {

                            // lineNumber counts only printed lines, skipped header lines excluded.
                            // With PageHeight 40, the page offset bytes go out just before the
                            // 41st printed line, if offsets are enabled for the default printer,
                            // and the count restarts.
                            if (lineNumber == PageHeight) {
                                moreThanOnePage = true;
                                if (bluetoothDevice.getOffsetEnabledList().get(bluetoothDevice.getDefaultPrinter())) {
                                    Log.e("CATCH","9,5");
                                    for (int i = 0; i < bluetoothDevice.getOffsetList().get(bluetoothDevice.getDefaultPrinter()); i++) {
                                        btOutputStream.write(PAGE_OFFSET);
                                    }
                                }
                                lineNumber = 0;
                            }

                            // firstThreeLineCount goes 0, 1, 2; on the third skipped line the flag
                            // is cleared, so printing begins with the fourth line of the file.
                            if (readVMMobileSettingsString & !isOpennedFromShemeWolvox ) {

                                // The first three lines of VM mobile output are skipped
                                if (firstThreeLineCount == 2) {
                                    readVMMobileSettingsString = false;

                                }
                                firstThreeLineCount++;
                            } else {
                                // A line containing IMAGE is parsed from the bracketed part: six
                                // characters after '[' are skipped, and the rest up to ']' must be
                                // a name, a space, then width,height and an optional align. For
                                // example, a remainder of "logo.bmp 48,12,C" gives logo.bmp, 48,
                                // 12 and C. Missing parts throw and abort the job as PRINT_ERROR.
                                if (line.contains("IMAGE")) {

                                    int startIndex = line.indexOf("[");
                                    int endIndex = line.indexOf("]");
                                    String fileName = line.substring(startIndex + 7, endIndex);

                                    String[] FileNameAndsize = fileName.split(" ");

                                    fileName = FileNameAndsize[0];
                                    String size = FileNameAndsize[1];

                                    String[] widthAndHeightFromFileName = size.split(",");
                                    int width = Integer.parseInt(widthAndHeightFromFileName[0]);
                                    int height = Integer.parseInt(widthAndHeightFromFileName[1]);
                                    String align ="";
                                    if(widthAndHeightFromFileName.length==3)align = widthAndHeightFromFileName[2];
                                    prePrintPhoto(fileName,width,height,align);
                                } else {
                                    printText(line);

                                }
                                // An image line counts as one line toward the page height, the
                                // same as a text line.
                                lineNumber++;

                                // Pacing for TMU295: a 270 ms pause after each printed line.
                                if (Model.equalsIgnoreCase(ptTMU295)) SystemClock.sleep(270);
                            }
                            line = br.readLine();
                        } while (line != null);


                    } catch (Exception e) {
                        // Any read, parse or write failure stops the job without the trailer, and
                        // the PRINT_ERROR code carries the exception text.
                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("MESSAGE", PromiseRejection.PRINT_ERROR.code());
                        bundle.putString("ERROR", String.valueOf(e));
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return;
                    }
                    try {
                        writePrintFinishData();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    } finally {
                        // The finally block sends success even if the trailer write threw, so a
                        // trailer failure is reported as a successful print.
                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("MESSAGE", PromiseRejection.PRINT_SUCCESSFULL.code());
                        bundle.putString("ERROR", "");
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        loading.cancel();
                    }




                    // Re-arms header skipping so the next job on this activity again skips its
                    // first three lines.
                    if (isOpennedFromShemeWolvox==false)
                        readVMMobileSettingsString = true;

                    moreThanOnePage = false;
                }

            }
    }
}
