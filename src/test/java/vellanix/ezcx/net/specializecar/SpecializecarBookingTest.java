/*
 * Booking tests for the special car tab. setUp signs in and opens the tab through SpecialCar.home,
 * and the tests pick destinations and call through the SpecialCar helpers. Each test then reads
 * the last publishSpecialcar body the simulated server received. tearDown closes the screens and
 * puts drivers 9001 and 9002 back with type "2". Airport pickup goes through a flight window, and
 * the history test counts flightSchedule requests to show a kept flight is reused.
 */
package vellanix.ezcx.net.specializecar;

import com.google.gson.JsonObject;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.seldenor.taxi.Taxi;
import host.Device;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.specializecar.ui.activity.CallForOtherPersonActivity;
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Booking from the special car tab of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecializecarBookingTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        SpecialCar.home(device);
    }

    @After
    public void tearDown() {
        device.closeAll();
        for (int uid : new int[]{9001, 9002}) {
            // Type "2" is the type the last test shows dropping a driver from the nearby list, so
            // both drivers stay off it afterwards.
            device.placeDriver(uid, "2", 22.5420, 113.9370);
        }
    }

    @Test
    public void aBetterCarCostsMoreAndIsCalledAtItsPrice() {
        SpecialCar.destination(device, "深圳湾公园");
        // The economy price is kept so the test can wait until the better car's price is higher.
        double economy = Double.parseDouble(device.text("specialize_price"));
        device.tap("car_type_RL");
        ((WheelView) device.find("options1")).setCurrentItem(1);
        device.tap("btnSubmit");
        assertEquals("舒适型", device.text("car_type"));
        // The price is recomputed asynchronously, so the test polls until it exceeds the economy
        // price.
        assertTrue(device.waitUntil(() -> Double.parseDouble(device.text("specialize_price")) > economy));
        String price = device.text("specialize_price");
        SpecialCar.call(device);

        JsonObject order = device.lastReceived("specialcar/publishSpecialcar");
        assertEquals(1, order.get("car_type").getAsInt());
        // offer_price is sent as exactly the string the screen showed.
        assertEquals(price, order.get("offer_price").getAsString());
        assertEquals("深圳湾公园", order.get("destination_address").getAsString());
        // is_back is 0 for a normal ride; airport pickup sends 1.
        assertEquals(0, order.get("is_back").getAsInt());
    }

    /** Airport pickup for flight CZ3101, to 深圳湾公园, called. */
    private void callAirportPickup() {
        // tx_jiesong switches to airport pickup, and tapping the start point then opens the flight
        // window.
        device.tap("tx_jiesong");
        device.tap("specializetv_start");
        device.type("ed_flight", "CZ3101");
        // tv_commit is tapped twice before the start point changes to the airport.
        device.tap("tv_commit");
        device.tap("tv_commit");
        assertTrue(device.waitUntil(() -> device.text("specializetv_start").contains("深圳宝安国际机场")
                && device.find("specialize_end") != null));
        // The airport's own address is looked up as the map moves there: the user waits for it.
        device.stillMap();
        SpecialCar.destination(device, "深圳湾公园");
        SpecialCar.call(device);
    }

    @Test
    public void airportPickupStartsAtTheAirportWhenTheFlightLands() {
        callAirportPickup();

        JsonObject order = device.lastReceived("specialcar/publishSpecialcar");
        assertEquals(1, order.get("is_back").getAsInt());
        assertEquals("深圳宝安国际机场", order.get("origin_address").getAsString());
        JsonObject flight = device.lastReceived("specialcar/flightSchedule");
        // The landing time is the flight's date from the flightSchedule request plus 10:30.
        // Dividing the milliseconds by 1000 gives the seconds that start_time carries.
        long lands = TimeUtil.getStringToDate(flight.get("date").getAsString() + " 10:30") / 1000;
        assertEquals(lands, order.get("start_time").getAsLong());
    }

    @Test
    public void airportPickupChosenAfterALaterRideAsksNoTimeAndIsNotScheduled() {
        // A later ride is chosen first; once airport pickup is chosen, the order must not be
        // scheduled.
        device.tap("tx_before");
        callAirportPickup();

        JsonObject order = device.lastReceived("specialcar/publishSpecialcar");
        assertEquals(1, order.get("is_back").getAsInt());
        assertEquals(0, order.get("is_appointment").getAsInt());
    }

    @Test
    public void aFlightLookedUpBeforeIsPickedFromTheHistory() {
        device.tap("tx_jiesong");
        device.tap("specializetv_start");
        device.type("ed_flight", "ZH9112");
        device.tap("tv_commit");
        device.tap("tv_commit");
        assertTrue(device.waitUntil(() -> device.text("specializetv_start").startsWith("ZH9112")));
        // The window shows the history it kept, and keeps the server's for the next time.
        device.tap("specializetv_start");
        device.waitFor(1000);
        // tx_now and then tx_jiesong bring the pickup mode back, so that the start point opens the
        // flight window again.
        device.tap("tx_now");
        device.tap("tx_jiesong");
        // The test counts lookups made so far, so it can show that the history pick makes no new
        // one.
        int lookups = device.received("specialcar/flightSchedule").size();
        device.tap("specializetv_start");
        // The history holds the single flight looked up before.
        assertTrue(device.waitUntil(() -> device.rows("pop_rv") == 1));
        device.tapRow("pop_rv", 0);
        assertTrue(device.waitUntil(() -> device.text("specializetv_start").startsWith("ZH9112")));
        assertEquals(lookups, device.received("specialcar/flightSchedule").size());
    }

    @Test
    public void callForSomeoneElseReachesTheBooking() {
        SpecialCar.destination(device, "深圳湾公园");
        device.tap("help_others_RL");
        assertTrue(device.current() instanceof CallForOtherPersonActivity);
        device.type("et_contact_name", "王小明");
        device.type("et_contact_phone", "13912345678");
        device.tap("tv_head_right");
        assertEquals("王小明", device.text("help_others"));
        SpecialCar.call(device);

        JsonObject order = device.lastReceived("specialcar/publishSpecialcar");
        // is_change 1 marks a booking for someone else, and the contact's name and number go with
        // it.
        assertEquals(1, order.get("is_change").getAsInt());
        assertEquals("王小明", order.get("change_name").getAsString());
        assertEquals("13912345678", order.get("change_mobile").getAsString());
    }

    @Test
    public void nearbySpecialCarsAreShownMovedAndDropped() {
        SpecializecarFragment home = (SpecializecarFragment) device.homeFragment();
        // 9001 is type "3" and 9002 is type "12". Taxi.nearby lists "uid-type" strings, and only
        // type 3 is listed.
        device.placeDriver(9001, "3", 22.5410, 113.9352);
        device.placeDriver(9002, "12", 22.5415, 113.9352);
        assertTrue(device.waitUntil(() -> Taxi.nearby(device, home).equals(Arrays.asList("9001-3"))));
        // Once 9002 turns type 3, it joins the list after 9001.
        device.placeDriver(9002, "3", 22.5415, 113.9352);
        assertTrue(device.waitUntil(() -> Taxi.nearby(device, home).equals(Arrays.asList("9001-3", "9002-3"))));
        // Turning type 2 drops 9001 from the list.
        device.placeDriver(9001, "2", 22.5410, 113.9352);
        assertTrue(device.waitUntil(() -> Taxi.nearby(device, home).equals(Arrays.asList("9002-3"))));
        device.placeDriver(9001, "3", 22.5410, 113.9352);
        // 9001 comes back after 9002, so the list keeps the order in which cars appeared.
        assertTrue(device.waitUntil(() -> Taxi.nearby(device, home).equals(Arrays.asList("9002-3", "9001-3"))));
    }
}
