/*
 * Shows the saved printers as cards in a RecyclerView and turns card popup-menu choices into
 * preference updates and MainActivity dialogs. Rows below the Bluetooth count are Bluetooth
 * printers. Other rows are recognised by matching their name against the saved serial-port device
 * or integrated device, and any remaining row is read as a Wi-Fi printer. The chosen default
 * printer is stored as one adapter position plus a type string in PrinterWifiSharedPref. A card is
 * highlighted only when both match. Every menu action that changes the stored printers or the
 * default ends by calling MainActivity.updateCardView.
 */
package tr.com.pribelix.mobilprinter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import tr.com.pribelix.mobilprinter.SerialPort.SerialPortPreferences;
import tr.com.pribelix.mobilprinter.SerialPort.SerialPortSharedPref;

/**
 * Binds one card per entry of PrinterName and picks the card layout by comparing the position and
 * name against the Bluetooth, serial-port, integrated and Wi-Fi sources.
 */
public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.MyViewHolder> {
    /**
     * Row titles, one per card; its size is the item count, and its first entries are read as
     * Bluetooth printers.
     */
    private List<String> PrinterName;
    /**
     * Wi-Fi ports and IPs are indexed by position minus the Bluetooth count, not by the adapter
     * position.
     */
    private List<String> WifiPort;
    private List<String> WifiIp;
    /**
     * Refreshed in onCreateViewHolder, so they reflect Bluetooth storage as of the most recent
     * holder creation.
     */
    private List<String> BluetoothName;
    private List<String> PrinterType;
    private Context mContext;

    public PrinterWifiSharedPref printerWifiSharedPref;
    /**
     * Read once in the constructor; later setTypePrinter calls from the menu do not change this
     * field in the same adapter instance.
     */
    private String typePrinter;
    SerialPortSharedPref serialPortSharedPref;
    public String serialPortDevice;
    /**
     * Baud rate shown as text on the serial-port card.
     */
    public int serialPortBounrate;
    IntegratedSharedPref integratedSharedPref;
    public String integratedDevice;
    PrinterBluetoothDevice bluetoothDevice;
    ProgramSettings programSettings;

    /**
     * Snapshots the Wi-Fi lists, default type, serial-port device and baud rate, and integrated
     * title once, so a changed preference shows only in a newly built adapter.
     */
    public CardViewAdapter(Context mContext, List<String> sendPrinterName) {
        this.mContext = mContext;
        this.PrinterName = sendPrinterName;
        printerWifiSharedPref = new PrinterWifiSharedPref(mContext);
        this.WifiPort = PrinterWifiSharedPref.getAllPort();
        this.WifiIp = PrinterWifiSharedPref.getAllIp();
        this.typePrinter = PrinterWifiSharedPref.getTypePrinter();
        this.serialPortSharedPref = new SerialPortSharedPref(mContext);
        this.serialPortDevice = serialPortSharedPref.getDevice();
        this.serialPortBounrate = serialPortSharedPref.getBaudrate();
        this.integratedSharedPref = new IntegratedSharedPref(mContext);
        this.integratedDevice = integratedSharedPref.getTitle();
        this.bluetoothDevice = new PrinterBluetoothDevice(mContext);
        programSettings = new ProgramSettings(mContext);
    }

    /**
     * Caches the card's child views so binding does not repeat findViewById on every scroll.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout offsetLayout;
        TextView offset;
        TextView bluetoothname;
        TextView printertypename;
        View Line;
        ImageView thumbnail;
        ImageView overflow;
        LinearLayout selectedicon;
        ImageView firstIcon;
        ImageView secondIcons;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            offsetLayout = view.findViewById(R.id.offsetLayout);
            offset = view.findViewById(R.id.offset);
            bluetoothname = view.findViewById(R.id.bluetoothname);
            printertypename = view.findViewById(R.id.printertypename);
            Line = view.findViewById(R.id.SplitLine_hor1);
            thumbnail = view.findViewById(R.id.thumbnail);
            overflow = view.findViewById(R.id.overflow);
            selectedicon = view.findViewById(R.id.select);
            firstIcon = view.findViewById(R.id.fistIcons);
            secondIcons = view.findViewById(R.id.secoundIcons);
        }
    }

    /**
     * Inflates a printer card and, as a side effect, reloads the Bluetooth name and type lists
     * that onBindViewHolder indexes by position.
     */
    @Override
    public CardViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.printer_card, parent, false);
        BluetoothName = PrinterBluetoothDevice.getBluetoothNameList();
        Log.e("bluetooth name ", "restart oncreate view holder");
        PrinterType = PrinterBluetoothDevice.getPTypeList();
        return new MyViewHolder(itemView);
    }

    /**
     * Each branch fills the same views and resets the highlight and icons it sets, because a
     * recycled holder may still carry state from a different row.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Positions 0 to count-1 are Bluetooth printers; the later branches are tried only past
        // that range.
        if (position < PrinterBluetoothDevice.getPrinterName().size()){

            holder.title.setText(PrinterName.get(position));
            // Offset and its enabled flag are parallel lists indexed by the same position; a
            // disabled entry hides the whole offset row.
            if (PrinterBluetoothDevice.getOffsetEnabledList().get(position)){
                holder.offsetLayout.setVisibility(View.VISIBLE);
                holder.offset.setText(PrinterBluetoothDevice.getOffsetList().get(position).toString());
            }else{
                holder.offsetLayout.setVisibility(View.GONE);
            }
            holder.bluetoothname.setText(BluetoothName.get(position));
            holder.printertypename.setText(PrinterType.get(position));
            // The highlight needs both the stored type and the stored position to match, e.g. type
            // WIFI with default 0 leaves Bluetooth row 0 unhighlighted.
            if (typePrinter.matches("BLUETOOTH") && position==printerWifiSharedPref.getDefaultPrinter()){
                holder.selectedicon.setVisibility(View.VISIBLE);
                holder.Line.setBackgroundResource(R.color.colorAccent);
                holder.overflow.setImageResource(R.drawable.ic_more_vert_pink_24dp);
            }else {
                // Explicitly reset, so a recycled holder that showed the default card does not
                // keep its accent line or pink icon.
                holder.Line.setBackgroundResource(R.color.bg);
                holder.overflow.setImageResource(R.drawable.ic_more_vert_black_24dp);
                holder.selectedicon.setVisibility(View.GONE);
            }

            setFadeAnimation(holder.itemView);


            // The listener captures the position at bind time; it stays correct only if rows are
            // rebound after items shift.
            holder.overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupMenu(holder.overflow, position);
                }
            });
        }
        else if (Objects.equals(PrinterName.get(position), serialPortDevice)){

            // Serial-port row: the device name goes in the Bluetooth-name view and the baud rate
            // in the type view.
            holder.firstIcon.setImageResource(R.drawable.ic_settings_input_component_black_24dp);
            holder.secondIcons.setImageResource(R.drawable.ic_swap_horiz_black_24dp);
            holder.title.setText(serialPortSharedPref.getTitle());
            holder.bluetoothname.setText(serialPortDevice);
            holder.printertypename.setText(String.valueOf(serialPortBounrate));
            setFadeAnimation(holder.itemView);

            // The serial-port card is highlighted only when the stored type is SERIAL_PORT and
            // this is the stored default position.
            if (typePrinter.matches("SERIAL_PORT") && position==printerWifiSharedPref.getDefaultPrinter()){
                holder.selectedicon.setVisibility(View.VISIBLE);
                holder.Line.setBackgroundResource(R.color.colorAccent);
                holder.overflow.setImageResource(R.drawable.ic_more_vert_pink_24dp);
            }else {
                holder.Line.setBackgroundResource(R.color.bg);
                holder.overflow.setImageResource(R.drawable.ic_more_vert_black_24dp);
                holder.selectedicon.setVisibility(View.GONE);
            }

            holder.overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupSerialPortMenu(holder.overflow, position);
                }
            });
        }

        else if (Objects.equals(PrinterName.get(position), integratedDevice)){

            // Integrated row: the stored integrated title is shown in both detail views.
            holder.firstIcon.setImageResource(R.drawable.ic_link_black_24dp);
            holder.secondIcons.setImageResource(R.drawable.ic_swap_horiz_black_24dp);
            holder.title.setText("Entegre Yazıcı");
            holder.bluetoothname.setText(integratedDevice);
            holder.printertypename.setText(integratedDevice);
            setFadeAnimation(holder.itemView);

            if (typePrinter.matches("INTEGRATED") && position==printerWifiSharedPref.getDefaultPrinter()){
                holder.selectedicon.setVisibility(View.VISIBLE);
                holder.Line.setBackgroundResource(R.color.colorAccent);
                holder.overflow.setImageResource(R.drawable.ic_more_vert_pink_24dp);
            }else {
                holder.Line.setBackgroundResource(R.color.bg);
                holder.overflow.setImageResource(R.drawable.ic_more_vert_black_24dp);
                holder.selectedicon.setVisibility(View.GONE);
            }

            holder.overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupIntegratedMenu(holder.overflow, position);
                }
            });
        }

        else{
            // Local instance shadows the field; only its default-position read is used below.
            PrinterWifiSharedPref printerWifiSharedPref = new PrinterWifiSharedPref(mContext);
            holder.firstIcon.setImageResource(R.drawable.ic_link_black_24dp);
            holder.secondIcons.setImageResource(R.drawable.ic_settings_input_hdmi_black_24dp);
            holder.title.setText(PrinterName.get(position));
            // Example: with 3 Bluetooth printers, position 4 reads WifiIp.get(1) and
            // WifiPort.get(1).
            holder.bluetoothname.setText(WifiIp.get(position-PrinterBluetoothDevice.getPrinterName().size()));
            holder.printertypename.setText(WifiPort.get(position-PrinterBluetoothDevice.getPrinterName().size()));
            setFadeAnimation(holder.itemView);

            if (typePrinter.matches("WIFI") && position==printerWifiSharedPref.getDefaultPrinter()){
                holder.selectedicon.setVisibility(View.VISIBLE);
                holder.Line.setBackgroundResource(R.color.colorAccent);
                holder.overflow.setImageResource(R.drawable.ic_more_vert_pink_24dp);
            }else {
                holder.Line.setBackgroundResource(R.color.bg);
                holder.overflow.setImageResource(R.drawable.ic_more_vert_black_24dp);
                holder.selectedicon.setVisibility(View.GONE);
            }

            holder.overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupWifiMenu(holder.overflow, position);
                }
            });
        }

    }

    /**
     * Removes only the title entry; the Bluetooth and Wi-Fi lists keep their own entries.
     */
    private void removeItem(int position) {
        PrinterName.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        // Rebinding from the removed position onward refreshes the positions captured by the
        // overflow click listeners of the shifted rows.
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Scale-in animation for a card
     * @param view View
     */
    private void setFadeAnimation(View view) {
        // Pivots at half width and half height, so the card grows out of its centre.
        float mPivotX = 0.5F;
        float mPivotY = 0.5F;
        ScaleAnimation anim1 = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, mPivotX, Animation.RELATIVE_TO_SELF, mPivotY
        );
        // Runs on every bind, so each card scrolled into view scales from 0 to full size over 500
        // ms.
        anim1.setDuration(500);
        view.startAnimation(anim1);
    }

    /**
     * Bluetooth card menu; the four popup builders differ only in the menu resource they inflate
     * and share one listener type.
     */
    private void showPopupMenu(View view, int postion) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.printercard_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(postion));
        popup.show();
    }
    /**
     * Wi-Fi card menu.
     */
    private void showPopupWifiMenu(View view, int postion) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.printerwificard_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(postion));
        popup.show();
    }
    /**
     * Serial-port card menu.
     */
    private void showPopupSerialPortMenu(View view, int postion) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.printer_serial_port_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(postion));
        popup.show();
    }
    /**
     * Integrated-printer card menu.
     */
    private void showPopupIntegratedMenu(View view, int postion) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.printerintegratedcard_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(postion));
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        /**
         * Adapter position of the card whose overflow icon opened the menu, not an index into any
         * per-type list.
         */
        private int position;

        public MyMenuItemClickListener(int postion) {
            position = postion;
        }
        /**
         * Returns true only for the two dialog actions, and false after every other case.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Only the first two cases check the instanceof; the rest cast mContext directly, so
            // they need the adapter to be created with a MainActivity context.
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    if (mContext instanceof MainActivity) {
                        ((MainActivity)mContext).showBluetoothSelectDialog(position);
                    }
                    return true;
                case R.id.action_play_next:
                    if (mContext instanceof MainActivity) {
                        ((MainActivity)mContext).showPrinterTypeSelectDialog(position);
                    }
                    return true;
                case R.id.change_name:
                    ((MainActivity)mContext).changeNameDialog(position);
                    break;
                case R.id.offset:
                    ((MainActivity)mContext).changeOffsetDialog(position);
                    break;
                // Passes both the adapter position and the Wi-Fi list index, e.g. position 5 with
                // 2 Bluetooth printers gives Wi-Fi index 3.
                case R.id.edit:
                    ((MainActivity)mContext).changeWifiConnectionDialog(position,position-PrinterBluetoothDevice.getPrinterName().size());
                    break;
                // Deletes the Bluetooth printer at this position, then repairs the stored default
                // and type before refreshing the cards.
                case R.id.delete:
                    bluetoothDevice.delete(position);
                // Deleting the default Bluetooth printer resets the default to 0; the type becomes
                // WIFI only if Wi-Fi titles exist and no Bluetooth printers remain.
                if (typePrinter.matches("BLUETOOTH") && position == printerWifiSharedPref.getDefaultPrinter()){
                    printerWifiSharedPref.setDefaultPrinter(0);
                    if (printerWifiSharedPref.getAllTitle()==null||printerWifiSharedPref.getAllTitle().isEmpty()){
                        printerWifiSharedPref.setTypePrinter("BLUETOOTH");
                    }else {
                        if (PrinterBluetoothDevice.getPrinterName()==null||PrinterBluetoothDevice.getPrinterName().isEmpty()){
                            printerWifiSharedPref.setTypePrinter("WIFI");
                        }
                    }

                }else{
                    // Keeps the default on the same printer after rows shift up, e.g. default 3
                    // and deleting row 1 gives default 2.
                    if (position<printerWifiSharedPref.getDefaultPrinter())
                        printerWifiSharedPref.setDefaultPrinter(printerWifiSharedPref.getDefaultPrinter()-1);
                }
                    // With no Bluetooth printers and no Wi-Fi titles left, the default falls back
                    // to the serial-port row at position 0.
                    if ((PrinterBluetoothDevice.getPrinterName()==null||PrinterBluetoothDevice.getPrinterName().isEmpty())&&printerWifiSharedPref.getAllTitle().size()==0){
                        printerWifiSharedPref.setDefaultPrinter(0);
                        printerWifiSharedPref.setTypePrinter("SERIAL_PORT");
                    }
                    else{
                        // Writes back the value it just read, leaving the default unchanged.
                        printerWifiSharedPref.setDefaultPrinter(printerWifiSharedPref.getDefaultPrinter());
                    }
                    ((MainActivity)mContext).updateCardView();
                    break;

                // Wi-Fi deletion converts the adapter position to a Wi-Fi index before deleting;
                // the Bluetooth count it subtracts is not changed by this delete.
                case R.id.wifiDelete:
                    printerWifiSharedPref.delete(position-PrinterBluetoothDevice.getPrinterName().size());
                    // Compared against the stored default read after the delete, using the adapter
                    // position of the removed row.
                    if (typePrinter.matches("WIFI") && position == printerWifiSharedPref.getDefaultPrinter()){
                        printerWifiSharedPref.setDefaultPrinter(0);
                        // While Bluetooth printers remain, position 0 is the first Bluetooth row.
                        if (!PrinterBluetoothDevice.getPrinterName().isEmpty())
                            printerWifiSharedPref.setTypePrinter("BLUETOOTH");
                    }else{
                        // Same shift rule as the Bluetooth delete: a removed row above the default
                        // moves the default up by one.
                        if (position<printerWifiSharedPref.getDefaultPrinter())
                            printerWifiSharedPref.setDefaultPrinter(printerWifiSharedPref.getDefaultPrinter()-1);
                    }

                        // Final type choice: SERIAL_PORT if both lists are empty, BLUETOOTH if
                        // only Wi-Fi is empty, WIFI if only Bluetooth is empty, otherwise the type
                        // is left as set above.
                        if ((PrinterBluetoothDevice.getPrinterName()==null||PrinterBluetoothDevice.getPrinterName().isEmpty())&&printerWifiSharedPref.getAllTitle().size()==0){
                            printerWifiSharedPref.setDefaultPrinter(0);
                            printerWifiSharedPref.setTypePrinter("SERIAL_PORT");
                        }
                        else{
                            if ((printerWifiSharedPref.getAllTitle()==null||printerWifiSharedPref.getAllTitle().isEmpty())){
                                printerWifiSharedPref.setTypePrinter("BLUETOOTH");
                            }else{
                                if (PrinterBluetoothDevice.getPrinterName()==null||PrinterBluetoothDevice.getPrinterName().isEmpty()){
                                    printerWifiSharedPref.setTypePrinter("WIFI");
                                }
                            }

                        }


                    ((MainActivity)mContext).updateCardView();
                    break;
                // Opens the serial-port preference screen; the card text updates only when the
                // adapter reloads the serial-port preferences.
                case R.id.serialPortEdit:
                    mContext.startActivity(new Intent(mContext, SerialPortPreferences.class));
                    break;
                // Clears the stored serial-port settings and asks MainActivity to redraw the list.
                case R.id.serialPortDelete:
                    serialPortSharedPref.serialPortClearCache();
                    ((MainActivity)mContext).updateCardView();
                    break;
                // Stores this card's adapter position with type SERIAL_PORT, which is the pair the
                // serial-port highlight check tests.
                case R.id.serialPortDefault:
                    printerWifiSharedPref.setDefaultPrinter(position);
                    printerWifiSharedPref.setTypePrinter("SERIAL_PORT");
                    ((MainActivity)mContext).updateCardView();
                    break;
                // Stores this card's adapter position with type WIFI.
                case R.id.defaultWifi:
                    printerWifiSharedPref.setDefaultPrinter(position);
                    printerWifiSharedPref.setTypePrinter("WIFI");
                    ((MainActivity)mContext).updateCardView();
                    break;
                case R.id.integratedDelete:
                    integratedSharedPref.integratedClearCache();
                    ((MainActivity)mContext).updateCardView();
                    break;
                // Also sets the default in Bluetooth storage, as the Bluetooth select action does,
                // besides the shared position and type.
                case R.id.defaultIntegrated:
                    bluetoothDevice.setDefaultPrinter(position);
                    printerWifiSharedPref.setDefaultPrinter(position);
                    printerWifiSharedPref.setTypePrinter("INTEGRATED");
                    ((MainActivity)mContext).updateCardView();
                    break;
                // Makes this Bluetooth row the default in both Bluetooth storage and the shared
                // default position and type.
                case R.id.select:
                    bluetoothDevice.setDefaultPrinter(position);
                    printerWifiSharedPref.setDefaultPrinter(position);
                    printerWifiSharedPref.setTypePrinter("BLUETOOTH");
                    ((MainActivity)mContext).updateCardView();
                    break;

                default:
            }
            // Reached after any case that breaks and for unknown item ids.
            return false;
        }


    }
    /**
     * Row count comes from the title list alone, so every other list is read by indices derived
     * from it.
     */
    @Override
    public int getItemCount() {
        return PrinterName.size();
    }
}
