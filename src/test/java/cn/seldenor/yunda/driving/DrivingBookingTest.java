/*
 * Checks booking a designated driver from the driving tab of the home screen, from picking the
 * destination to the order request, the fare rules, calling for someone else and the nearby
 * drivers on the map. Each test starts signed in with the start already located, through
 * DrivingTrip.home, and most then choose the destination through DrivingTrip.destination. The
 * tests tap views by id and compare screen text and the request bodies that the device recorded
 * for paths such as driving/callCar. Tests that change the phone's location or driver 9002's
 * position and service put them back in finally blocks, so no later test sees the change.
 */
package cn.seldenor.yunda.driving;

import com.quaralix.bailiangclient.ui.activity.MainActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yunda.driving.mode.bean.nearinfo;
import cn.seldenor.yunda.driving.ui.activity.CallForOtherPersonActivity;
import cn.seldenor.yunda.driving.ui.activity.OrderDetailActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment;
import host.Device;

import static cn.seldenor.yunda.driving.DrivingTrip.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Booking a designated driver from the driving tab of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingBookingTest {
    /**
     * A fresh device for each test: setUp builds it and tearDown closes all of its screens.
     */
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        // Signs in with a new phone number at 22.5405, 113.9350 and waits until the start field is
        // filled, so every test begins with a located start.
        DrivingTrip.home(device);
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    @Test
    public void bookingShowsThePriceAndCallsADriver() {
        DrivingTrip.destination(device);
        // The price is read before booking so it can be compared with the price field of the order
        // request.
        String price = text(device, "tx_price");
        device.tap("callcar");

        assertTrue(device.waitUntil(() -> device.current() instanceof WaitDrivingActivity));
        JsonObject order = device.lastReceived("driving/callCar");
        assertEquals("深圳湾公园", order.get("destination_address").getAsString());
        assertEquals("腾讯滨海大厦", order.get("origin_address").getAsString());
        assertEquals(price, order.get("price").getAsString());
        // 0 when the order is for the user himself; the call-for-someone-else test expects 1.
        assertEquals(0, order.get("is_change").getAsInt());
        // The order must carry the same offer_distance that the price request got, so the booked
        // distance is the one that was priced.
        assertEquals(device.lastReceived("driving/getPrice").get("offer_distance").getAsInt(), order.get("offer_distance").getAsInt());
        // The trip screen is opened with the state extra 0; the default of -1 would show that the
        // extra is missing.
        assertEquals(0, device.current().getIntent().getIntExtra("state", -1));
    }

    @Test
    public void fareRulesShowTheStartingPriceAndTheMileageFee() {
        DrivingTrip.destination(device);
        device.tap("lookdetail");
        assertTrue(device.current() instanceof OrderDetailActivity);
        assertTrue(device.waitUntil(() -> !text(device, "start_price").isEmpty()));
        assertEquals("起步价(含10公里)", text(device, "start_mileage"));
        assertEquals("39.00元", text(device, "start_price"));
    }

    @Test
    public void theDestinationWaitsForTheStartToBeLocated() {
        // With the location property cleared, the start is never located, so the destination field
        // is refused with a toast and the home screen stays current.
        System.clearProperty("amap.location");
        try {
            device.service("main_driving");
            device.tap("drvingtv_end");
            assertEquals("定位中，请稍后", ShadowToast.getTextOfLatestToast());
            assertTrue(device.current() instanceof MainActivity);
        } finally {
            // Moves back to the setUp location however the asserts end.
            device.moveTo(22.5405, 113.9350);
        }
    }

    @Test
    public void backFromThePriceGoesBackToTheAddresses() {
        DrivingTrip.destination(device);
        device.back();
        assertTrue(device.current() instanceof MainActivity);
        // Going back resets the destination to its placeholder and removes the price panel with
        // its call button.
        assertEquals("到哪里去", text(device, "drvingtv_end"));
        assertTrue(device.find("callcar") == null);
    }

    @Test
    public void callForSomeoneElseIsSentWithTheOrderAndKeptInTheHistory() {
        DrivingTrip.destination(device);
        device.tap("call_other");
        assertTrue(device.current() instanceof CallForOtherPersonActivity);
        device.type("et_contact_name", "王小明");
        device.type("et_contact_phone", "13912345678");
        device.tap("tv_head_right");
        // After confirming, the call-for-someone-else label shows the contact's name instead of
        // its default text.
        assertEquals("王小明", text(device, "call_other"));
        device.tap("callcar");
        assertTrue(device.waitUntil(() -> device.current() instanceof WaitDrivingActivity));
        JsonObject order = device.lastReceived("driving/callCar");
        assertEquals("王小明", order.get("change_name").getAsString());
        assertEquals("13912345678", order.get("change_mobile").getAsString());
        assertEquals(1, order.get("is_change").getAsInt());

        // Opening the screen again must list exactly one past passenger, the one just sent, with
        // his phone number.
        device.open(new Intent(device.app(), CallForOtherPersonActivity.class));
        assertTrue(device.waitUntil(() -> device.rows("rv_history_passenger") == 1));
        assertTrue(device.screen(), device.screen().contains("tx_mobile: 13912345678"));
    }

    @Test
    public void aContactFillsInTheNameAndPhone() {
        device.open(new Intent(device.app(), CallForOtherPersonActivity.class));
        device.tap("ll_telephone_list");
        // The contact's number has spaces; the phone field must get it without them, so "139 1111
        // 2222" becomes "13911112222".
        device.pick("李四", "139 1111 2222");
        assertEquals("李四", text(device, "et_contact_name"));
        assertEquals("13911112222", text(device, "et_contact_phone"));
    }

    /**
     * True only if a nearby entry with this user id has a marker that exists and is not removed;
     * ids join the uid and the service, as in "9002-4".
     */
    private static boolean shown(DrivingFragment driving, String userId) {
        for (nearinfo near : driving.getNearByMarker()) {
            if (userId.equals(near.user_id) && near.marker.getMarker() != null && !near.marker.getMarker().isRemoved()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aWrongPhoneNumberIsRefused() {
        device.open(new Intent(device.app(), CallForOtherPersonActivity.class));
        device.type("et_contact_name", "王小明");
        // Seven digits are refused: the screen stays open and shows the wrong-phone toast.
        device.type("et_contact_phone", "1391234");
        device.tap("tv_head_right");
        assertTrue(device.current() instanceof CallForOtherPersonActivity);
        assertEquals(device.app().getString(R.string.please_input_the_right_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void designatedDriversNearbyAreShownOnTheMap() {
        // Driver 9002 stands 0.0015° north and 0.002° east of the phone, roughly 0.27 km away,
        // with service 4, which makes the id "9002-4".
        device.admin("driver_location", "{\"uid\":9002,\"lat\":22.5420,\"lon\":113.9370,\"service\":\"4\"}");
        try {
            DrivingFragment home = (DrivingFragment) device.homeFragment();
            assertTrue(device.waitUntil(() -> {
                // Each poll first lets 1 s pass, so the tab's periodic driver search can run
                // between checks.
                device.waitFor(1000);
                return shown(home, "9002-4");
            }));
            // Later searches (every 5 s) keep the driver on the map.
            device.waitFor(16000);
            assertTrue(shown(home, "9002-4"));
        } finally {
            // Puts the driver back with service 2, so the id "9002-4" no longer matches in later
            // tests.
            device.admin("driver_location", "{\"uid\":9002,\"lat\":22.5420,\"lon\":113.9370,\"service\":\"2\"}");
        }
    }

    /** A finger drags the map to the left across most of its width. */
    private void dragMapLeft() {
        View map = device.find("mapview");
        // The gesture runs along the middle line of the map.
        float y = map.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down at 90% of the width, a move to 10% after 100 ms and the lift after 200 ms, so the
        // map is pulled leftwards and its centre moves east.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() * 0.9f, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, map.getWidth() * 0.1f, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, map.getWidth() * 0.1f, y, 0));
        device.settle();
    }

    @Test
    public void driversNearAStartDraggedFarAwayAreShownOnTheMap() {
        DrivingFragment home = (DrivingFragment) device.homeFragment();
        TextureMapView map = (TextureMapView) device.find("mapview");
        // The start moves over 1 km east of where the phone stands; the driver is 2 km further east.
        for (int i = 0; i < 10 && map.getMap().getCameraPosition().target.longitude < 113.9350 + 0.012; i++) {
            dragMapLeft();
        }
        LatLng start = map.getMap().getCameraPosition().target;
        // The driver is placed relative to the dragged centre, not the phone, so about 3 km from
        // the phone; he can only show up if drivers are searched around the dragged start.
        device.admin("driver_location", "{\"uid\":9002,\"lat\":" + start.latitude + ",\"lon\":" + (start.longitude + 0.02) + ",\"service\":\"4\"}");
        try {
            assertTrue(device.waitUntil(() -> {
                device.waitFor(1000);
                return shown(home, "9002-4");
            }));
        } finally {
            // Same reset as in the nearby-driver test, whatever the assert did.
            device.admin("driver_location", "{\"uid\":9002,\"lat\":22.5420,\"lon\":113.9370,\"service\":\"2\"}");
        }
    }
}
