/*
 * Shows saved printers as cards, listing Bluetooth printer names first, then Wi-Fi titles, then
 * the serial port device and the integrated printer title when these are set. A floating button
 * expands into four actions for adding a Bluetooth, Wi-Fi, serial port or integrated printer. The
 * Bluetooth path runs from an enable request through onActivityResult, a searching dialog and the
 * discovery receiver to FragmentDialog. Three flags decide whether a finished discovery round
 * restarts or opens that picker. Per-card dialogs edit a printer's type, Bluetooth port, name,
 * offset or Wi-Fi address and end in updateCardView.
 */
package tr.com.pribelix.mobilprinter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import tr.com.pribelix.mobilprinter.SerialPort.SerialPortPreferences;
import tr.com.pribelix.mobilprinter.SerialPort.SerialPortSharedPref;

/**
 * Implements OnDismissListener so that onDismiss can rebuild the cards; any dialog handed this
 * activity as its dismiss listener leaves the list current when it closes.
 */
public class MainActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    /**
     * fabMain toggles the four other buttons, which sit inside the layouts on the next line;
     * openSubMenusFab and closeSubMenusFab switch the visibility of those layouts, not of these
     * buttons.
     */
    private FloatingActionButton fabMain, fabBluetooth, fabWifi, fabSerialPort, fabIntegrated;
    private LinearLayout layoutFabWifi, layoutFabBluetooth, layoutFabSerialPort, layoutFabIntegrated;
    private RecyclerView recyclerView;
    private CardViewAdapter adapter;
    private ImageView chancegrid;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView emptyTextView;
    /**
     * Request code 4 × 1024 = 4096 for the enable-Bluetooth request; onActivityResult ignores
     * results carrying any other code.
     */
    private static final int REQUEST_ENABLE_BT = 1024 * 4;
    private TextView versionLabel;
    private PrinterBluetoothDevice bluetoothDevice;
    private BluetoothAdapter myBluetoothAdapter = null;
    /**
     * Static, so it outlives a single activity instance. It stays null until the first successful
     * enable result, which creates it before discovery starts, and later results clear it. The
     * receiver checks it so that each device enters the name and MAC lists only once.
     */
    private static ArrayList<BluetoothDevice> btDevices;
    /**
     * True means two grid columns, false one; it is read from and saved to ProgramSettings and
     * also picks the toggle icon.
     */
    private boolean gridisTwo;
    private CustomProgressDialog loading = null;
    private int selectedIntegratedPrinterIndex;

    /**
     * Cleared at the start of every discovery round and set only by the Stop button of the
     * searching dialog; when a round finishes, false means restart discovery and true means the
     * picker may open.
     */
    private static boolean DEVICE_FOUND_FLAG;
    /**
     * Backs the list in the searching dialog; the receiver clears it and refills it from
     * bluetoothName on each found device.
     */
    private ArrayAdapter<String> mBTArrayAdapter;
    private CheckBox printConfirmationOption = null;

    private List<String> prgmNameList = new ArrayList<String>();
    private List<String> maclist = new ArrayList<String>();

    final List<DeviceAdapter.DeviceDataList> dlist = new ArrayList<DeviceAdapter.DeviceDataList>();
    /**
     * Set by the Stop button; it ends the restart loop in the receiver and, together with
     * FRAGMENT_FLAG, lets the picker open. openShowDialog resets it for each search, as does the
     * end of a restart loop.
     */
    private boolean closeRequest = false;

    /**
     * Sets of names and addresses, so a device reported again adds no second row to the searching
     * dialog; being sets, they keep no order.
     */
    HashSet bluetoothName = new HashSet();
    HashSet bluetoothMac = new HashSet();

    /**
     * Parallel lists with one entry per new device at the same index, handed to FragmentDialog;
     * onOpenDialog casts them to ArrayList, so they must stay ArrayList instances.
     */
    final List<String> programNameList = new ArrayList<String>();
    final List<String> macList = new ArrayList<String>();
    private boolean fabExpanded = false;
    private FrameLayout frameLayout;
    /**
     * Armed by openShowDialog and cleared when the picker opens, so one search opens the picker at
     * most once.
     */
    private boolean FRAGMENT_FLAG = false;
    /**
     * Guards the single registration of mReceiver on the application context and tells onDestroy
     * whether to unregister it.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        int currentapiVersion = Build.VERSION.SDK_INT;
        String title = "PRIBELIX Mobil Printer";
        setTitle(title);


        ProgramSettings programSettings = new ProgramSettings(this);
        gridisTwo = ProgramSettings.getgridisTwo();
        bluetoothDevice = new PrinterBluetoothDevice(this);
        chancegrid = findViewById(R.id.gridchance);
        emptyTextView = findViewById(R.id.empty_view);

        versionLabel = findViewById(R.id.version);
        versionLabel.setText("1.05.03");

        // Same icon choice as the toggle handler, so the icon matches the restored column mode
        // from the first frame.
        chancegrid.setImageResource(gridisTwo ? R.drawable.ic_dehaze_black_24dp : R.drawable.ic_apps_black_24dp);
        mBTArrayAdapter = new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1);
        recyclerView = findViewById(R.id.recycler_view);

        // Null on hardware without Bluetooth; onOpenDialog checks for that before showing the
        // picker.
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        PrinterWifiSharedPref pref = new PrinterWifiSharedPref(this);

        // Each tap flips the column count, saves it and rebuilds the adapter and layout manager
        // from the stored printers, in the same order as onStart.
        chancegrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gridisTwo = gridisTwo ? false : true;
                SerialPortSharedPref serialPortSharedPref = new SerialPortSharedPref(MainActivity.this);
                IntegratedSharedPref integratedSharedPref = new IntegratedSharedPref(MainActivity.this);
                ProgramSettings.setgridisTwo(gridisTwo);
                // The Bluetooth names come first and the other kinds are appended to the same
                // list, so card positions run Bluetooth, Wi-Fi, serial, integrated; the
                // default-printer indexes in showInputDialog and showIntegratedDialog count on
                // this order.
                ArrayList sa = PrinterBluetoothDevice.getPrinterName();
                PrinterWifiSharedPref printerWifiSharedPref = new PrinterWifiSharedPref(MainActivity.this);
                sa.addAll(PrinterWifiSharedPref.getAllTitle());

                if (serialPortSharedPref.getDevice() != null) {
                    sa.add(serialPortSharedPref.getDevice());
                }

                if (integratedSharedPref.getTitle() != null) {
                    sa.add(integratedSharedPref.getTitle());
                }

                adapter = new CardViewAdapter(MainActivity.this, sa);
                // Two spans when gridisTwo is true, one when it is false.
                mLayoutManager = new GridLayoutManager(MainActivity.this, gridisTwo ? 2 : 1);
                int res = gridisTwo ? R.drawable.ic_dehaze_black_24dp : R.drawable.ic_apps_black_24dp;
                chancegrid.setImageResource(res);
                recyclerView.setLayoutManager(mLayoutManager);
                // A decoration is added on every tap, but with 0 dp spacing every offset it
                // computes is 0, so the added decorations leave no visible gap.
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, MainActivity.this.dpToPx(0), false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            }
        });

        // Runtime permissions apply from API 23, the first level above LOLLIPOP_MR1, so older
        // devices skip the check.
        if (currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!checkIfAlreadyhavePermission()) {
                requestForSpecificPermission();
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        fabMain = findViewById(R.id.fabMain);
        fabBluetooth = findViewById(R.id.fabBluetooth);
        fabWifi = findViewById(R.id.fabWifi);
        layoutFabWifi = findViewById(R.id.layoutFabWifi);
        fabSerialPort = findViewById(R.id.fabSerialPort);
        fabIntegrated = findViewById(R.id.fabIntegrated);
        layoutFabSerialPort = findViewById(R.id.layoutFabSerialPort);
        layoutFabBluetooth = findViewById(R.id.layoutFabBluetooth);
        layoutFabIntegrated = findViewById(R.id.layoutFabIntegrated);
        frameLayout = findViewById(R.id.fabFrame);
        // Raised above the recycler so the expanded actions and their background draw over the
        // cards.
        frameLayout.bringToFront();

        fabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fabExpanded records which state is showing, so the same button both opens and
                // closes the sub-actions.
                if (fabExpanded) {
                    closeSubMenusFab();
                } else {

                    openSubMenusFab();
                }

            }
        });

        fabBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // From API 31 (S) both Bluetooth runtime permissions must be granted; below S the
                // version test alone lets the request through.
                if ((ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // The enable result arrives later in onActivityResult, so clearing the lists
                    // here still happens before discovery starts and keeps devices from an earlier
                    // search out of the new picker.
                    MainActivity.this.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    dlist.clear();
                    programNameList.clear();
                    macList.clear();
                    bluetoothName.clear();
                    bluetoothMac.clear();

                    closeSubMenusFab();

                } else {
                    // Request code 2; this handler starts nothing after the grant, so the user
                    // taps the action again to begin a search.
                    String[] permissions = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
                    ActivityCompat.requestPermissions(MainActivity.this, permissions, 2);
                }
            }
        });
        fabWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog();
                closeSubMenusFab();
            }
        });

        fabSerialPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSubMenusFab();
                // The card list picks up a newly chosen serial device in onStart, when this
                // activity comes back to the front.
                startActivity(new Intent(MainActivity.this,SerialPortPreferences.class));
            }
        });

        fabIntegrated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIntegratedDialog();
                closeSubMenusFab();
            }
        });

        printConfirmationOption = findViewById(R.id.printConfirmation);
        // The checkbox starts from the stored setting, and each click writes its new state
        // straight back.
        printConfirmationOption.setChecked(ProgramSettings.getPrintConfirmation());
        printConfirmationOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((CheckBox) v).isChecked();
                ProgramSettings.setPrintConfirmation(isChecked);
            }
        });

        // Starts with the sub-actions hidden and fabExpanded false, matching the plus icon on the
        // main button.
        closeSubMenusFab();
    }

    /**
     * Non-cancelable, so only Yes or No closes it; Yes opens the system location settings screen
     * and No cancels the dialog.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Konum Servisleriniz kapalıdır.\nKonum Servislerini açmadan cihazlarınıza erişemezsiniz.\nKonum Servislerinizi açmak istermisiniz?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    protected void onStart() {
        // Rebuilds the cards on every start, so changes made in another activity, such as the
        // serial port preferences, show up on return.
        super.onStart();
        PrinterWifiSharedPref printerWifiSharedPref = new PrinterWifiSharedPref(this);
        SerialPortSharedPref serialPortSharedPref = new SerialPortSharedPref(this);
        IntegratedSharedPref integratedSharedPref = new IntegratedSharedPref(this);
        // Same order as the toggle handler: Bluetooth names, Wi-Fi titles, then the serial device
        // and integrated title only when they are not null.
        ArrayList a = PrinterBluetoothDevice.getPrinterName();
        a.addAll(PrinterWifiSharedPref.getAllTitle());
        if (serialPortSharedPref.getDevice() != null) {
            a.add(serialPortSharedPref.getDevice());
        }

        if (integratedSharedPref.getTitle() != null) {
            a.add(integratedSharedPref.getTitle());
        }

        Log.e("OSCNN", String.valueOf(a));
        adapter = new CardViewAdapter(MainActivity.this, a);

        mLayoutManager = new GridLayoutManager(MainActivity.this, gridisTwo ? 2 : 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // Spacing 0 gives zero offsets, so adding another decoration on each start leaves the
        // layout unchanged.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // An empty list swaps the grid for the empty-state text.
        showEmptyView(a.isEmpty());


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy is a downward scroll and hides the main button; any other value,
                // including 0, shows it.
                if (dy > 0) {
                    fabMain.hide();
                } else {
                    fabMain.show();
                }

            }
        });
    }

    /**
     * After each call exactly one of the grid and the empty-state text is visible.
     */
    public void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the help item is handled here; every other item goes to the superclass.
        if (id == R.id.help) {
            showHelpDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Any dialog using this activity as dismiss listener triggers a full rebuild of the cards.
        updateCardView();
    }

    /**
     * Posted to the UI thread so callers off that thread can use it. It rebuilds the list from
     * storage in the usual order and swaps in a new adapter, keeping the current layout manager
     * and decorations.
     */
    public void updateCardView() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SerialPortSharedPref serialPortSharedPref = new SerialPortSharedPref(MainActivity.this);
                PrinterWifiSharedPref printerWifiSharedPref = new PrinterWifiSharedPref(MainActivity.this);
                IntegratedSharedPref integratedSharedPref = new IntegratedSharedPref(MainActivity.this);
                Log.e("update ", "Main activity");
                ArrayList a = PrinterBluetoothDevice.getPrinterName();
                a.addAll(PrinterWifiSharedPref.getAllTitle());
                if (serialPortSharedPref.getDevice() != null) {
                    a.add(serialPortSharedPref.getDevice());
                }
                if (integratedSharedPref.getTitle() != null) {
                    a.add(integratedSharedPref.getTitle());
                }
                Log.e("OSCN", String.valueOf(a));
                adapter = new CardViewAdapter(MainActivity.this, a);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);

                showEmptyView(a.isEmpty());
            }
        });
    }


    /**
     * Converts density-independent pixels to pixels for this screen and rounds; for example 8 dp
     * at a density of 2.0 gives 16 px, and 0 dp gives 0.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Opens a single-choice list of the known printer types with the printer's current type
     * checked; OK stores the checked type for the printer at listChoicePosition and refreshes the
     * cards.
     */
    public void showPrinterTypeSelectDialog(int listChoicePosition) {
        // Fixed list; a stored type is found in it by exact string match, and the checked row's
        // index reads back the type to store.
        final String[] PrinterNameList = {"ZEBRA", "ZEBRA (ZPL)", "XPRINTER", "EPSON", "TSC", "ESCPOS", "STAR", "SKS1", "SKS2", "TMU295", "RW420", "i9000S"};

        final Dialog dialog = new Dialog(MainActivity.this, R.style.PauseDialog);
        dialog.setContentView(R.layout.select_printertype);

        TextView text = dialog.findViewById(R.id.text);
        text.setText("Yazıcı tipini seçiniz.");

        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.ic_local_printshop_black_24dp);

        final ListView listView = dialog.findViewById(R.id.lv);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        // indexOf gives -1 when the stored type is not one of the listed names.
        int position = Arrays.asList(PrinterNameList).indexOf(PrinterBluetoothDevice.getPTypeList().get(listChoicePosition));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, PrinterNameList);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        Log.e("Get position ", String.valueOf(position));
        listView.setSelection(position);
        listView.setItemChecked(position, true);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked position, not the scrolled one, decides the stored type.
                Log.e("selected item ", String.valueOf(PrinterNameList[listView.getCheckedItemPosition()]));
                bluetoothDevice.changePrinterType(PrinterNameList[listView.getCheckedItemPosition()], listChoicePosition);
                updateCardView();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Saved devices are listed once per MAC, each name kept at the index of its own MAC, so the
     * same checked index reads a matching name and MAC.
     */
    public void showBluetoothSelectDialog(int pos) {
        List mactest = new ArrayList();
        List nametest = new ArrayList();

        // The first name seen for each MAC is kept; for example names A, B, C with MACs m1, m1, m2
        // give names A, C and MACs m1, m2. The loop runs over the name list's size, so the MAC
        // list must be at least that long.
        for (int i = 0; i < PrinterBluetoothDevice.getBluetoothNameList().size(); i++) {
            if (!mactest.contains(PrinterBluetoothDevice.getBluetoothMacList().get(i))) {
                nametest.add(PrinterBluetoothDevice.getBluetoothNameList().get(i));
                mactest.add(PrinterBluetoothDevice.getBluetoothMacList().get(i));
            }
        }

        // Final copies for the click handler; the two lists share indexes.
        final List bluetoothname = new ArrayList<>(nametest);
        final List bluetoothmac = new ArrayList<>(mactest);
        Log.e("ASD", String.valueOf(bluetoothname));

        final Dialog dialog = new Dialog(MainActivity.this, R.style.PauseDialog);
        dialog.setContentView(R.layout.select_printertype);

        TextView text = dialog.findViewById(R.id.text);
        text.setText("Bluetooth bağlantı noktanızı seçiniz");

        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.ic_bluetooth_black_24dp);
        final ListView listView = dialog.findViewById(R.id.lv);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, bluetoothname);
        listView.setAdapter(adapter1);

        listView.setItemsCanFocus(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The card's own MAC, looked up in the deduplicated list, picks the row checked at open;
        // with the example above, a card on m2 opens with row 1 checked.
        int position = bluetoothmac.indexOf(PrinterBluetoothDevice.getBluetoothMacList().get(pos));
        listView.setSelection(position);
        listView.setItemChecked(position, true);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and MAC come from the same checked index, so the stored pair stays matched.
                bluetoothDevice.changeBluetooth((String) bluetoothname.get(listView.getCheckedItemPosition()), (String) bluetoothmac.get(listView.getCheckedItemPosition()), pos);
                updateCardView();
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Acts only on the enable-Bluetooth code. On success it opens the searching dialog first, so
     * its flags are set before any discovery broadcast, then prepares the device list, registers
     * the receiver and starts discovery; on refusal it shows a toast.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //call the super class.
        //check the request code that we defined.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                //bluetooth is enabled
                openShowDialog();

                // Prepared before discovery starts, because the receiver reads it on the first
                // found device.
                if (btDevices == null) {
                    btDevices = new ArrayList<BluetoothDevice>();
                } else {
                    btDevices.clear();
                }


                IntentFilter filter = new IntentFilter();

                filter.addAction(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                // Registered on the application context, not on the activity: once, on the first
                // successful enable request, and unregistered in onDestroy.
                if (!receiverRegistered) {
                    getApplicationContext().registerReceiver(mReceiver, filter);
                    receiverRegistered = true;
                }

                // Discovery runs asynchronously; its start, each found device and its end arrive
                // through mReceiver.
                myBluetoothAdapter.startDiscovery();

            } else {
                showToast("Bluetooth aktifleştirilemedi.");
            }
        }

    }

    /**
     * The non-short-circuit & evaluates every comparison, and the result is true only when all six
     * permissions are granted.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int bluetooth = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH);
        int admin = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN);
        int coarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int backGroundLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED
                & bluetooth == PackageManager.PERMISSION_GRANTED
                & admin == PackageManager.PERMISSION_GRANTED
                & coarseLocation == PackageManager.PERMISSION_GRANTED
                & fineLocation == PackageManager.PERMISSION_GRANTED
                & backGroundLocation == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Asks for the six permissions under request code 101, or for five of them from Android 11 on.
     */
    private void requestForSpecificPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        // From Android 11 on, background location asked together with the foreground one makes the
        // system ignore the whole request, so it is left out there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // copyOf with length minus one drops the last element, so background location has to
            // stay last in the array above.
            permissions = Arrays.copyOf(permissions, permissions.length - 1);
        }
        ActivityCompat.requestPermissions(this, permissions, 101);
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Drives the search: a round start clears DEVICE_FOUND_FLAG, each found device extends the
     * lists, and a round end either starts another round or, after Stop with at least one device
     * found, opens the picker. It is registered in onActivityResult and unregistered in onDestroy.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        // Both fields hold clock values taken modulo 1000: the start lies in 0 to 999
        // milliseconds, and the elapsed value is a difference of two such remainders.
        private int timeElapsedInMs = 0;
        private long startTimeInMs;

        @Override
        public void onReceive(Context mContext, Intent intent) {

            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                // The start is taken only while timeElapsedInMs is 0, that is on the first round
                // and after a loop ends, so restarted rounds keep the first start.
                if (timeElapsedInMs == 0)
                    startTimeInMs = (System.currentTimeMillis() % 1000);
                DEVICE_FOUND_FLAG = false;

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

                if (!DEVICE_FOUND_FLAG) {
                    // restart discovery until it is stopped by the user
                    timeElapsedInMs = (int) ((System.currentTimeMillis() % 1000) - startTimeInMs);
                    if (timeElapsedInMs < 1000 && !closeRequest)
                        myBluetoothAdapter.startDiscovery();
                    else {
                        // Resets both, so the next search starts with a fresh start time and
                        // without a pending stop.
                        closeRequest = false;
                        timeElapsedInMs = 0;
                    }
                } else if (DEVICE_FOUND_FLAG && !btDevices.isEmpty()) {
                    if (closeRequest && FRAGMENT_FLAG) {
                        // Cleared before opening, so a later finish broadcast in the same search
                        // cannot open a second picker.
                        FRAGMENT_FLAG = false;
                        onOpenDialog();
                    }
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //device found
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The dialog list is cleared and refilled from the whole name set on every found
                // device, so each name shows once; two devices with the same name share one row.
                mBTArrayAdapter.clear();

                // BluetoothDevice equality compares addresses, so a device found again in a later
                // round is not added twice to the parallel lists.
                if (!btDevices.contains(device)) {
                    btDevices.add(device);

                    // A device without a name is listed by its address; name and MAC are added
                    // together, which keeps the two lists on the same index.
                    programNameList.add(device.getName() == null ? device.getAddress() : device.getName());
                    macList.add(device.getAddress());
                }

                // Added outside the check above; the sets drop duplicates themselves.
                bluetoothName.add(device.getName() == null ? device.getAddress() : device.getName());
                bluetoothMac.add(device.getAddress());
                mBTArrayAdapter.addAll(bluetoothName);
                mBTArrayAdapter.notifyDataSetChanged();

            }
        }
    };

    /**
     * On each resume a discovery still running is cancelled; the catch absorbs any Exception from
     * this, for example when no adapter exists and myBluetoothAdapter is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        int aciton = android.R.attr.action;
        Log.e("on resume ", "called s->" + BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(aciton));

        Log.e("on resume ", "called- finish>" + BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(aciton));

        try {
            if (myBluetoothAdapter.isDiscovering()) {
                Log.e("bluetooth adapter ", "running");
                myBluetoothAdapter.cancelDiscovery();

            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unregisters from the application context, where the receiver was registered, and only if it
     * was registered.
     */
    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            getApplicationContext().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Shows FragmentDialog with the found names and MACs as arguments, or a toast when the device
     * has no Bluetooth adapter.
     */
    public void onOpenDialog() {
        dlist.clear();

        if (myBluetoothAdapter == null) {
            showToast("Bluetooth desteklenmiyor.");
        } else {
            FragmentManager manager = getSupportFragmentManager();
            FragmentDialog dialog = new FragmentDialog();
            Bundle args = new Bundle();
            // The argument keys are used exactly as spelled here, so the dialog must read them
            // back with the same strings.
            args.putStringArrayList("bluetoothname", (ArrayList<String>) programNameList);
            args.putStringArrayList("bluetootmac", (ArrayList<String>) macList);
            dialog.setArguments(args);
            dialog.show(manager, "FragmentDialog");
        }
    }

    /**
     * Arms FRAGMENT_FLAG and clears closeRequest, then shows a non-cancelable dialog listing
     * mBTArrayAdapter as it fills; only Stop closes it.
     */
    public void openShowDialog() {
        FRAGMENT_FLAG = true;
        closeRequest = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(false);
        builder.setTitle("Bluetooth Cihazlar Aranıyor");
        builder.setNegativeButton("Durdur", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The finish broadcast caused by cancelDiscovery is delivered after this handler
                // returns, so it sees both flags set and takes the picker branch instead of
                // restarting.
                dialog.dismiss();
                mBTArrayAdapter.clear();
                myBluetoothAdapter.cancelDiscovery();
                DEVICE_FOUND_FLAG = true;
                closeRequest = true;
            }
        });
        // A null listener leaves the rows without click actions; the list only shows progress.
        builder.setAdapter(mBTArrayAdapter, null);
        builder.show();
    }


    /**
     * Asks for a new name for the printer at pos; empty input shows a toast and leaves the dialog
     * open, while any other text is stored and the cards refresh.
     */
    public void changeNameDialog(int pos) {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.PauseDialog);
        dialog.setContentView(R.layout.change_printer_name);
        final EditText printerName = dialog.findViewById(R.id.printername);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typedName = String.valueOf(printerName.getText());
                if (typedName.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Yazıcı adı alanını doldurunuz", Toast.LENGTH_SHORT).show();
                } else {
                    bluetoothDevice.changePrinterName(typedName, pos);
                    updateCardView();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    /**
     * Edits the page offset of the printer at position; the bar holds the offset minus one, so
     * stored offsets start at 1.
     */
    public void changeOffsetDialog(int position) {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.PauseDialog);
        dialog.setContentView(R.layout.change_offset);

        final LinearLayout ofsetSettings = dialog.findViewById(R.id.showsettings);
        final SeekBar ofsetValue = dialog.findViewById(R.id.seekBar1);
        final CheckBox offsetSettingsEnable = dialog.findViewById(R.id.cb);
        final TextView seekbarValue = dialog.findViewById(R.id.seekbarvalue);
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);

        boolean isPageOffsetEnabled = PrinterBluetoothDevice.getOffsetEnabledList().get(position);
        if (isPageOffsetEnabled) {
            offsetSettingsEnable.setChecked(true);
            // The stored offset includes the +1 that OK adds, so the bar goes back one step below it.
            ofsetValue.setProgress(PrinterBluetoothDevice.getOffsetList().get(position) - 1);
            seekbarValue.setText("Offset değeri : " + String.valueOf(PrinterBluetoothDevice.getOffsetList().get(position)));
            ofsetSettings.setVisibility(View.VISIBLE);
        } else {
            // With the offset disabled the bar keeps its layout default, and the settings stay
            // hidden until the box is checked.
            ofsetSettings.setVisibility(View.GONE);
        }

        offsetSettingsEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the global page-offset setting at once on each change, while the
                // printer's own enabled flag and value are written only on OK.
                ProgramSettings.setPageOffsetEnable(isChecked);
                if (isChecked) {
                    ofsetSettings.setVisibility(View.VISIBLE);
                } else {
                    ofsetSettings.setVisibility(View.GONE);
                }
            }
        });

        ofsetValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progres = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows progress plus one, matching the value OK stores; for example
                // progress 4 shows and saves 5.
                progres = progress + 1;
                seekbarValue.setText("Offset değeri : " + progres);
                Log.e("on progress ", "on touch");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves bar plus one and the checkbox state for this printer, even when the box is
                // unchecked.
                bluetoothDevice.changeOffset(ofsetValue.getProgress() + 1, offsetSettingsEnable.isChecked(), position);
                updateCardView();
                dialog.dismiss();

            }
        });
        dialog.show();

    }


    /**
     * Shows the help layout with a single button that closes it.
     */
    public void showHelpDialog() {

        final Dialog dialog = new Dialog(MainActivity.this, R.style.PauseDialog);
        dialog.setContentView(R.layout.help);

        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Height taken by on-screen system buttons, as real minus usable display height; for example
     * 1920 real and 1794 usable give 126 px, and equal heights give 0. Below API 17 it returns 0.
     */
    private int getSoftButtonsBarHeight() {
        // getRealMetrics is only available with API 17 and +
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    private void closeSubMenusFab() {
        // INVISIBLE hides the actions yet keeps their layout space; background 0 removes the
        // backdrop drawn while expanded.
        layoutFabWifi.setVisibility(View.INVISIBLE);
        layoutFabBluetooth.setVisibility(View.INVISIBLE);
        layoutFabSerialPort.setVisibility(View.INVISIBLE);
        layoutFabIntegrated.setVisibility(View.INVISIBLE);
        fabMain.setImageResource(R.drawable.ic_add_black_24dp);
        frameLayout.setBackgroundResource(0);
        fabExpanded = false;
    }

    private void openSubMenusFab() {
        // Shows the four actions over the bg_fab backdrop and turns the main icon into a close
        // icon.
        layoutFabWifi.setVisibility(View.VISIBLE);
        layoutFabBluetooth.setVisibility(View.VISIBLE);
        layoutFabSerialPort.setVisibility(View.VISIBLE);
        layoutFabIntegrated.setVisibility(View.VISIBLE);
        frameLayout.setBackgroundResource(R.drawable.bg_fab);
        fabMain.setImageResource(R.drawable.ic_close_black_24dp);
        fabExpanded = true;
    }

    /**
     * Adds a Wi-Fi printer from title, IP and port text; the port field starts at 9100.
     */
    protected void showInputDialog() {

        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_wifi, null);

        // Buttons get null listeners here and real ones after show(), since getButton returns them
        // only once the dialog is shown; a handler set that way does not dismiss on its own, so
        // failed validation keeps the dialog open.
        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setPositiveButton("Kaydet", null)
                .setNegativeButton("İptal", null)
                .setView(view)
                .show();


        final EditText TITLE = view.findViewById(R.id.wifiPrinterTitle);
        final EditText IP = view.findViewById(R.id.ip);
        final EditText PORT = view.findViewById(R.id.port);
        PORT.setText("9100");

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate(IP, PORT)) {
                    String ip = IP.getText().toString();
                    String port = PORT.getText().toString();
                    PrinterWifiSharedPref printerWifiSharedPref = new PrinterWifiSharedPref(MainActivity.this);
                    PrinterWifiSharedPref.setIp(ip);
                    PrinterWifiSharedPref.setPort(port);
                    // matches("") is true only for empty text, so an empty title stores the
                    // default name and a title of spaces is kept as typed.
                    if (TITLE.getText().toString().matches("")) {
                        PrinterWifiSharedPref.setTitle("Termal Yazici");
                    } else {
                        PrinterWifiSharedPref.setTitle(TITLE.getText().toString());
                    }
                    // Index for the default printer; with 2 Bluetooth names and 3 Wi-Fi titles
                    // this gives 2 - 1 + 3 = 4, and with no Bluetooth names and 3 titles it gives
                    // 3 - 1 = 2.
                    int devSize = 0;
                    if (PrinterBluetoothDevice.getPrinterName().size() > 0) {
                        devSize = PrinterBluetoothDevice.getPrinterName().size() - 1 + PrinterWifiSharedPref.getAllTitle().size();
                    } else {
                        devSize = PrinterWifiSharedPref.getAllTitle().size() - 1;
                    }
                    // The computed index and the type WIFI are stored as the default printer.
                    PrinterWifiSharedPref.setDefaultPrinter(devSize);
                    PrinterWifiSharedPref.setTypePrinter("WIFI");
                    Toast.makeText(MainActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
                    updateCardView();
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Lets the user pick one of the integrated printers and saves it as the default. The choice
     * resets to -1 on each open, and only a tap sets it.
     */
    protected void showIntegratedDialog() {
        selectedIntegratedPrinterIndex = -1;
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_integrated, null);

        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setPositiveButton("Kaydet", null)
                .setNegativeButton("İptal", null)
                .setView(view)
                .show();


        final ListView mListView = view.findViewById(R.id.lv);
        List<String> devices = IntegratedSharedPref.getAllDevices();
        mListView.setAdapter(new ArrayAdapter<String>(
                getApplicationContext(), android.R.layout.simple_list_item_single_choice, devices));
        mListView.setItemsCanFocus(true);
        // Pre-checks the stored index; this sets only the visual check, not
        // selectedIntegratedPrinterIndex, so the user must still tap a row.
        mListView.setItemChecked(IntegratedSharedPref.getCheckedDeviceIndex(), true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
               selectedIntegratedPrinterIndex = position;
            }
        });

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no row was tapped since open, which gets a toast and keeps the dialog
                // open.
                if (selectedIntegratedPrinterIndex > -1) {
                    final String printerTitle = mListView.getItemAtPosition(selectedIntegratedPrinterIndex).toString();
                    final PrinterWifiSharedPref printerWifiSharedPref = new PrinterWifiSharedPref(MainActivity.this);
                    final IntegratedSharedPref integratedSharedPref = new IntegratedSharedPref(MainActivity.this);
                    integratedSharedPref.setTitle(printerTitle);
                    // The integrated card comes after the Bluetooth, Wi-Fi and serial cards. For
                    // example, 2 Bluetooth printers, 1 Wi-Fi title and a serial port give 2 + 1 + 1
                    // = 3.
                    int devSize = PrinterBluetoothDevice.getPrinterName().size() + PrinterWifiSharedPref.getAllTitle().size()
                            + (new SerialPortSharedPref(MainActivity.this).getDevice() != null ? 1 : 0);

                    // Stored with type INTEGRATED, so the default points at the integrated card.
                    PrinterWifiSharedPref.setDefaultPrinter(devSize);
                    PrinterWifiSharedPref.setTypePrinter("INTEGRATED");
                    Toast.makeText(MainActivity.this, "Kaydedildi", Toast.LENGTH_SHORT).show();
                    updateCardView();
                    dialog.dismiss();
                } else {
                    Toast.makeText(MainActivity.this, "Lütfen seçim yapın", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Edits the stored Wi-Fi printer at devicePos, filling the fields from the IP, title and port
     * lists at that index.
     */
    public void changeWifiConnectionDialog(int pos, final int devicePos) {
        final PrinterWifiSharedPref printerWifiSharedPref = new PrinterWifiSharedPref(MainActivity.this);
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_wifi, null);

        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setPositiveButton("Değiştir", null)
                .setNegativeButton("İptal", null)
                .setView(view)
                .show();


        final EditText TITLE = view.findViewById(R.id.wifiPrinterTitle);
        final EditText IP = view.findViewById(R.id.ip);
        final EditText PORT = view.findViewById(R.id.port);
        // devicePos has to be a valid index in all three stored lists, which are read at the same
        // index.
        IP.setText(PrinterWifiSharedPref.getAllIp().get(devicePos).toString());
        TITLE.setText(PrinterWifiSharedPref.getAllTitle().get(devicePos).toString());
        PORT.setText(PrinterWifiSharedPref.getAllPort().get(devicePos).toString());


        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate(IP, PORT)) {
                    String ip = IP.getText().toString();
                    String port = PORT.getText().toString();
                    // Written in place at devicePos, so the printer keeps its position among the
                    // cards.
                    printerWifiSharedPref.changePrinterWifiIp(ip, devicePos);
                    printerWifiSharedPref.changePrinterWifiPort(port, devicePos);

                    // Same default-title rule as showInputDialog: only empty text is replaced.
                    if (TITLE.getText().toString().matches("")) {
                        printerWifiSharedPref.changePrinterWifiName("Termal Yazici", devicePos);
                    } else {
                        printerWifiSharedPref.changePrinterWifiName(TITLE.getText().toString(), devicePos);
                    }

                    Toast.makeText(MainActivity.this, "Değiştirildi", Toast.LENGTH_SHORT).show();
                    updateCardView();
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Results of isValid and portValid; VALID passes, EMPTY comes only from portValid and
     * NON_NUMERIC only from isValid.
     */
    public static enum Status {INVALID_NUMBER, INVALID_LENGTH, NON_NUMERIC, VALID, EMPTY}

    /**
     * Runs both checks even when the IP already failed, so both fields can show an error at the
     * same time. Only the listed statuses mark a field invalid; VALID falls through both switches.
     */
    public boolean validate(EditText IP, EditText PORT) {
        String inputIP = IP.getText().toString();
        String inputPort = PORT.getText().toString();
        boolean valid = true;
        switch (isValid(inputIP)) {
            case INVALID_NUMBER:
                IP.setError("Geçersiz numaralar");
                valid = false;
                break;
            case INVALID_LENGTH:
                IP.setError("Geçersiz uzunlukta bir IP girdiniz");
                valid = false;
                break;
            case NON_NUMERIC:
                IP.setError("Sayısal olmayan bir IP girdiniz");
                valid = false;
                break;

        }
        switch (portValid(inputPort)) {
            case INVALID_LENGTH:
                PORT.setError("Geçersiz uzunlukta bir PORT girdiniz");
                valid = false;
                break;
            case EMPTY:
                PORT.setError("Boş bırakılamaz");
                valid = false;
                break;
        }
        // True only when neither switch met one of its listed failure statuses.
        return valid;


    }

    public static Status isValid(String in) {
        // split takes a regular expression, so the dot is escaped; an unescaped dot would match
        // every character.
        String[] parts = in.split("\\.");
        if (parts.length != 4) {
            return Status.INVALID_LENGTH;
        } else {
            for (String s : parts) {
                if (!isNumeric(s)) {
                    return Status.NON_NUMERIC;
                }
                // isNumeric lets a leading minus through, so "-1" reaches this parse and is
                // reported as INVALID_NUMBER rather than NON_NUMERIC. A part of ten or more digits
                // passes isNumeric but overflows int, and is reported as INVALID_NUMBER too.
                int i;
                try {
                    i = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    return Status.INVALID_NUMBER;
                }
                // Leading zeros pass this range check, since "010" parses to 10.
                if ((i > 255) || (i < 0)) {
                    return Status.INVALID_NUMBER;
                }
            }
        }
        // Reached only when all four parts passed both checks.
        return Status.VALID;
    }

    /**
     * True for an optional leading minus followed by at least one ASCII digit; null, empty text, a
     * lone minus, a plus sign, spaces and decimal points give false. For example "-12" and "007"
     * pass, "1.5" and " 1" fail.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        int sz = str.length();
        if (sz == 0) {
            return false;
        }
        int start;
        // allow a single leading minus sign
        if (str.charAt(0) == '-') {
            if (sz == 1) {
                return false;
            }
            start = 1;
        } else {
            start = 0;
        }
        for (int i = start; i < sz; i++) {
            char ch = str.charAt(i);
            if (ch < '0' || ch > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts 1 through 65534 only: both 0 and 65535 fail the strict comparisons and report
     * INVALID_LENGTH. Empty input reports EMPTY before any parse. Text that does not parse as an
     * int, such as "91a" or a number too long for it, reports INVALID_LENGTH too.
     */
    public static Status portValid(String in) {
        // matches("") is true only for the empty string, so text of spaces goes on to the parse,
        // fails it and reports INVALID_LENGTH.
        if (!in.matches("")) {
            int i;
            try {
                i = Integer.parseInt(in);
            } catch (NumberFormatException e) {
                return Status.INVALID_LENGTH;
            }
            if (0 < i && 65535 > i) {
                return Status.VALID;
            } else {
                return Status.INVALID_LENGTH;
            }
        } else {
            return Status.EMPTY;
        }
    }


    /**
     * Adds spacing around grid items by column, splitting it so each column loses about the same
     * width. This activity creates it with one span and 0 dp, which yields zero offsets.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        /**
         * spanCount is used as a divisor and in a remainder, so it must not be 0.
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Column from position modulo span count; with 2 spans, position 5 is column 1.
            int column = position % spanCount; // item column

            // With edges, for 2 spans and 16 px: column 0 gets left 16 and right 8, column 1 left
            // 8 and right 16, the first row gets 16 on top and every item 16 below.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, same numbers: column 0 gets left 0 and right 8, column 1 left 8
                // and right 0, and only items from the second row on get 16 on top.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
