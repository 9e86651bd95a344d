/*
 * Robolectric tests of a passenger trip published from the carpool tab. Rides.waitingTrip signs in
 * a new passenger, fills in the destination, seats and times, and publishes, ending on the waiting
 * screen. The tests cover cancelling the trip, tips sent through the ride model, reopening the
 * waiting screen from the tab and from the trip list, and the publish request along with the
 * same-way drivers it lists. tearDown closes the screens and cancels every driver trip published
 * in the test.
 */
package cn.seldenor.yueyun.ridesharing;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import host.Device;

import static cn.seldenor.yueyun.ridesharing.Rides.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Publishing a carpool trip from the passenger tab and waiting for a driver.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishStrokeTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.closeAll();
        Rides.Driver.cancelAll();
    }

    @Test
    public void cancellingTheWaitingTripClosesItAndDropsItFromTheTab() {
        StrokeBean trip = Rides.waitingTrip(device);
        device.tap("ll_stroke_cancel");
        // ll_stroke_cancel opens the cancel choice, and tv_cancel_stroke confirms it; only then
        // does the app send stroke/cancelStroke.
        device.tap("tv_cancel_stroke");
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity));
        assertEquals(trip.getStroke_id(), device.lastReceived("stroke/cancelStroke").get("stroke_id").getAsInt());
        // After cancelling, the tab's list may be gone or just empty; either passes.
        assertTrue(device.waitUntil(() -> device.find("rv_published_schedule") == null || device.rows("rv_published_schedule") == 0));
    }

    @Test
    public void aTipIsReplacedOrAddedTo() {
        StrokeBean trip = Rides.waitingTrip(device);
        // The uid and token the app stored for the signed-in passenger let the ride model act as
        // that passenger.
        int uid = (int) vellanix.ezcx.net.apublic.utils.SPUtils.get(device.app(), "uid", 0);
        String token = (String) vellanix.ezcx.net.apublic.utils.SPUtils.get(device.app(), "token", "");
        cn.seldenor.yueyun.ridesharing.model.RideModel rides = cn.seldenor.yueyun.ridesharing.model.RideModel.getInstance();
        // Type 0 sets the tip to 5, and type 1 then adds 3, so the listed thank fee must be 5 + 3
        // = 8, shown as "8.00".
        rides.updateTip(uid, token, trip.getStroke_id(), "5", 0).toBlocking().first();
        rides.updateTip(uid, token, trip.getStroke_id(), "3", 1).toBlocking().first();
        // The first trip in the passenger's type-2 list is the one just published.
        StrokeBean listed = rides.getPublishStrokeList(uid, token, 2, 0, 20, 1).toBlocking().first().getData().getStroke().get(0);
        assertEquals("8.00", listed.getThank_fee());
    }

    @Test
    public void theWaitingTripFromTheTabShowsNoTipAsZero() {
        Rides.waitingTrip(device);
        // Back returns from the waiting screen to the carpool tab, which lists the waiting trip.
        device.back();
        assertTrue(device.waitUntil(() -> device.rows("rv_published_schedule") == 1));
        device.tapRow("rv_published_schedule", 0);
        assertTrue(device.current() instanceof WaitAcceptOrderActivity);
        // A trip with no tip shows the tip as "0元" rather than leaving it blank.
        assertEquals("0元", text(device, "tv_stroke_tip"));
    }

    @Test
    public void theWaitingTripInMyTripsOpensItsWaitingScreen() {
        // The driver is the account signed in on this device, and it publishes its own trip first;
        // publishScreen then reuses that same account as the passenger, with no new sign-in.
        new Rides.Driver(device, Rides.signInDriver(device)).publishes(device);
        Rides.publishScreen(device);
        Rides.fillTrip(device);
        StrokeBean trip = Rides.publish(device);
        device.back();
        // The trip list is reached from the driver tab's published_schedule entry.
        device.tap("main_expressbus");
        assertTrue(device.waitUntil(() -> device.find("published_schedule") != null));
        device.tap("published_schedule");
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        device.tapRow("rv_order", 0);
        assertTrue(device.screen(), device.current() instanceof WaitAcceptOrderActivity);
        // The waiting screen opened from the list must carry the same trip in its strokeInfo
        // extra.
        assertEquals(trip.getStroke_id(), ((StrokeBean) device.current().getIntent().getSerializableExtra("strokeInfo")).getStroke_id());
    }

    @Test
    public void publishedTripWaitsAndListsTheDriversGoingTheSameWay() {
        Rides.Driver driver = new Rides.Driver(device).publishes(device);
        Rides.openPublish(device);
        Rides.fillTrip(device);
        // The pooled price text is read before publishing, because the publish step leaves this
        // screen.
        String pooled = text(device, "tv_carpool");
        StrokeBean trip = Rides.publish(device);

        JsonObject sent = device.lastReceived("stroke/publishStroke");
        assertEquals("深圳北站", sent.get("destination").getAsString());
        assertEquals("腾讯滨海大厦", sent.get("origin").getAsString());
        // fillTrip chose one seat, and a pooled trip is sent with is_pooling 1.
        assertEquals(1, sent.get("seat_num").getAsInt());
        assertEquals(1, sent.get("is_pooling").getAsInt());
        // The price sent must appear within the carpool price shown before publishing.
        assertTrue(pooled, pooled.contains(sent.get("price").getAsString()));
        assertTrue(trip.getStroke_id() > 0);
        // The driver published the same route earlier, so it must be listed on the waiting screen.
        assertTrue(device.screen(), device.waitUntil(() -> Rides.rowsText(device, "rv_driver").contains(driver.nickname)));
    }
}
