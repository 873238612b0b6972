/*
 * Lets the user pick a serial port device and a baud rate from dialogs and enter a title, then
 * either send a test print or save the settings. Saved values live in the preferences file named
 * by SerialPortSharedPref.MEMORYKEY and are loaded back into the buttons and title field on
 * creation, so reopening the screen shows the last saved choice. DEVICE, DEVICE_PATH and BOUNDRATE
 * are shared state: the dialog callbacks set them, and the test and save handlers act only when
 * all three are set.
 */
package tr.com.pribelix.mobilprinter.SerialPort;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.serialport.SerialPortFinder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import tr.com.pribelix.mobilprinter.PrinterBluetoothDevice;
import tr.com.pribelix.mobilprinter.PrinterWifiSharedPref;
import tr.com.pribelix.mobilprinter.R;

public class SerialPortPreferences extends Activity {

    private PrinterBluetoothDevice bluetoothDevice;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * DEVICE is the name shown on the device button and DEVICE_PATH is the matching path passed to
     * the test print; null means nothing has been chosen yet.
     */
    public String DEVICE=null,DEVICE_PATH = null,TITLE;
    /**
     * Zero means no baud rate has been chosen, and both the test and save handlers refuse to act
     * on it.
     */
    public int BOUNDRATE = 0;

    final SendingActivty sendingActivty = new SendingActivty();
    private SerialPortFinder mSerialPortFinder;
    private Application mApplication = new Application();

    private Button buttonSave,buttonDevice,buttonBaudRate,buttonTest;
    private EditText editTextTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_serial_port);

        PrinterWifiSharedPref sharedPref = new PrinterWifiSharedPref(this);
        // Opens the same preferences file that SerialPortSharedPref reads, so values saved here
        // come back through its getters.
        sharedPreferences = getSharedPreferences(SerialPortSharedPref.MEMORYKEY, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Seri Port Ayarları");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The finder must be set before the device dialog can open, because that dialog reads both
        // device names and paths from it.
        mSerialPortFinder = mApplication.mSerialPortFinder;

        // The views must be bound here, before the saved values below are written into the buttons
        // and title field.
        findViewById();

        if(sharedPreferences.contains(SerialPortSharedPref.DEVICE)){
            DEVICE = sharedPreferences.getString(SerialPortSharedPref.DEVICE,"");
            buttonDevice.setText(DEVICE);
        }

        if(sharedPreferences.contains(SerialPortSharedPref.BAUDRATE)){
            BOUNDRATE = sharedPreferences.getInt(SerialPortSharedPref.BAUDRATE,0);
            buttonBaudRate.setText(String.valueOf(BOUNDRATE));
        }

        if(sharedPreferences.contains(SerialPortSharedPref.TITLE)){
            TITLE = sharedPreferences.getString(SerialPortSharedPref.TITLE,"");
            editTextTitle.setText(TITLE);
        }

        // The path is stored in this same file under a key defined by Application; it has no view
        // of its own, so it is only loaded into the field.
        if(sharedPreferences.contains(Application.DEVICE_PATH)){
            DEVICE_PATH = sharedPreferences.getString(Application.DEVICE_PATH,"");
        }

        buttonDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogButtonDeviceClicked(v);
            }
        });

        buttonBaudRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogButtonBoudrateClicked(v);
            }
        });

        buttonTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The serial port printer is indexed after all bluetooth and wifi printers
                int printerCount_ = 0;
                // For example, with 3 bluetooth printer names and 2 wifi titles, printerCount_
                // ends as 5, the zero-based position right after those five entries.
                if(PrinterBluetoothDevice.getPrinterName().size()>0){
                    printerCount_ = PrinterBluetoothDevice.getPrinterName().size()+0;
                }
                if(PrinterWifiSharedPref.getAllTitle().size()>0) {
                    printerCount_ = PrinterWifiSharedPref.getAllTitle().size() + printerCount_;
                }

                // Unlike saving, testing does not need a title; the default printer index and the
                // printer type are written before the test print is sent.
                if(DEVICE != null && DEVICE_PATH != null && BOUNDRATE != 0 ){

                    PrinterWifiSharedPref.setDefaultPrinter(printerCount_);
                    PrinterWifiSharedPref.setTypePrinter("SERIAL_PORT");
                    sendingActivty.testPrinter(DEVICE_PATH,BOUNDRATE);

                }else {
                    Toast.makeText(getApplication(), "Lütfen Tüm Alanları Doldurunuz", Toast.LENGTH_SHORT).show();
                }

            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four values must be present. On success they are written together in one
                // apply and the screen closes; otherwise a toast asks the user to fill in every
                // field.
                if(!editTextTitle.getText().toString().isEmpty() && DEVICE != null && DEVICE_PATH != null && BOUNDRATE != 0){

                    editor.putString(SerialPortSharedPref.DEVICE,DEVICE);
                    editor.putString(Application.DEVICE_PATH,DEVICE_PATH);
                    editor.putInt(SerialPortSharedPref.BAUDRATE,BOUNDRATE);
                    editor.putString(SerialPortSharedPref.TITLE,editTextTitle.getText().toString());
                    editor.apply();
                    finish();

                }else {
                    Toast.makeText(getApplication(), "Lütfen Tüm Alanları Doldurunuz", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void showAlertDialogButtonDeviceClicked(View view) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Seri Port");
        builder.setItems(mSerialPortFinder.getAllDevices(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The same index picks from the names list and from the paths list, so the
                // finder's two arrays must be in matching order.
                DEVICE_PATH = mSerialPortFinder.getAllDevicesPath()[which];

                DEVICE = mSerialPortFinder.getAllDevices()[which];
                buttonDevice.setText(DEVICE);
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void showAlertDialogButtonBoudrateClicked(View view) {

        final String[] baudrates_name = getResources().getStringArray(R.array.baudrates_name);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("İletişim Hızı");
        builder.setItems(R.array.baudrates_name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Each entry of the baudrates_name resource is parsed as an integer, so every
                // displayed name must be a plain number such as 9600.
                BOUNDRATE = Integer.parseInt(baudrates_name[which]);
                buttonBaudRate.setText(String.valueOf(BOUNDRATE));

            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Binds the view fields. It shares the Activity's findViewById name but takes no id, so it is
     * a separate overload.
     */
    public void findViewById(){

        buttonDevice = findViewById(R.id.btnDevice);
        buttonBaudRate = findViewById(R.id.btnBaudrate);
        buttonTest = findViewById(R.id.btnTest);
        editTextTitle = findViewById(R.id.editTextTitle);
        buttonSave = findViewById(R.id.btnSave);

    }

}
