/*
 * Shows the Bluetooth device names from the parent fragment's arguments as single-choice rows and
 * records the name and MAC of the clicked row. Names and MACs arrive as two parallel lists, so one
 * click position indexes both.
 */
package tr.com.pribelix.mobilprinter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class Fragment_Tab_2 extends Fragment {

    private ArrayList<String> bluetoothname;
    private ArrayList<String> bluetoothmac;
    ListView mListView;
    int size;
    Bundle bundle;
    String selecteditem = null;
    private int count = 0;
    String selectedItemMac = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read from the parent, not from this fragment. This fragment must
        // therefore be nested in a fragment that was given them.
        bundle = getParentFragment().getArguments();
        PrinterBluetoothDevice printerBluetoothDevice = new PrinterBluetoothDevice(getContext());
        if (bundle != null) {
            // The keys must match the parent's spelling exactly, including "bluetootmac".
            bluetoothmac = bundle.getStringArrayList("bluetootmac");
            bluetoothname = bundle.getStringArrayList("bluetoothname");
            Log.e("bundle", "is not null");
        } else {
            Log.e("Frag 1", "Bundle is null");
        }
        View view = inflater.inflate(R.layout.fragment_tab_2, container, false);
        mListView = view.findViewById(R.id.lv);
        mListView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, bluetoothname));
        mListView.setItemsCanFocus(true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                selecteditem = bluetoothname.get(position);
                // This relies on both lists having the same order, and on the MAC list being at
                // least as long as the name list.
                selectedItemMac = bluetoothmac.get(position);
                count = position;
            }
        });
        return view;
    }

    /**
     * Both getters return null until a row is clicked.
     */
    public String getSelectedItem() {
        return selecteditem;
    }

    public String getSelecteditemMac() {
        return selectedItemMac;
    }
}
