/*
 * Builds the three tab fragments into fixed containers and switches tabs by visibility, so the
 * fragments stay attached while the user moves between them. save refuses with a toast until both
 * a type and a device are chosen. It then hands the choices to the static setters of
 * PrinterBluetoothDevice and PrinterWifiSharedPref and points both default-printer settings at the
 * newly added entry. setCount needs onCreateView to have run first, and a dismissal is passed on
 * to the host activity when it listens for one.
 */
package tr.com.pribelix.mobilprinter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

/**
 * Dialog that adds a Bluetooth printer: tab 1 picks the printer type, tab 2 one of the found
 * devices (arguments "bluetoothname"/"bluetootmac"), tab 3 the page offset. Saving appends the
 * printer to every list of PrinterBluetoothDevice and makes it the default.
 */
public class FragmentDialog extends DialogFragment {
    private Fragment_Tab_1 tab1;
    private Fragment_Tab_2 tab2;
    private Fragment_Tab_3 tab3;
    /**
     * getPrinterName returns this value; it stays -1 until setCount is called.
     */
    private int count = -1;

    @Override
    public void onStart() {
        super.onStart();
        // Full width, so the tab titles fit; a wrapped dialog shrinks to a narrow strip.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog, container, false);
        // Fresh fragments are made each time the view is built, and the fields always refer to the
        // latest ones.
        tab1 = new Fragment_Tab_1();
        tab2 = new Fragment_Tab_2();
        tab3 = new Fragment_Tab_3();
        // commit only schedules the transaction, so the child views are not yet in place when this
        // method returns.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab1, tab1).replace(R.id.tab2, tab2).replace(R.id.tab3, tab3).commit();

        // The order matches the order of addTab, so a tab's position indexes this array directly.
        final View[] pages = {view.findViewById(R.id.tab1), view.findViewById(R.id.tab2), view.findViewById(R.id.tab3)};
        TabLayout tabs = view.findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText("Yazıcı Tipi"));
        tabs.addTab(tabs.newTab().setText("Cihaz"));
        tabs.addTab(tabs.newTab().setText("Ofset"));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < pages.length; i++) {
                    // Exactly one page is VISIBLE; the rest are GONE so they take up no space.
                    pages[i].setVisibility(i == tab.getPosition() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    private void save() {
        if (tab1.getSelectedItem() == null) {
            Toast.makeText(getContext(), "Lütfen yazıcı tipini seçiniz", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the type and the device are required; the offset page is read without a check.
        if (tab2.getSelectedItem() == null) {
            Toast.makeText(getContext(), "Lütfen Bluetooth cihazını seçiniz", Toast.LENGTH_SHORT).show();
            return;
        }
        PrinterBluetoothDevice bluetoothDevice = new PrinterBluetoothDevice(getContext());
        PrinterWifiSharedPref printerWifiSharedPref = new PrinterWifiSharedPref(getContext());
        PrinterBluetoothDevice.setPrinterName(tab2.getSelectedItem());
        PrinterBluetoothDevice.setBluetoothNameList(tab2.getSelectedItem());
        PrinterBluetoothDevice.setBluetoothMacList(tab2.getSelecteditemMac());
        PrinterBluetoothDevice.setPTypeList(tab1.getSelectedItem());
        PrinterBluetoothDevice.setOffsetList(tab3.getOffsetValues());
        PrinterBluetoothDevice.setOffsetEnabledList(tab3.getOffsetEnabled());
        // The new printer is the last entry of the name list: with two printers saved before, the
        // list holds three and index is 2.
        int index = PrinterBluetoothDevice.getPrinterName().size() - 1;
        PrinterBluetoothDevice.setDefaultPrinter(index);
        PrinterWifiSharedPref.setDefaultPrinter(index);
        // The Bluetooth type is stored through the Wi-Fi preferences class, next to the default
        // index set just above.
        PrinterWifiSharedPref.setTypePrinter("BLUETOOTH");
        Toast.makeText(getContext(), "Kaydedildi", Toast.LENGTH_SHORT).show();
        dismiss();
    }

    public void setCount(int pos) {
        count = pos;
        // tab3 exists only after onCreateView, so calling this earlier throws a
        // NullPointerException.
        tab3.setPrinterRecommendedOffsetValue(pos);
    }

    public int getPrinterName() {
        return count;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The activity is told of the dismissal only if it implements the listener; otherwise
        // nothing else happens.
        if (getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
