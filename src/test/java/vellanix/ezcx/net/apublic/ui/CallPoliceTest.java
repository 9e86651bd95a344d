/*
 * Tests for the emergency screen and the alarm report. setUp stores an address and coordinates in
 * preferences; the screen shows them and the presenter sends them. The first test reads the dial
 * intent that Robolectric recorded instead of placing a call. The second drives the presenter
 * directly and checks the last body the simulated server received on the call-police path.
 */
package vellanix.ezcx.net.apublic.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.presenter.EmergencyPresenterImpl;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallPoliceTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        // These values are stored as strings, and the alarm's current_lat is checked against the
        // same string "22.5203".
        SPUtils.put(device.app(), "address", "深圳市南山区深圳湾公园");
        SPUtils.put(device.app(), "lat", "22.5203");
        SPUtils.put(device.app(), "lon", "113.9510");
    }

    @Test
    public void callPoliceScreenShowsWhereYouAreAndDials110() {
        Activity screen = device.open(CallPoliceActivity.class);
        assertEquals("深圳市南山区深圳湾公园", ((TextView) device.find("tv_address")).getText().toString());

        device.tap("tv_call_police");

        // getNextStartedActivity returns the intent the tap started, without launching anything.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:110", call.getDataString());
    }

    @Test
    public void oneTapAlarmReportsTheTripAndWhereYouAre() {
        device.signIn(Phones.next());
        device.open(CallPoliceActivity.class);
        // A one-element array lets the callback lambda set the flag, because a local boolean
        // cannot be assigned inside a lambda.
        final boolean[] reported = new boolean[1];
        // The arguments come back in the report as driver_id 9001 and order_id 1000.
        new EmergencyPresenterImpl(() -> reported[0] = true).call_police(9001, 1000);

        assertTrue(device.waitUntil(() -> reported[0]));
        JsonObject alarm = device.lastReceived("express/call_police");
        assertEquals(9001, alarm.get("driver_id").getAsInt());
        assertEquals(1000, alarm.get("order_id").getAsInt());
        assertEquals("深圳市南山区深圳湾公园", alarm.get("place").getAsString());
        assertEquals("22.5203", alarm.get("current_lat").getAsString());
    }
}
