package cn.seldenor.yueyun.ridesharing;

import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Year;
import java.util.List;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverCancelOrderActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverOrderDeailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateFinishAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluatingAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.NotEvaluateAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PublishStrokeDriverActivity;
import host.Device;
import redis.clients.jedis.Jedis;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.api.ApiModel;

import static cn.seldenor.yueyun.ridesharing.Rides.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A certified driver publishes a trip from the driver tab, takes a passenger going the same way
 * and runs the trip: at the pick-up point, off with the paid passenger, at the destination; the
 * car's position goes to Redis meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverTripTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        Rides.signInDriver(device);
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    /** Publishes 腾讯滨海大厦 to 深圳北站 with the first offered time and seat count; ends on the passengers along it. */
    private void publish() {
        device.tap("ridesharing_local");
        assertTrue(device.current() instanceof PublishStrokeDriverActivity);
        assertTrue(device.waitUntil(() -> text(device, "tv_start_address").contains("腾讯滨海大厦")));
        device.tap("tv_end_address");
        device.type("et_search", "深圳北站");
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);
        assertTrue(text(device, "tv_end_address").contains("深圳北站"));
        device.tap("btnSubmit");
        device.tap("btnSubmit");
        device.tap("tv_publish_stroke");
        assertTrue(device.waitUntil(() -> device.current() instanceof PassingPassengerAty));
    }

    /** Whether the list of passengers shows first before second. */
    private boolean listed(Rides.Passenger first, Rides.Passenger second) {
        String rows = Rides.rowsText(device, "rv_fellow");
        return rows.contains(first.nickname) && rows.indexOf(first.nickname) < rows.indexOf(second.nickname);
    }

    @Test
    public void aPublishedTripListsThePassengersGoingTheSameWay() {
        Rides.Passenger passenger = new Rides.Passenger(device);
        Rides.Passenger paysMore = new Rides.Passenger(device, "99.00");
        publish();
        JsonObject sent = device.lastReceived("stroke/publishStrokeDriver");
        assertEquals("深圳北站", sent.get("destination").getAsString());
        assertEquals(1, sent.get("seat_num").getAsInt());
        assertTrue(device.waitUntil(() -> listed(passenger, paysMore)));

        // 价格最高, the fourth way to sort, puts the higher offer first.
        device.tap("capacity_sort");
        device.tapRow("rv_pop", 3);
        assertTrue(device.waitUntil(() -> device.lastReceived("stroke/passingPassengerList").get("sort").getAsInt() == 3));
        assertTrue(device.waitUntil(() -> listed(paysMore, passenger)));
    }

    @Test
    public void theDriverCancelsTheTripFromItsPassengersScreen() {
        publish();
        android.app.Activity passengers = device.current();
        device.tap("tv_invite");
        device.tap("cancel_commit");
        assertTrue(device.waitUntil(passengers::isFinishing));
        assertEquals(1, device.lastReceived("stroke/cancelStroke").get("is_driver").getAsInt());
    }

    @Test
    public void theListShowsEachPassengersThankYouFee() {
        Rides.Passenger passenger = new Rides.Passenger(device);
        Rides.Passenger thanking = new Rides.Passenger(device);
        RideModel.getInstance().updateTip(thanking.uid, thanking.token, thanking.strokeId, "5", 0).toBlocking().first();
        publish();
        assertTrue(device.waitUntil(() -> listed(passenger, thanking) || listed(thanking, passenger)));
        assertTrue(Rides.rowsText(device, "rv_fellow").contains("感谢费   0.00元"));
        assertTrue(Rides.rowsText(device, "rv_fellow").contains("感谢费   5.00元"));
    }

    /** The driver publishes, opens the passenger's trip from the list and takes it; ends on the driver's trip screen. */
    private Rides.Passenger takePassenger() {
        Rides.Passenger passenger = new Rides.Passenger(device);
        // She says in her profile that she is a woman, of an age born in 1985.
        ApiModel.getInstance().getUpdatepresonnal(passenger.uid, passenger.token, null, 0,
                String.valueOf(Year.now().getValue() - 1985), null, null, null, null, null).toBlocking().first();
        publish();
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_fellow").contains(passenger.nickname)));
        Rides.tapInRow(device, "rv_fellow", passenger.nickname, "jjjj");
        assertTrue(device.current() instanceof PassengerRouteDetailedAty);
        assertEquals("80后", text(device, "tv_age"));
        assertEquals(R.mipmap.girl_sex, shadowOf(((ImageView) device.find("iv_gender")).getDrawable()).getCreatedFromResId());
        device.tap("tv_invite");
        // She wrote no remark.
        assertTrue(text(device, "passenger_remark"), text(device, "passenger_remark").endsWith("愿拼座,,是否确认同行？"));
        device.tap("cancel_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof DriverRouteDatailedAty
                && passenger.nickname.equals(text(device, "tv_name"))));
        return passenger;
    }

    @Test
    public void theOrderDetailListsTheTakenPassenger() {
        Rides.Passenger passenger = takePassenger();
        device.tap("tv_head_right");
        assertTrue(device.current() instanceof DriverOrderDeailedAty);
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_fellow").contains(passenger.nickname)));
        assertTrue(Rides.rowsText(device, "rv_fellow").contains("到达乘客起点"));
    }

    @Test
    public void theDriverCancelsBeforeThePassengerBoards() {
        Rides.Passenger passenger = takePassenger();
        device.tap("tv_cancel");
        assertTrue(device.current() instanceof DriverCancelOrderActivity);
        device.tap("tv_commit");
        assertTrue(device.waitUntil(() -> !(device.current() instanceof DriverCancelOrderActivity)));
        JsonObject sent = device.lastReceived("stroke/cancelorder");
        assertEquals(1, sent.get("is_driver").getAsInt());
        assertEquals("行程有变，暂不需要用车", sent.get("reason").getAsString());
        // The passenger's trip waits for a driver again.
        assertEquals(0, cn.seldenor.yueyun.ridesharing.model.RideModel.getInstance()
                .getPublishStrokeList(passenger.uid, passenger.token, 2, 0, 20, 1).toBlocking().first().getData().getStroke().get(0).getIs_start());
    }

    @Test
    public void theDriverTakesThePassengerAndRunsTheTrip() {
        Rides.Passenger passenger = takePassenger();
        int orderId = passenger.orderId();
        assertTrue(orderId > 0);

        assertEquals(device.app().getString(R.string.driver_arrive2), text(device, "tv_invite"));
        device.tap("tv_invite");
        assertTrue(device.waitUntil(() -> !device.find("tv_invite").isEnabled()));
        passenger.pays(orderId);
        assertTrue(device.waitUntil(() -> device.find("tv_invite").isEnabled()));
        device.tap("tv_invite");
        assertTrue(device.waitUntil(() -> device.app().getString(R.string.arrive_passenger_destination).equals(text(device, "tv_invite"))));
        device.tap("tv_invite");
        assertTrue(device.waitUntil(() -> device.current() instanceof NotEvaluateAty));

        // Once the passenger got off, the driver rates them.
        passenger.getsOff(orderId);
        device.tap("tv_evaluate");
        assertTrue(device.current() instanceof EvaluatingAty);
        ((android.view.ViewGroup) device.find("driver_xin")).getChildAt(4).performClick();
        device.type("et_evaluate_remark", "乘客很准时");
        device.tap("btn_evaluate_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof EvaluateFinishAty && device.screen().contains("乘客很准时")));
        JsonObject rating = device.lastReceived("stroke/setEvaluate");
        assertEquals(1, rating.get("is_driver").getAsInt());
        assertEquals(5, rating.get("rank").getAsInt());

        // Meanwhile the car's position went to Redis under the driver's trip.
        int strokeId = device.lastReceived("stroke/driverdetailed").get("stroke_id").getAsInt();
        try (Jedis redis = new Jedis("127.0.0.1", Integer.getInteger("stub.redis.port", 6379))) {
            redis.auth("REDIS_PASSWORD");
            redis.select(3);
            String key = NetConfig.redis_perfix + "stroke_location_" + strokeId;
            assertTrue(device.waitUntil(() -> redis.llen(key) > 0));
            List<String> track = redis.lrange(key, 0, 0);
            assertTrue(track.get(0), track.get(0).contains("22.5225"));
            long ttl = redis.ttl(key);
            assertTrue("ttl " + ttl, ttl > 0 && ttl <= 24 * 3600);
        }
    }
}
