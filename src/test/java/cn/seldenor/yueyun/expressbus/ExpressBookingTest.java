/*
 * Drives the express tab of the home screen and checks each booking by the request body the device
 * recorded for express/publishexpress. setUp signs in with a new phone, places the device at the
 * pick-up point and waits for the start address. chooseDestination then picks a place and waits
 * for a price, which each call test needs before callcar. Pool prices are checked against a new
 * ApiModel quote made with the same body the screen sent to price/calculateExpressPrice, so no
 * fare is hard-coded. Other tests cover leaving the call panel, the appointment guard, calling for
 * someone else, and booking a scanned driver.
 */
package cn.seldenor.yueyun.expressbus;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.yueyun.expressbus.activity.Help_OthersActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;

import com.quaralix.bailiangclient.ui.activity.MainActivity;
import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.ui.ScanActivity;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Booking from the express tab of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressBookingTest {
    /**
     * A new Device for each test; closeAll in tearDown ends its screens.
     */
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        device.signIn(Phones.next());
        device.moveTo(22.5405, 113.9350);
        device.home();
        // Waits for the start address so every test begins with the origin filled in.
        assertTrue(device.waitUntil(() -> !text("tv_start").isEmpty()));
    }

    /**
     * Returns "" when the view is absent, so wait conditions can call isEmpty without a null
     * check.
     */
    private String text(String id) {
        TextView view = (TextView) device.find(id);
        return view == null ? "" : view.getText().toString();
    }

    private void chooseDestination(String keyword) {
        device.tap("tv_end");
        device.type("et_search", keyword);
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);
        // A non-empty price shows that the quote has arrived; callcar is tapped only after this.
        assertTrue(device.waitUntil(() -> !text("price").isEmpty()));
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    @Test
    public void bookNowShowsThePriceAndCallsTheCar() {
        chooseDestination("深圳湾公园");
        // Read before the call so the sent price can be compared with the one shown.
        String price = text("price");
        device.tap("callcar");

        assertTrue(device.waitUntil(() -> device.current() instanceof WaitAnswerActivity));
        JsonObject order = device.lastReceived("express/publishexpress");
        assertEquals("深圳湾公园", order.get("destination_address").getAsString());
        assertEquals("腾讯滨海大厦", order.get("origin_address").getAsString());
        assertEquals(price, order.get("price").getAsString());
        assertEquals(0, order.get("is_pooling").getAsInt());
        // The waiting screen gets a state extra of 0; the -1 default makes a missing extra fail.
        assertEquals(0, device.current().getIntent().getIntExtra("state", -1));
    }

    @Test
    public void poolingTwoSeatsSendsTheTwoSeatPoolPrice() {
        chooseDestination("深圳湾公园");
        device.tap("ll_pinche");
        device.tap("tx_need_num");
        ((WheelView) device.find("options1")).setCurrentItem(1);
        device.tap("btnSubmit");
        assertEquals("2人乘车", text("tx_need_num"));
        device.tap("callcar");

        assertTrue(device.waitUntil(() -> device.current() instanceof WaitAnswerActivity));
        JsonObject order = device.lastReceived("express/publishexpress");
        assertEquals(1, order.get("is_pooling").getAsInt());
        assertEquals(2, order.get("seat_num").getAsInt());
        // The quote the screen got, asked again with the same request.
        Map<String, Object> asked = new Gson().fromJson(device.lastReceived("price/calculateExpressPrice"),
                new TypeToken<Map<String, Object>>() { }.getType());
        // Gson turns the recorded body into the map that getCarPrice takes, and
        // toBlocking().first() waits for the single quote.
        PirceBean quote = ApiModel.getInstance().getCarPrice(asked).toBlocking().first();
        // With two pooled seats, the sent price is the quote's pinche_price_two.
        assertEquals(quote.data.pinche_price_two, order.get("price").getAsString());
    }

    @Test
    public void poolingOffAndOnAgainSendsTheOneSeatPoolPrice() {
        chooseDestination("深圳湾公园");
        device.tap("ll_pinche");
        device.tap("tx_need_num");
        ((WheelView) device.find("options1")).setCurrentItem(1);
        device.tap("btnSubmit");
        // Turning pooling off and on again resets the seat count to one, so the one-seat pool
        // price is sent.
        device.tap("ll_nopinche");
        device.tap("ll_pinche");
        assertEquals("1人乘车", text("tx_need_num"));
        device.tap("callcar");

        assertTrue(device.waitUntil(() -> device.current() instanceof WaitAnswerActivity));
        JsonObject order = device.lastReceived("express/publishexpress");
        assertEquals(1, order.get("is_pooling").getAsInt());
        assertEquals(1, order.get("seat_num").getAsInt());
        Map<String, Object> asked = new Gson().fromJson(device.lastReceived("price/calculateExpressPrice"),
                new TypeToken<Map<String, Object>>() { }.getType());
        PirceBean quote = ApiModel.getInstance().getCarPrice(asked).toBlocking().first();
        assertEquals(quote.data.pinche_price, order.get("price").getAsString());
    }

    @Test
    public void tappingTheMapLeavesTheCallPanelForTheAddresses() {
        chooseDestination("深圳湾公园");
        // A tap on the map drops the call panel and brings back the address panel.
        device.tap("mapview");
        assertTrue(device.waitUntil(() -> device.find("callcar") == null && device.find("tv_end") != null));
    }

    @Test
    public void appointmentAsksForTheDestinationBeforeTheTime() {
        device.tap("tx_before");
        device.tap("tv_time");
        // With no destination yet, the time picker is refused with this toast.
        assertEquals("请先选择终点位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callForSomeoneElseFromHistory() {
        chooseDestination("深圳湾公园");
        device.tap("help_others_RL");
        assertTrue(device.current() instanceof Help_OthersActivity);
        device.type("name", "王小明");
        device.type("phone_number", "13912345678");
        device.tap("confirm");
        // The help_others label shows the saved name, and the order sends is_change 1 with the
        // contact's name and phone.
        assertEquals("王小明", text("help_others"));
        device.tap("callcar");
        assertTrue(device.waitUntil(() -> device.current() instanceof WaitAnswerActivity));
        JsonObject order = device.lastReceived("express/publishexpress");
        assertEquals("王小明", order.get("change_name").getAsString());
        assertEquals("13912345678", order.get("change_mobile").getAsString());
        assertEquals(1, order.get("is_change").getAsInt());

        device.back();
        // Opening the contact screen again lists the earlier contact by name.
        device.open(Help_OthersActivity.class);
        assertTrue(device.waitUntil(() -> device.screen().contains("王小明")));
    }

    @Test
    public void scanningADriverInAScanZoneBooksThatDriver() throws Exception {
        // Sets a scan point at the device's own position (location is lon,lat) with a fixed end
        // point; the booking takes its destination from end_address.
        device.admin("fences", "[{\"formatted_address\":\"滨海大厦扫码点\",\"location\":\"113.9350,22.5405\",\"range\":0.5,"
                + "\"end_lon\":\"113.9510\",\"end_lat\":\"22.5203\",\"end_address\":\"深圳湾公园\"}]");
        device.open(MainActivity.class);
        // Polls with a 200 ms pause until the scan button appears on the reopened main screen.
        assertTrue(device.waitUntil(() -> { device.waitFor(200); return device.find("iv_scan") != null; }));
        device.tap("iv_scan");
        assertTrue(device.current() instanceof ScanActivity);
        // The scanned code names driver 9001. The order is sent with is_scan true and that
        // driver_user_id without the passenger picking a destination.
        device.scan("{\"driver_id\":\"1\",\"driver_user_id\":\"9001\"}");
        device.waitFor(500);

        assertTrue(device.waitUntil(() -> device.current() instanceof WaitAnswerActivity));
        JsonObject order = device.lastReceived("express/publishexpress");
        assertTrue(order.get("is_scan").getAsBoolean());
        assertEquals("9001", order.get("driver_user_id").getAsString());
        assertEquals("深圳湾公园", order.get("destination_address").getAsString());
        // The driver is free again for the next passenger.
        Booking.driver(device, device.current().getIntent().getIntExtra("order_id", 0), 8, 0);
    }
}
