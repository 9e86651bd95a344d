package cn.seldenor.yueyun.ridesharing;

import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeInfoBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A passenger who publishes a carpool trip from the carpool tab, from 腾讯滨海大厦 to 深圳北站, and
 * a driver on another phone (acting through the app's own ride model) whose trip goes the same way.
 */
final class Rides {
    private Rides() {
    }

    static String text(Device device, String id) {
        TextView view = (TextView) device.find(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The list listId laid out on a whole screen, so that all its rows show. */
    static android.support.v7.widget.RecyclerView laidOut(Device device, String listId) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) device.find(listId);
        if (list != null) {
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(19200, android.view.View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        return list;
    }

    /** The texts of all rows of the list listId. */
    static String rowsText(Device device, String listId) {
        android.support.v7.widget.RecyclerView list = laidOut(device, listId);
        return list == null ? "" : device.textsOf(list);
    }

    /** Taps the view viewId (null: the row itself) in the row of the list listId that shows text. */
    static void tapInRow(Device device, String listId, String text, String viewId) {
        android.support.v7.widget.RecyclerView list = laidOut(device, listId);
        int id = viewId == null ? 0 : device.app().getResources().getIdentifier(viewId, "id", device.app().getPackageName());
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (device.textsOf(row).contains(text)) {
                (viewId == null ? row : row.findViewById(id)).performClick();
                device.settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + "\n" + device.screen());
    }

    /** Signs in and opens the carpool tab's publish screen at 腾讯滨海大厦. */
    static void openPublish(Device device) {
        device.signIn(Phones.next());
        device.moveTo(22.5225, 113.9355);
        publishScreen(device);
    }

    /** Opens the carpool tab's publish screen of the signed-in user, at 腾讯滨海大厦. */
    static void publishScreen(Device device) {
        device.service("main_ridesharing");
        device.tap("ridesharing_local");
        assertTrue(device.waitUntil(() -> text(device, "tv_start_address").contains("腾讯滨海大厦")));
    }

    /** Picks 深圳北站, the first offered times and one seat, until the prices show. */
    static void fillTrip(Device device) {
        device.tap("tv_end_address");
        device.type("et_search", "深圳北站");
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);
        device.tap("btnSubmit");
        device.tap("btnSubmit");
        device.tap("btnSubmit");
        assertTrue(device.waitUntil(() -> !text(device, "tv_carpool").isEmpty()));
    }

    /** Publishes the trip and returns it as the waiting screen got it. */
    static StrokeBean publish(Device device) {
        device.tap("tv_publish_stroke");
        assertTrue(device.screen(), device.waitUntil(() -> device.current() instanceof WaitAcceptOrderActivity));
        return (StrokeBean) device.current().getIntent().getSerializableExtra("strokeInfo");
    }

    /** openPublish, fillTrip and publish. */
    static StrokeBean waitingTrip(Device device) {
        openPublish(device);
        fillTrip(device);
        return publish(device);
    }

    /**
     * A passenger's trip that the driver took: the trip screen opens on the socket's event.
     * Returns the order id.
     */
    static int takenTrip(Device device, Driver driver) {
        StrokeBean trip = waitingTrip(device);
        driver.takes(device, trip.getStroke_id());
        assertTrue(device.screen(), device.waitUntil(() -> device.current() instanceof StrokeDetailActivity
                && !text(device, "tv_name").isEmpty()));
        return device.current().getIntent().getIntExtra("strokeId", 0);
    }

    /** Signs the device in as a certified driver, and opens the driver tab. */
    static int signInDriver(Device device) {
        int uid = device.signIn(Phones.next());
        device.moveTo(22.5225, 113.9355);
        device.admin("ride_driver", "{\"uid\":" + uid + ",\"real_name\":\"赵师傅\",\"licence_plate\":\"粤B·D2024\",\"vehicle_brand\":\"比亚迪 汉 黑色\"}");
        String token = (String) vellanix.ezcx.net.apublic.utils.SPUtils.get(device.app(), "token", "");
        vellanix.ezcx.net.apublic.utils.SPUtils.putBean(device.app(), "user", vellanix.ezcx.net.apublic.model.api.ApiModel.getInstance()
                .getpersonalinformation(uid, token).toBlocking().first().getData().getUser());
        // The app's location service (not in the build yet) keeps the last fix here.
        vellanix.ezcx.net.apublic.utils.SPUtils.put(device.app(), "lat", "22.5225");
        vellanix.ezcx.net.apublic.utils.SPUtils.put(device.app(), "lon", "113.9355");
        vellanix.ezcx.net.apublic.utils.SPUtils.put(device.app(), "citycode", "0755");
        device.service("main_ridesharing");
        device.tap("main_expressbus");
        assertTrue(device.waitUntil(() -> device.find("local_passenger") != null));
        return uid;
    }

    /** A passenger on another phone, with a waiting trip from 腾讯滨海大厦 to 深圳北站 in 30 to 60 minutes. */
    static final class Passenger {
        final int uid;
        final String token;
        final String nickname;
        final int strokeId;

        Passenger(Device device) {
            this(device, "30.00");
        }

        /** The same trip, offering price (yuan). */
        Passenger(Device device, String price) {
            UserEntry.DataBean user = device.register(Phones.next()).getData();
            uid = user.getUser().getId();
            token = user.getToken();
            nickname = user.getUser().getNickname();
            PublishStrokeInfoBean trip = new PublishStrokeInfoBean();
            long now = System.currentTimeMillis() / 1000;
            trip.setStartTime(Long.toString(now + 30 * 60));
            trip.setLatestTime(Long.toString(now + 60 * 60));
            trip.setOrigin("腾讯滨海大厦");
            trip.setOriginCity("深圳市");
            trip.setOriginCityCode("0755");
            trip.setOriginDistrict("南山区");
            trip.setOriginLat(22.522535);
            trip.setOriginLon(113.935456);
            trip.setDestination("深圳北站");
            trip.setDestinationCity("深圳市");
            trip.setDestinationCityCode("0755");
            trip.setDestinationDistrict("龙华区");
            trip.setDestinationLat(22.609728);
            trip.setDestinationLon(114.029963);
            trip.setSeatNum(1);
            trip.setIsPooling(1);
            trip.setPrice(price);
            strokeId = RideModel.getInstance().publishStroke(uid, token, trip).toBlocking().first().getData().getStroke_id();
        }

        /** The order the passenger's trip got, 0 while none. */
        int orderId() {
            StrokeBean mine = RideModel.getInstance().getPublishStrokeList(uid, token, 4, 0, 20, 1).toBlocking().first().getData().getStroke().get(0);
            return mine.getDriver_info() == null ? 0 : mine.getDriver_info().getOrder_id();
        }

        /** Gets off at the destination. */
        void getsOff(int orderId) {
            assertEquals(200, RideModel.getInstance().arriveAndGetOff(uid, token, orderId).toBlocking().first().getStatus());
        }

        /** Boards and pays by balance (the driver is at the pick-up point). */
        void pays(int orderId) {
            assertEquals(200, RideModel.getInstance().boardingAndPay(uid, token, orderId, 4, 0).toBlocking().first().getStatus());
        }
    }

    /** A certified driver on another phone, or the one signed in on this device (signInDriver). */
    static final class Driver {
        final int uid;
        final String token;
        final String nickname;
        int strokeId;

        private static final java.util.List<Driver> published = new java.util.ArrayList<>();

        /** Every trip drivers published in this test leaves the lists, unless it has orders. */
        static void cancelAll() {
            for (Driver d : published) {
                RideModel.getInstance().cancelStroke(d.uid, d.token, d.strokeId, 1).toBlocking().first();
            }
            published.clear();
        }

        Driver(Device device) {
            UserEntry.DataBean user = device.register(Phones.next()).getData();
            nickname = user.getUser().getNickname();
            uid = user.getUser().getId();
            token = user.getToken();
            device.admin("ride_driver", "{\"uid\":" + uid + ",\"real_name\":\"王师傅\",\"licence_plate\":\"粤B·R2024\",\"vehicle_brand\":\"大众 白色\"}");
        }

        /** The driver that signInDriver signed in as uid. */
        Driver(Device device, int uid) {
            this.uid = uid;
            token = (String) vellanix.ezcx.net.apublic.utils.SPUtils.get(device.app(), "token", "");
            nickname = (String) vellanix.ezcx.net.apublic.utils.SPUtils.get(device.app(), "nickname", "");
        }

        /** Publishes a trip from 腾讯滨海大厦 to 深圳北站 leaving in 40 minutes, 3 seats. */
        Driver publishes(Device device) {
            return publishes(System.currentTimeMillis() / 1000 + 40 * 60);
        }

        /** Publishes a trip from 腾讯滨海大厦 to 深圳北站 leaving at start (seconds), 3 seats. */
        Driver publishes(long start) {
            PublishStrokeInfoBean trip = new PublishStrokeInfoBean();
            trip.setStartTime(Long.toString(start));
            trip.setOrigin("腾讯滨海大厦");
            trip.setOriginCity("深圳市");
            trip.setOriginCityCode("0755");
            trip.setOriginDistrict("南山区");
            trip.setOriginLat(22.522535);
            trip.setOriginLon(113.935456);
            trip.setDestination("深圳北站");
            trip.setDestinationCity("深圳市");
            trip.setDestinationCityCode("0755");
            trip.setDestinationDistrict("龙华区");
            trip.setDestinationLat(22.609728);
            trip.setDestinationLon(114.029963);
            trip.setSeatNum(3);
            strokeId = RideModel.getInstance().publishStrokeDriver(uid, token, trip).toBlocking().first().getData().getStroke_id();
            published.add(this);
            return this;
        }

        /** Takes the passenger's trip onto the driver's; returns the order id the passenger's trip gets. */
        void takes(Device device, int passengerStrokeId) {
            assertEquals(200, RideModel.getInstance().getInvite(uid, token, passengerStrokeId, strokeId, 1).toBlocking().first().getStatus());
        }

        /** arriveorigin: 1 at the pick-up point, 2 set out with the passenger, 3 at the destination. */
        void step(int orderId, int type) {
            assertEquals(200, RideModel.getInstance().getArriveOrigin(uid, token, orderId, type).toBlocking().first().getStatus());
        }
    }
}
