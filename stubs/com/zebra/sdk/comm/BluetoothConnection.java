package com.zebra.sdk.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * A small replacement for the Zebra SDK's Bluetooth connection: bytes go over an RFCOMM socket
 * (serial port profile) to the printer with the given MAC address.
 */
public class BluetoothConnection implements Connection {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final String macAddress;
    private BluetoothSocket socket;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void open() throws ConnectionException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new ConnectionException("No Bluetooth adapter");
        }
        try {
            socket = adapter.getRemoteDevice(macAddress).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
        } catch (IOException e) {
            close();
            throw new ConnectionException("Could not connect to " + macAddress + ": " + e.getMessage());
        }
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (socket == null) {
            throw new ConnectionException("Not connected to " + macAddress);
        }
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            throw new ConnectionException("Could not write to " + macAddress + ": " + e.getMessage());
        }
    }

    @Override
    public void close() throws ConnectionException {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                throw new ConnectionException("Could not close " + macAddress + ": " + e.getMessage());
            } finally {
                socket = null;
            }
        }
    }
}
