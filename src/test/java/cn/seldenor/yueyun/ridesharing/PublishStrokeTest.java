package cn.seldenor.yueyun.ridesharing;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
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
    public void publishedTripWaitsAndListsTheDriversGoingTheSameWay() {
        Rides.Driver driver = new Rides.Driver(device).publishes(device);
        Rides.openPublish(device);
        Rides.fillTrip(device);
        String pooled = text(device, "tv_carpool");
        StrokeBean trip = Rides.publish(device);

        JsonObject sent = device.lastReceived("stroke/publishStroke");
        assertEquals("深圳北站", sent.get("destination").getAsString());
        assertEquals("腾讯滨海大厦", sent.get("origin").getAsString());
        assertEquals(1, sent.get("seat_num").getAsInt());
        assertEquals(1, sent.get("is_pooling").getAsInt());
        assertTrue(pooled, pooled.contains(sent.get("price").getAsString()));
        assertTrue(trip.getStroke_id() > 0);
        assertTrue(device.screen(), device.waitUntil(() -> Rides.rowsText(device, "rv_driver").contains(driver.nickname)));
    }
}
