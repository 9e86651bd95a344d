/*
 * Robolectric tests where this device publishes a passenger trip through the UI, and drivers on
 * other phones publish theirs through the ride model. One test invites a listed driver from the
 * waiting screen, checks the ids in the request, then has that driver take the trip and expects
 * the trip screen with the driver's name, plate and waiting title. The other checks that a second
 * driver cannot take a trip already taken. tearDown closes the screens and cancels every driver
 * trip published during the test.
 */
package cn.seldenor.yueyun.ridesharing;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.InviteDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import host.Device;

import static cn.seldenor.yueyun.ridesharing.Rides.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Inviting a driver from the waiting screen, and the trip screen once a driver takes the trip.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteDriverTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.closeAll();
        // The published-driver list is static, so without cancelAll trips would stay listed into
        // later tests.
        Rides.Driver.cancelAll();
    }

    @Test
    public void invitedDriverTakesTheTripAndItsScreenOpens() {
        // The driver publishes before the passenger's trip exists, so it can appear among drivers
        // going the same way.
        Rides.Driver driver = new Rides.Driver(device).publishes(device);
        StrokeBean trip = Rides.waitingTrip(device);
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_driver").contains(driver.nickname)));
        Rides.tapInRow(device, "rv_driver", driver.nickname, "tv_invite");
        assertTrue(device.current() instanceof InviteDriverActivity);
        device.tap("tv_confirm");
        // tv_confirm and then tv_confirm_invite must both be tapped, in this order, before the
        // invitation is sent.
        device.tap("tv_confirm_invite");
        assertTrue(device.waitUntil(() -> text(device, "tv_invite_success").contains("成功发送邀请")));
        JsonObject sent = device.lastReceived("stroke/inviteDriver");
        // sj_stroke_id must be the driver's trip and ck_stroke_id the passenger's.
        assertEquals(driver.strokeId, sent.get("sj_stroke_id").getAsInt());
        assertEquals(trip.getStroke_id(), sent.get("ck_stroke_id").getAsInt());

        // takes calls getInvite with type 1 as the driver and asserts status 200; the device then
        // learns of it asynchronously.
        driver.takes(device, trip.getStroke_id());
        assertTrue(device.screen(), device.waitUntil(() -> device.current() instanceof StrokeDetailActivity
                && driver.nickname.equals(text(device, "tv_name"))));
        // This plate comes from the admin call in the Driver constructor.
        assertEquals("粤B·R2024", text(device, "tv_license_plate"));
        assertEquals(device.app().getString(R.string.wait_driver_to_arrive), text(device, "tv_head_title"));
    }

    @Test
    public void aTripAlreadyTakenCannotBeInvitedAgain() {
        Rides.Driver driver = new Rides.Driver(device).publishes(device);
        Rides.Driver other = new Rides.Driver(device).publishes(device);
        StrokeBean trip = Rides.waitingTrip(device);
        driver.takes(device, trip.getStroke_id());
        // A second driver's take of the same passenger trip returns status 58, not 200.
        assertEquals(58, cn.seldenor.yueyun.ridesharing.model.RideModel.getInstance()
                .getInvite(other.uid, other.token, trip.getStroke_id(), other.strokeId, 1).toBlocking().first().getStatus());
    }
}
