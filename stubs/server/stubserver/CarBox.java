// Stand-in for the car's Bluetooth box (for tests and local runs).
package stubserver;

import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth box of one car, a device: it serves the serial links that the device host
 * (Robolectric) gives the phone to the car's address, takes the commands the app writes, one a
 * line ending in CR LF, and answers each with "+RES,<device>,33,<n>,<command>,<code>": 500 done,
 * 501 wrong password, 505 a door is open (locking), 506 the power is on (locking).
 * "ATVEBR=<password>" (wake) is answered "OK". Commands: AT+B06+<device>+<password> flash the lights, AT+B01+... open,
 * AT+B81+... lock. What the driver left open is set in doorOpen and powerOn.
 */
public class CarBox {
    private final String deviceId;
    private final String password;
    public volatile boolean doorOpen;
    public volatile boolean powerOn;
    public volatile boolean locked = true;
    /** The commands received, oldest first. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private Thread thread;
    private int answers;

    public CarBox(String deviceId, String password) {
        this.deviceId = deviceId;
        this.password = password;
    }

    /** Serves the serial link the phone has opened to this box (a new one each time the phone connects). */
    public CarBox connect(BluetoothSocket socket) {
        ShadowBluetoothSocket link = shadowOf(socket);
        InputStream in = link.getOutputStreamSink();
        OutputStream out = link.getInputStreamFeeder();
        thread = new Thread(() -> serve(in, out), "CarBox");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private void serve(InputStream in, OutputStream out) {
        StringBuilder line = new StringBuilder();
        try {
            int c;
            while ((c = in.read()) != -1) {
                if (c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String command = line.toString().trim();
                line.setLength(0);
                received.add(command);
                out.write((answer(command) + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            // The phone closed the link.
        }
    }

    private String answer(String command) {
        if (command.startsWith("ATVEBR=")) {
            return command.substring(7).equals(password) ? "OK" : "ERROR";
        }
        String[] part = command.split("\\+");
        if (part.length != 4 || !part[0].equals("AT") || !part[2].equals(deviceId)) {
            return "ERROR";
        }
        String code;
        if (!part[3].equals(password)) {
            code = "501";
        } else if (part[1].equals("B81") && doorOpen) {
            code = "505";
        } else if (part[1].equals("B81") && powerOn) {
            code = "506";
        } else {
            code = "500";
            if (part[1].equals("B01") || part[1].equals("B81")) {
                locked = part[1].equals("B81");
            }
        }
        return "+RES," + deviceId + ",33," + (++answers) + "," + part[1] + "," + code;
    }
}
