/*
 * Lists twelve printer types as single-choice rows. A click stores the chosen name and position
 * and passes the position to the parent FragmentDialog through setCount. Fragment_Tab_3's offset
 * table uses this same order, so the two lists must be reordered together.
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

import java.util.Arrays;
import java.util.List;

public class Fragment_Tab_1 extends Fragment {
    private ListView mListView;
    private List<String> printerTypes;
    private String selectedItem = null;
    /**
     * Holds the position of the last clicked row. It lives on the fragment, so a recreated view
     * scrolls back to that row.
     */
    int count;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_1, container, false);
        mListView = view.findViewById(R.id.lv);
        printerTypes = Arrays.asList("ZEBRA", "ZEBRA (ZPL)", "XPRINTER", "EPSON", "TSC", "ESCPOS", "STAR", "SKS1", "SKS2", "TMU295", "RW420", "i9000S");
        mListView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, printerTypes));
        mListView.setItemsCanFocus(true);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //count pozisyonundaki elemanı listede seçili hale getiriyor
        mListView.setSelection(count);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedItem stays null until a row is clicked.
                selectedItem = printerTypes.get(position);
                count = position;
                setSelectedItemCount(count);

            }
        });

        return view;
    }

    public String getSelectedItem() {
        return selectedItem;
    }
    public int getSelectedItemCount() {
        Log.e("count ", String.valueOf(count));
        return count;
    }
    public int setSelectedItemCount(int pos) {
        Log.e("count ", String.valueOf(count));
        ((FragmentDialog) getParentFragment()).setCount(pos);
        return pos;
    }
}
