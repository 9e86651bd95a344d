/*
 * Drives the taxi tab through Robolectric on a host Device and checks each booking mainly by the
 * request body the device recorded for taxi/publishTaxi. Every test starts signed in at the
 * pick-up point with the taxi tab open. The Taxi helpers then pick a destination and call, and the
 * test reads the last recorded order. Tests cover booking now, a repeated booking, an appointment,
 * calling while signed out, the nearby-car markers, and calling for another passenger, including a
 * wrong phone.
 */
package cn.seldenor.taxi;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import cn.seldenor.taxi.ui.activity.CallForOtherPersonActivity;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import cn.seldenor.taxi.ui.fragment.TaxiFragment;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import host.Device;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Booking from the taxi tab of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiBookingTest {
    /**
     * A new Device for each test; setUp must run Taxi.home before any test taps the taxi tab's
     * views.
     */
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        Taxi.home(device);
    }

    @After
    public void tearDown() {
        device.closeAll();
        // Puts both drivers back with "2" after each test, so a driver placed with "12" by the
        // nearby test is not listed on the next test's map.
        for (int uid : new int[]{9001, 9002}) {
            device.placeDriver(uid, "2", 22.5420, 113.9370);
        }
    }

    @Test
    public void bookNowPlacesTheOrderAndOpensTheTrip() {
        Taxi.destination(device, "深圳湾公园");
        // Taxi.call has already waited for the trip screen, so the order id comes from that
        // screen's intent.
        int orderId = Taxi.call(device);

        JsonObject order = device.lastReceived("taxi/publishTaxi");
        assertEquals("腾讯滨海大厦", order.get("origin_address").getAsString());
        assertEquals("深圳湾公园", order.get("destination_address").getAsString());
        assertEquals(0, order.get("is_appointment").getAsInt());
        assertEquals(0, order.get("is_change").getAsInt());
        assertTrue(order.get("offer_distance").getAsDouble() > 0);
        assertTrue(orderId > 0);
        // The trip screen opens with a state extra of 0; the -1 default makes a missing extra
        // fail.
        assertEquals(0, device.current().getIntent().getIntExtra("state", -1));
    }

    @Test
    public void aSecondOrderNowTakesTheTimeOfItsOwnCall() {
        Taxi.destination(device, "深圳湾公园");
        Taxi.call(device);
        // start_time is in seconds (the appointment test compares it with currentTimeMillis /
        // 1000). After the 3000 ms wait below, the second order must be at least 2 greater, one
        // second less than the wait.
        long first = device.lastReceived("taxi/publishTaxi").get("start_time").getAsLong();
        // Going back leaves the trip screen so the taxi tab can take a new destination.
        device.back();
        device.waitFor(3000, true);
        Taxi.destination(device, "深圳北站");
        Taxi.call(device);

        JsonObject order = device.lastReceived("taxi/publishTaxi");
        assertEquals("深圳北站", order.get("destination_address").getAsString());
        assertEquals(0, order.get("is_appointment").getAsInt());
        assertTrue(order.get("start_time").getAsLong() >= first + 2);
    }

    @Test
    public void appointmentSendsTheChosenTime() {
        device.tap("tx_before");
        device.tap("tv_time");
        // Tapping the time before any destination only gives this toast. String.valueOf turns a
        // missing toast into "null", so the check fails instead of throwing.
        assertEquals("请先选择终点位置", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The destination is picked by hand because a time picker comes up after the row is
        // tapped. Taxi.destination waits for the call panel, which here appears only after
        // btnSubmit.
        device.tap("taxitv_end");
        device.type("et_search", "深圳湾公园");
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);
        ((WheelView) device.find("options1")).setCurrentItem(1);
        device.tap("btnSubmit");
        assertTrue(device.waitUntil(() -> device.find("callcar") != null));
        String chosen = device.text("tv_time_2");
        Taxi.call(device);

        JsonObject order = device.lastReceived("taxi/publishTaxi");
        assertEquals(1, order.get("is_appointment").getAsInt());
        long startTime = order.get("start_time").getAsLong();
        assertTrue(startTime > System.currentTimeMillis() / 1000);
        // start_time times 1000 gives milliseconds for Date, and the formatted minute must equal
        // the time the call panel showed.
        assertEquals(TimeUtil.formatDateWithoutSecond(new Date(startTime * 1000)), chosen);
    }

    @Test
    public void callingWithoutSigningInSendsNoOrder() {
        Taxi.destination(device, "深圳湾公园");
        // Clearing isLogin in shared preferences after the destination is chosen makes the call
        // path see a signed-out user.
        SPUtils.put(device.app(), "isLogin", false);
        // Comparing counts before and after, rather than reading the last record, shows that no
        // new publishTaxi request was made.
        int before = device.received("taxi/publishTaxi").size();
        device.tap("callcar");
        device.tap("btn_commit");
        assertTrue(device.current() instanceof com.quaralix.bailiangclient.ui.activity.login.LoginActivity);
        assertEquals(before, device.received("taxi/publishTaxi").size());
    }

    @Test
    public void nearbyTaxisAreShownMovedAndDropped() {
        TaxiFragment taxi = (TaxiFragment) device.homeFragment();
        // Worked example: 9001 with "12" and 9002 with "2" give ["9001-12"]. Only drivers placed
        // with "12" are listed, each as its user_id.
        device.placeDriver(9001, "12", 22.5410, 113.9352);
        device.placeDriver(9002, "2", 22.5415, 113.9352);
        // Taxi.nearby pauses 500 ms on each call, so waitUntil polls at that pace.
        assertTrue(device.waitUntil(() -> Taxi.nearby(device, taxi).equals(Arrays.asList("9001-12"))));

        device.placeDriver(9002, "12", 22.5415, 113.9352);
        // Moving 9001 keeps it in first place, so after 9002 turns to "12" the list is ["9001-12",
        // "9002-12"].
        device.placeDriver(9001, "12", 22.5412, 113.9352);
        assertTrue(device.waitUntil(() -> Taxi.nearby(device, taxi).equals(Arrays.asList("9001-12", "9002-12"))));

        // Setting 9001 to "2" drops it. Bringing it back adds it after 9002, giving ["9002-12",
        // "9001-12"].
        device.placeDriver(9001, "2", 22.5412, 113.9352);
        assertTrue(device.waitUntil(() -> Taxi.nearby(device, taxi).equals(Arrays.asList("9002-12"))));
        device.placeDriver(9001, "12", 22.5412, 113.9352);
        assertTrue(device.waitUntil(() -> Taxi.nearby(device, taxi).equals(Arrays.asList("9002-12", "9001-12"))));
    }

    @Test
    public void callForSomeoneElseReachesTheBookingAndTheHistory() {
        Taxi.destination(device, "深圳湾公园");
        device.tap("call_other");
        assertTrue(device.current() instanceof CallForOtherPersonActivity);
        device.type("et_contact_name", "王小明");
        device.type("et_contact_phone", "13912345678");
        device.tap("tv_head_right");
        // The call_other label takes the contact's name once it is saved with tv_head_right.
        assertEquals("王小明", device.text("call_other"));
        Taxi.call(device);

        JsonObject order = device.lastReceived("taxi/publishTaxi");
        assertEquals(1, order.get("is_change").getAsInt());
        assertEquals("王小明", order.get("change_name").getAsString());
        assertEquals("13912345678", order.get("change_mobile").getAsString());

        device.back();
        Taxi.destination(device, "深圳北站");
        device.tap("call_other");
        // On the second booking the passenger screen lists the saved contact as one history row,
        // and tapping it fills the label again.
        assertTrue(device.waitUntil(() -> device.rows("rv_history_passenger") == 1));
        device.tapRow("rv_history_passenger", 0);
        assertEquals("王小明", device.text("call_other"));
    }

    @Test
    public void aWrongPhoneKeepsThePassengerScreenOpen() {
        Taxi.destination(device, "深圳湾公园");
        device.tap("call_other");
        device.type("et_contact_name", "王小明");
        device.type("et_contact_phone", "1234");
        // A 4-digit phone is refused: the passenger screen stays open and shows the phone error
        // toast.
        device.tap("tv_head_right");
        assertTrue(device.current() instanceof CallForOtherPersonActivity);
        assertEquals(device.app().getString(R.string.please_input_the_right_phone), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
