/*
 * Feeds a ListView with one row per DeviceDataList. Each row is inflated from finding_device_name
 * and shows only the device name. Recycled rows keep their ViewHolder in the view tag, so
 * inflating and findViewById run only for new rows.
 */
package tr.com.pribelix.mobilprinter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    Context context;
    List<DeviceDataList> activityList;

    public DeviceAdapter(Context context, List<DeviceDataList> activityList) {
        this.context = context;
        // The list is kept by reference, so changes to it appear once the adapter is told the data
        // changed.
        this.activityList = activityList;
    }

    @Override
    public int getCount() {
        return activityList.size();
    }

    @Override
    public DeviceDataList getItem(int position) {
        return activityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; use positions instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.finding_device_name, null);
            holder = new ViewHolder();
            holder.deviceName = convertView.findViewById(R.id.deviceName);
            convertView.setTag(holder);

        } else {

            // A recycled view was inflated by this method, so its tag is the holder set when the
            // view was created.
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceDataList dt = getItem(position);

        holder.deviceName.setText(dt.getDeviceName());


        return convertView;
    }

    private class ViewHolder {
        TextView deviceName;
    }

    //Holds the device name shown in the list view
    public static class DeviceDataList {
        private String deviceName;

        public DeviceDataList(String deviceName) {
            this.deviceName = deviceName;

        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }

}
