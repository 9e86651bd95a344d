package cn.seldenor.share.newenergy.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.UUID;

/**
 * The phone's serial link to the car's Bluetooth box, for the whole app. Turning Bluetooth on is
 * reported as a BlueEvent with the adapter's state (12 once on); a link made by ConnectDevices as
 * STATE_CONNECTED / READY, after which sendMessage writes commands and the box's answers arrive as
 * DATA events (see getDataThread); a link that cannot be made as NOT_CONNECTED.
 */
public class BluetoothSet {
    /** The serial port profile, which the box speaks. */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothSet instance;

    private Context context;
    private BluetoothSocket socket;
    private getDataThread reader;
    private boolean registered;
    private int attempt;

    private BluetoothSet() {
    }

    public static synchronized BluetoothSet getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothSet();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Turns Bluetooth on; the adapter reports STATE_ON when it is. */
    public void openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.isEnabled() || adapter.getState() == BluetoothAdapter.STATE_TURNING_ON) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    c.unregisterReceiver(this);
                    EventBus.getDefault().post(new BlueEvent(state, BlueEvent.EVENT_NOT_CONNECTED, null));
                } else if (state == BluetoothAdapter.STATE_OFF && intent.getIntExtra(
                        BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_TURNING_ON) {
                    c.unregisterReceiver(this);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        if (!adapter.enable()) {
            context.unregisterReceiver(receiver);
        }
    }

    /** Whether a link to a box has been set up. */
    public boolean isRegistered() {
        return registered;
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /** Opens the link to the box at this address, on a worker thread. */
    public void ConnectDevices(final String address) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            EventBus.getDefault().post(new BlueEvent(BlueEvent.STATE_NONE, BlueEvent.EVENT_NOT_CONNECTED, null));
            return;
        }
        stopBTService();
        final int id;
        synchronized (this) {
            id = attempt;
        }
        registered = true;
        new Thread("BluetoothSet") {
            @Override
            public void run() {
                BluetoothSocket link = null;
                try {
                    BluetoothDevice device = adapter.getRemoteDevice(address);
                    link = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                    link.connect();
                    synchronized (BluetoothSet.this) {
                        if (id != attempt) {
                            try {
                                link.close();
                            } catch (IOException ignored) {
                                // Already closed.
                            }
                            return;
                        }
                        socket = link;
                        reader = new getDataThread(link.getInputStream());
                        reader.start();
                    }
                    EventBus.getDefault().post(new BlueEvent(BlueEvent.STATE_CONNECTED, BlueEvent.EVENT_READY, null));
                } catch (IOException | RuntimeException e) {
                    if (link != null) {
                        try {
                            link.close();
                        } catch (IOException ignored) {
                            // Already closed.
                        }
                    }
                    registered = false;
                    EventBus.getDefault().post(new BlueEvent(BlueEvent.STATE_NONE, BlueEvent.EVENT_NOT_CONNECTED, null));
                }
            }
        }.start();
    }

    /** Writes one command to the box; false when there is no link. */
    public synchronized boolean sendMessage(String message) {
        if (!isConnected()) {
            return false;
        }
        try {
            socket.getOutputStream().write(message.getBytes("UTF-8"));
            socket.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void cancelDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    /** Closes the link. */
    public synchronized void stopBTService() {
        registered = false;
        attempt++;
        if (reader != null) {
            reader.cancel();
            reader = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // Already closed.
            }
            socket = null;
        }
    }
}
