/*
 * Tests the home screen on a signed-in device placed at a fixed position by setUp. The tests
 * switch services through buttons and tabs, open drawer items, and count unread messages planted
 * through the admin API. One test reads the passenger positions the app writes to Redis; another
 * creates a taxi order through the taxi model and expects the home to lead back to its trip
 * screen.
 */
package com.quaralix.bailiangclient;

import android.support.v4.app.Fragment;

import com.quaralix.bailiangclient.ui.activity.MyRouteAty;
import com.quaralix.bailiangclient.ui.activity.MyWalletAty;
import com.quaralix.bailiangclient.ui.activity.SettingAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import cn.seldenor.taxi.model.TaxiModel;
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity;
import cn.seldenor.taxi.ui.fragment.TaxiFragment;
import cn.seldenor.yueyun.expressbus.ui.fragment.ExpressbusFragment;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalFragment;
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment;
import host.Device;
import host.Phones;
import redis.clients.jedis.Jedis;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.specializecar.ui.fragment.SpecializecarFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home screen: a service per button or tab, the drawer's screens, the unread messages, the
 * order in progress resumed at its trip screen, and the passenger's position sent to Redis.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Device device;
    /**
     * The signed-in user's id, used for the Redis key, the planted messages and the order request.
     */
    private int uid;

    @Before
    public void setUp() {
        device = new Device();
        uid = device.signIn(Phones.next());
        // Gives the device a known position, which the Redis test finds again in what the app
        // writes.
        device.moveTo(22.5405, 113.9350);
    }

    private void shows(String buttonOrTab, Class<? extends Fragment> fragment) {
        // Some services have no id to tap and are found by their text, such as the rental tab.
        device.tapIdOrText(buttonOrTab);
        // The button or tab name is the assert's message, so a failure says which one showed the
        // wrong part.
        assertTrue(buttonOrTab, fragment.isInstance(device.homeFragment()));
    }

    @Test
    public void eachServiceShowsItsPartAndTheDrawerItsScreens() {
        device.home();
        // With nothing chosen, the home shows the express bus part.
        assertTrue(device.homeFragment() instanceof ExpressbusFragment);
        shows("main_taxi", TaxiFragment.class);
        shows("main_driving", DrivingFragment.class);
        shows("main_specializecar", SpecializecarFragment.class);
        shows("main_ridesharing", RidesharingFragment.class);
        shows("租车", CarrentalFragment.class);
        shows("main_expressbus", ExpressbusFragment.class);
        device.tap("main_bus");
        // The bus button opens a separate activity rather than a home part, so the test backs out
        // before using the drawer.
        assertTrue(device.current() instanceof cn.seldenor.share.ui.activity.MainActivity);

        device.back();
        Home.drawer(device, "left_order");
        assertTrue(device.current() instanceof MyRouteAty);
        device.back();
        Home.drawer(device, "left_wallet");
        assertTrue(device.current() instanceof MyWalletAty);
        device.back();
        Home.drawer(device, "left_setting");
        assertTrue(device.current() instanceof SettingAty);
    }

    @Test
    public void thePassengersPositionGoesToRedisWhileHomeIsOpen() {
        // The port can be set with the stub.redis.port system property and falls back to 6379;
        // try-with-resources closes the connection.
        try (Jedis redis = new Jedis("127.0.0.1", Integer.getInteger("stub.redis.port", 6379))) {
            redis.auth("REDIS_PASSWORD");
            // The positions are kept in database 1, under a list keyed by the user's id.
            redis.select(1);
            String key = stubserver.ExpressBook.REDIS_PREFIX + "supervisory_" + uid;
            redis.del(key); // user ids are given again on each start
            device.home();
            assertTrue(device.waitUntil(() -> redis.llen(key) > 0));
            // Reads the last entry of the list, which is the latest position written.
            String position = redis.lindex(key, -1);
            // The longitude is matched as 113.935 because the written number may drop the trailing
            // zero of 113.9350.
            assertTrue(position, position.contains("22.5405") && position.contains("113.935"));
        }
    }

    @Test
    public void theMessageIconCountsTheUnreadMessages() {
        device.admin("share_message", "{\"uid\":" + uid + ",\"type\":1,\"content\":\"欢迎\"}");
        device.admin("share_message", "{\"uid\":" + uid + ",\"type\":1,\"content\":\"行程提醒\"}");
        device.home();
        // Two messages planted for this uid give a count of 2 on the icon.
        assertTrue(device.waitUntil(() -> "2".equals(device.text("tv_unread_msg_count"))));
    }

    @Test
    public void anOrderInProgressIsResumedAtItsTripScreen() {
        HashMap<String, Object> call = new HashMap<>();
        call.put("uid", uid);
        call.put("token", SPUtils.get(device.app(), "token", ""));
        call.put("origin_lat", "22.5405");
        call.put("origin_lon", "113.9350");
        call.put("origin_address", "腾讯滨海大厦");
        call.put("destination_lat", "22.5203");
        call.put("destination_lon", "113.9510");
        call.put("destination_address", "深圳湾公园");
        // Creates the order through the taxi model directly and blocks until the server answers,
        // so the order exists before the home opens.
        TaxiModel.Companion.getInstance().carTaxi(call).toBlocking().first();
        java.util.List<stubserver.Store.Order> orders = device.server().store().orders();
        // The newest order in the stub store is the one just created.
        int orderId = orders.get(orders.size() - 1).id;

        device.home();
        assertTrue(device.waitUntil(() -> device.find("tv_cancel") != null));
        device.tap("tv_cancel");
        assertTrue(device.waitUntil(() -> device.current() instanceof WaitTaxiActivity));
        // Compared against the default 0, so a missing order_id extra fails the check.
        assertEquals(orderId, device.current().getIntent().getIntExtra("order_id", 0));
    }
}
