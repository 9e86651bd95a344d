/*
 * Robolectric tests checking that a passenger trip taken by a driver is listed in three places:
 * the carpool tab, the order list behind ridesharing_order, and the drawer's trip list. Each list
 * must match what the trip screen shows. Rides.takenTrip publishes the trip through the UI, has
 * the driver take it, and waits for the trip screen. JUnit creates a new instance for each test,
 * so each test gets its own Device. tearDown cancels the drivers' published trips.
 */
package cn.seldenor.yueyun.ridesharing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverOrderAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import com.quaralix.bailiangclient.ui.activity.MyRouteAty;
import host.Device;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

import static cn.seldenor.yueyun.ridesharing.Rides.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The passenger's taken trip (on the carpool tab, and in its own orders behind the order button)
 * leads back to the trip screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTripsTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.closeAll();
        Rides.Driver.cancelAll();
    }

    @Test
    public void aTakenTripIsListedAndOpensItsTripScreen() {
        Rides.Driver driver = new Rides.Driver(device).publishes(device);
        // The returned value is the strokeId extra the trip screen was opened with.
        int orderId = Rides.takenTrip(device, driver);
        // Back leaves the trip screen for the carpool tab, where the taken trip should be listed.
        device.back();
        // the carpool tab lists the taken trip, which opens its trip screen with the trip itself
        assertTrue(device.waitUntil(() -> device.rows("rv_published_schedule") == 1));
        device.tapRow("rv_published_schedule", 0);
        assertTrue(device.screen(), device.current() instanceof StrokeDetailActivity);
        assertEquals(driver.nickname, text(device, "tv_name"));
        device.back();
        device.tap("ridesharing_order");
        assertTrue(device.current() instanceof PassengerAndDriverOrderAty);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        // The single order row shows the status 已确认接单.
        assertTrue(Rides.rowsText(device, "rv_order").contains("已确认接单"));

        device.tapRow("rv_order", 0);
        assertTrue(device.current() instanceof StrokeDetailActivity);
        // The order list must open the trip screen with the same strokeId extra the socket-opened
        // screen had.
        assertEquals(orderId, device.current().getIntent().getIntExtra("strokeId", 0));
        assertTrue(device.waitUntil(() -> driver.nickname.equals(text(device, "tv_name"))));
    }

    @Test
    public void theDrawersTripsShowTheTakenTripAsItsScreenDoes() {
        Rides.Driver driver = new Rides.Driver(device).publishes(device);
        Rides.takenTrip(device, driver);
        // The price is read on the trip screen before leaving it, so the drawer list can be
        // compared against it.
        String price = text(device, "tv_stroke_price");
        device.back();
        device.tap("title_bar_left_menu");
        // The drawer gets 500 ms to open before left_order is tapped.
        device.waitFor(500);
        device.tap("left_order");
        assertTrue(device.current() instanceof MyRouteAty);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        // The expected date is the start_time sent in the publish request, formatted by the app's
        // own DateTimeUtil.
        long start = device.lastReceived("stroke/publishStroke").get("start_time").getAsLong();
        assertEquals(DateTimeUtil.formatDateWithoutTime2(start), text(device, "tv_time"));
        // The five leading spaces are part of the expected text.
        assertEquals("     1人·拼车", text(device, "tv_ispool"));
        assertEquals("深圳北站", text(device, "tv_end_address"));
        assertEquals("车费：" + price + "元", text(device, "tv_future_prices"));
    }
}
