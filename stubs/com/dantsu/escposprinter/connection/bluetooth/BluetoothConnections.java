package com.dantsu.escposprinter.connection.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

/**
 * A small replacement for the ESC/POS printer library's list of Bluetooth connections: one
 * connection for each device paired with the default adapter.
 */
public class BluetoothConnections {
    @SuppressLint("MissingPermission")
    public BluetoothConnection[] getList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
        if (devices == null) {
            return new BluetoothConnection[0];
        }
        BluetoothConnection[] connections = new BluetoothConnection[devices.size()];
        int i = 0;
        for (BluetoothDevice device : devices) {
            connections[i++] = new BluetoothConnection(device);
        }
        return connections;
    }
}
