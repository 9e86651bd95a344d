package host;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * One session on the device, one command a line:
 *   open [ActivityClass [key=value ...]]   the launcher screen, or the named one (numbers go as int)
 *   tap ID | row LIST_ID POSITION | type ID TEXT | back | shake | scan TEXT (the camera sees a QR code)
 *   row LIST_ID POSITION ID   taps the view with that id name inside the row (a row's own button)
 *   location LAT,LON | wait MILLIS (as much real time passes too) | screen | shot FILE.png
 *   photo          the camera of the photo screen on top takes a picture
 *   tap TEXT       (when no view has that id name) taps the shown view with that text, e.g. a tab
 *   type ID $code  types the last code the server sent by SMS
 *   swipe LIST_ID POSITION   swipes a row to the left (its swipe menu opens)
 *   wheel ID ITEM  turns a picker wheel to item ITEM | slide ID VALUE  drags a seek bar to VALUE
 *   marker TITLE|INDEX  taps a marker of the map | page ID PAGE  swipes a pager to page PAGE
 *   pick NAME NUMBER    the contacts app answers the app's pick with this contact
 *   elsewhere      the account signed in here signs in on another phone
 *   admin PATH [JSON]  calls the stub server's /_stub/PATH, as the staff and services behind the
 *                  server would ($uid: the user signed in on the device)
 * After each command it prints the current screen and the texts on it. Time passes as the
 * commands wait (a tap waits half a second), and the screen is drawn meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSession {
    @Test
    public void play() throws Exception {
        Device device = new Device();
        String file = System.getProperty("device.commands");
        try (BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in, "UTF-8") : new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    run(device, line.split("\\s+", 3), line);
                } catch (RuntimeException e) {
                    System.out.println("(failed: " + e + ")");
                }
                System.out.print(device.screen());
            }
        }
    }

    private void run(Device device, String[] word, String line) throws Exception {
        switch (word[0]) {
            case "open":
                String name = word.length > 1 ? word[1] : device.launcher();
                if (name == null) {
                    throw new IllegalStateException("the manifest names no launcher screen");
                }
                Intent intent = new Intent(device.app(), Class.forName(name));
                if (word.length > 2) {
                    for (String pair : word[2].split("\\s+")) {
                        String[] kv = pair.split("=", 2);
                        if (kv[1].matches("-?\\d+")) {
                            intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                        } else {
                            intent.putExtra(kv[0], kv[1]);
                        }
                    }
                }
                device.open(intent);
                device.waitFor(500);
                break;
            case "tap":
                device.tapIdOrText(line.substring(4).trim());
                device.waitFor(500);
                break;
            case "row":
                String[] at = word[2].split("\\s+");
                if (at.length > 1) {
                    device.tapInRow(word[1], Integer.parseInt(at[0]), at[1]);
                } else {
                    device.tapRow(word[1], Integer.parseInt(at[0]));
                }
                device.waitFor(500);
                break;
            case "type":
                String text = word.length > 2 ? word[2] : "";
                device.type(word[1], text.equals("$code") ? device.smsCode() : text);
                device.waitFor(500);
                break;
            case "swipe":
                device.swipeRow(word[1], Integer.parseInt(word[2]));
                device.waitFor(500);
                break;
            case "pull":
                device.pull(word[1], word[2].trim().equals("down"));
                device.waitFor(500);
                break;
            case "wheel":
                device.wheel(word[1], Integer.parseInt(word[2]));
                device.waitFor(500);
                break;
            case "slide":
                device.slide(word[1], Integer.parseInt(word[2]));
                device.waitFor(500);
                break;
            case "marker":
                device.tapMarker(line.substring(7).trim());
                device.waitFor(500);
                break;
            case "page":
                device.page(word[1], Integer.parseInt(word[2]));
                device.waitFor(500);
                break;
            case "pick":
                device.pick(word[1], word[2]);
                device.waitFor(500);
                break;
            case "elsewhere":
                device.signInElsewhere();
                break;
            case "back":
                device.back();
                break;
            case "scan":
                device.scan(line.substring(5).trim());
                device.waitFor(500);
                break;
            case "photo":
                device.photo();
                device.waitFor(500);
                break;
            case "admin":
                System.out.println(device.admin(word[1], word.length > 2 ? word[2].replace("$uid", String.valueOf(SPUtils.get(device.app(), "uid", 0))) : null));
                break;
            case "shake":
                device.shake();
                device.waitFor(1000);
                break;
            case "location":
                String[] latLon = word[1].split(",");
                device.moveTo(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
                break;
            case "wait":
                device.waitFor(Long.parseLong(word[1]), true);
                break;
            case "screen":
                break;
            case "shot":
                device.screenshot(word[1]);
                System.out.println("(saved " + word[1] + ")");
                break;
            default:
                System.out.println("(unknown command: " + line + ")");
        }
    }
}
