package cn.seldenor.share.newenergy.bluetooth;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads what the car's box sends over the link, one answer a line (ended by CR LF), and posts each
 * as a DATA event. When the link drops it posts STATE_NONE.
 */
public class getDataThread extends Thread {
    private final InputStream in;
    private volatile boolean running = true;

    public getDataThread(InputStream in) {
        this.in = in;
    }

    /** One field of an answer without the spaces and line ends around it, e.g. " 500\r" gives "500". */
    public static String cutString(String field) {
        return field == null ? "" : field.trim();
    }

    @Override
    public void run() {
        StringBuilder line = new StringBuilder();
        try {
            int c;
            while (running && (c = in.read()) != -1) {
                if (c == '\n') {
                    String answer = line.toString().trim();
                    line.setLength(0);
                    if (!answer.isEmpty()) {
                        EventBus.getDefault().post(new BlueEvent(BlueEvent.STATE_CONNECTED, BlueEvent.EVENT_DATA, answer));
                    }
                } else {
                    line.append((char) c);
                }
            }
        } catch (IOException e) {
            // The link dropped or was closed.
        }
        if (running) {
            EventBus.getDefault().post(new BlueEvent(BlueEvent.STATE_NONE, BlueEvent.EVENT_NOT_CONNECTED, null));
        }
    }

    public void cancel() {
        running = false;
        interrupt();
    }
}
