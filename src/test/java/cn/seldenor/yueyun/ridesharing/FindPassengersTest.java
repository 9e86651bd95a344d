/*
 * Robolectric tests in which this device is signed in as a certified driver and finds a passenger
 * who published a waiting trip from another phone through the ride model. Each test reaches that
 * passenger's trip screen by a different path: an invitation popup, the nearby-passenger list, or
 * a common route. The shared take helper then invites with a seat count and confirms, and checks
 * that the driver's trip screen opens and the server recorded an order. setUp signs in and opens
 * the driver tab before each test, and tearDown closes every screen the device opened.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;
import host.Device;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static cn.seldenor.yueyun.ridesharing.Rides.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A driver finds passengers without publishing first: waiting nearby, or along a common route,
 * and takes one.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPassengersTest {
    private Device device;
    /**
     * The driver's uid from signInDriver, used with the stored token to call the ride model
     * directly as this driver.
     */
    private int uid;

    @Before
    public void setUp() {
        device = new Device();
        // signInDriver also stores a location fix and waits for local_passenger, so each test
        // starts on the driver tab.
        uid = Rides.signInDriver(device);
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    /** The passenger's trip screen: tv_invite, the seat count, then confirm; ends on the driver's trip. */
    private void take(Rides.Passenger passenger) {
        assertTrue(device.current() instanceof PassengerRouteDetailedAty);
        device.tap("tv_invite");
        // btnSubmit accepts the seat count as the picker offers it.
        device.tap("btnSubmit");
        device.tap("tv_confirm_invite");
        // Requiring both the screen class and this passenger's nickname in tv_name ties the
        // driver's trip screen to this passenger; device.screen() is the failure message.
        assertTrue(device.screen(), device.waitUntil(() -> device.current() instanceof DriverRouteDatailedAty
                && passenger.nickname.equals(text(device, "tv_name"))));
        // orderId reads the first trip of the passenger's list and returns 0 while it has no
        // driver_info, so a positive id shows the server recorded the order.
        assertTrue(passenger.orderId() > 0);
    }

    @Test
    public void aPassengersInvitationPopsUpAndIsAccepted() {
        // The token stored at sign-in lets the test act as the signed-in driver through RideModel
        // without the UI.
        String token = (String) SPUtils.get(device.app(), "token", "");
        cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean trip = new cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean();
        // Start time is in seconds: milliseconds divided by 1000, plus 40 × 60 = 2400 seconds.
        trip.setStartTime(Long.toString(System.currentTimeMillis() / 1000 + 40 * 60));
        trip.setOrigin("腾讯滨海大厦");
        trip.setOriginLat(22.522535);
        trip.setOriginLon(113.935456);
        trip.setDestination("深圳北站");
        trip.setDestinationLat(22.609728);
        trip.setDestinationLon(114.029963);
        trip.setSeatNum(3);
        int driverStroke = RideModel.getInstance().publishStrokeDriver(uid, token, trip).toBlocking().first().getData().getStroke_id();
        device.tap("common_route");
        Rides.Passenger passenger = new Rides.Passenger(device);
        // The passenger invites the driver's trip from its own account; status 200 means the
        // server accepted the invitation.
        assertTrue(RideModel.getInstance().inviteDriver(passenger.uid, passenger.token, driverStroke, passenger.strokeId).toBlocking().first().getStatus() == 200);

        // The invitation reaches the device asynchronously, so each poll first waits 200 ms and
        // then looks for iv_commit in the popup.
        assertTrue(device.waitUntil(() -> { device.waitFor(200); return device.find("iv_commit") != null; }));
        assertTrue(text(device, "tv_start").contains("腾讯滨海大厦"));
        device.tap("iv_commit");
        take(passenger);
    }

    @Test
    public void aNearbyPassengerIsTakenOnANewTrip() {
        Rides.Passenger passenger = new Rides.Passenger(device);
        // The tap is retried on every poll until the nearby-passenger screen is current.
        assertTrue(device.waitUntil(() -> {
            device.tap("local_passenger");
            return device.current() instanceof NearbyPassengerAty;
        }));
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_order").contains(passenger.nickname)));
        // Rides.Passenger set the destination district to 龙华区, so the district list must offer it.
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_district").contains("龙华区")));
        // A null view id taps the row itself, which opens the passenger's trip screen.
        Rides.tapInRow(device, "rv_order", passenger.nickname, null);
        assertTrue(device.current() instanceof PassengerRouteDetailedAty);
        // Left without inviting: the screen is gone, and so is its receiver.
        device.back();
        // After leaving, no receiver for this action may remain registered, so the closed screen
        // must have unregistered its own.
        assertFalse(shadowOf(device.app()).hasReceiverForIntent(new Intent("com.quaralix.bailiangclient.SEND_ORDERS")));
        Rides.tapInRow(device, "rv_order", passenger.nickname, null);
        take(passenger);
    }

    @Test
    public void aPassengerAlongACommonRouteIsTaken() {
        Rides.Passenger passenger = new Rides.Passenger(device);
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 40);
        String token = (String) SPUtils.get(device.app(), "token", "");
        // The common route is added as the driver with the same origin and destination coordinates
        // as the passenger's trip, so that passenger lies along it.
        RideModel.getInstance().addCommonroute(uid, token, 22.522535, 113.935456, "腾讯滨海大厦", 22.609728, 114.029963, "深圳北站",
                soon.getTimeInMillis() / 1000, "下班", 1, -1, "440305", "440309").toBlocking().first();
        // Switching tabs and back re-enters the driver tab, the same way signInDriver opened it,
        // so the new route gets listed.
        device.tap("main_ridesharing");
        device.tap("main_expressbus");
        assertTrue(device.waitUntil(() -> device.rows("rv_common_route") == 1));
        device.tapRow("rv_common_route", 0);
        assertTrue(device.current() instanceof SearchCommonRouteAty);
        // The day strip shows the days after today beside it.
        assertTrue(device.screen(), device.screen().contains("tv_textview: 明天"));
        // The list shows one day: shortly before midnight the passenger's trip (in 30 minutes) is tomorrow's.
        Calendar trip = Calendar.getInstance();
        // 30 minutes matches the start time Rides.Passenger gives its trip.
        trip.add(Calendar.MINUTE, 30);
        // Example: at 23:45, adding 30 minutes gives 00:15 the next day, so the days differ and
        // row 1 (tomorrow) is tapped. Earlier in the day, the default day stays.
        if (trip.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            device.tapRow("rv_horizontal", 1);
        }
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_fellow").contains(passenger.nickname)));
        // The row's tv_invite opens the passenger's trip screen, where take expects to start.
        Rides.tapInRow(device, "rv_fellow", passenger.nickname, "tv_invite");
        take(passenger);
        // An invitation made from a common route sends route_id in its request body.
        assertTrue(device.lastReceived("route/invite").has("route_id"));
    }
}
