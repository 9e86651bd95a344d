/*
 * Drives the complaint and appeal screens. Each test opens a screen with intent extras, may pick a
 * reason radio button and submits. It then waits for the screen to finish and checks the toast and
 * the last body posted to report/report. Labels are compared against the app's string resources,
 * not literal text.
 */
package vellanix.ezcx.net.apublic.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import host.Phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComplainAppealTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        // Each test signs in with a fresh number from Phones.next().
        device.signIn(Phones.next());
    }

    @Test
    public void complainAboutDriverSendsChosenReasonAndRemark() {
        // The user_id and order_id extras reappear in the report under the same keys.
        Activity screen = device.open(new Intent(device.app(), ComplainAty.class)
                .putExtra("user_id", 9001).putExtra("order_id", 1234));
        // The third reason button is expected to send the complain_driver_three string as the
        // label.
        device.tap("rb_complain_three");
        device.type("et_complain_remark", "绕路了");
        device.tap("tv_complain_commit");

        // Submitting works asynchronously, and the screen finishing marks the end of the
        // submission.
        assertTrue(device.waitUntil(screen::isFinishing));
        assertEquals("投诉成功！", ShadowToast.getTextOfLatestToast());
        JsonObject report = device.lastReceived("report/report");
        assertEquals(9001, report.get("user_id").getAsInt());
        assertEquals(1234, report.get("order_id").getAsInt());
        // With no type extra, the report goes out as is_driver 0. The next test's type 1 gives 1.
        assertEquals(0, report.get("is_driver").getAsInt());
        assertEquals("绕路了", report.get("text").getAsString());
        assertEquals(screen.getString(vellanix.ezcx.net.apublic.R.string.complain_driver_three), report.get("label").getAsString());
    }

    @Test
    public void complainAboutPassengerOffersFourReasonsAndSendsTheFirstByDefault() {
        // Type 1 switches to the passenger reasons, a list of four with no fifth button.
        Activity screen = device.open(new Intent(device.app(), ComplainAty.class).putExtra("type", 1).putExtra("order_id", 5));
        assertNull(device.find("rb_complain_five"));
        // No reason is tapped, so the first reason, complain_reason_one, is the one sent.
        device.tap("tv_complain_commit");

        assertTrue(device.waitUntil(screen::isFinishing));
        JsonObject report = device.lastReceived("report/report");
        assertEquals(1, report.get("is_driver").getAsInt());
        assertEquals(screen.getString(vellanix.ezcx.net.apublic.R.string.complain_reason_one), report.get("label").getAsString());
    }

    @Test
    public void appealSendsTheReason() {
        Activity screen = device.open(new Intent(device.app(), AppealAty.class)
                .putExtra("user_id", 9002).putExtra("order_id", 77));
        // The appeal screen uses the same view ids as the complaint screen.
        device.tap("rb_complain_two");
        device.tap("tv_complain_commit");

        assertTrue(device.waitUntil(screen::isFinishing));
        assertEquals("申诉成功！", ShadowToast.getTextOfLatestToast());
        JsonObject report = device.lastReceived("report/report");
        assertEquals(9002, report.get("user_id").getAsInt());
        assertEquals(77, report.get("order_id").getAsInt());
        assertEquals(screen.getString(vellanix.ezcx.net.apublic.R.string.appeal_driver_reason_two), report.get("label").getAsString());
    }
}
