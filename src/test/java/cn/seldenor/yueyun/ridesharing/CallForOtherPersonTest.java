/*
 * Robolectric tests of publishing a passenger trip for someone else. setUp drives a fresh Device
 * through the publish form and the remark window, then taps a tag that must open
 * CallForOtherPersonActivity. Each test types a rider name and phone and taps the header's right
 * action. With a valid number the flow returns to the publish screen, and the stroke/publishStroke
 * request is checked. With a short number the screen stays open and shows a toast. tearDown closes
 * every screen the Device opened.
 */
package cn.seldenor.yueyun.ridesharing;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.ridesharing.ui.activity.CallForOtherPersonActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeActivity;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Publishing a trip for someone else: the remark window's "帮别人叫车" tag asks for the rider.
 */
@RunWith(RobolectricTestRunner.class)
public class CallForOtherPersonTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        Rides.openPublish(device);
        Rides.fillTrip(device);
        device.tap("ll_stroke_remark");
        // Row index 4 is the fifth tag in rv_require_tag; the assertion below fails as soon as
        // that position no longer opens the rider screen.
        device.tapRow("rv_require_tag", 4);
        assertTrue(device.current() instanceof CallForOtherPersonActivity);
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    @Test
    public void theRiderNamedIsPublishedWithTheTrip() {
        device.type("et_contact_name", "王小明");
        device.type("et_contact_phone", "13912345678");
        device.tap("tv_head_right");
        assertTrue(device.current() instanceof PublishStrokeActivity);
        device.tap("tv_confirm");
        Rides.publish(device);

        JsonObject sent = device.lastReceived("stroke/publishStroke");
        assertEquals(1, sent.get("is_change").getAsInt());
        assertEquals("王小明", sent.get("change_name").getAsString());
        assertEquals("13912345678", sent.get("change_mobile").getAsString());
        assertEquals(1, sent.get("is_inform").getAsInt());
    }

    @Test
    public void aWrongPhoneNumberIsRefused() {
        device.type("et_contact_name", "王小明");
        // Seven digits, against the eleven of the accepted number above. The header tap is
        // refused, so the activity stays current and the latest toast holds
        // please_input_the_right_phone.
        device.type("et_contact_phone", "1391234");
        device.tap("tv_head_right");
        assertTrue(device.current() instanceof CallForOtherPersonActivity);
        assertEquals(device.app().getString(R.string.please_input_the_right_phone), ShadowToast.getTextOfLatestToast());
    }
}
