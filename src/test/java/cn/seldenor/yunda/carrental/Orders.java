package cn.seldenor.yunda.carrental;

import java.util.HashMap;

import cn.seldenor.yunda.carrental.calendarview.SimpleMonthAdapter;
import cn.seldenor.yunda.carrental.model.api.CarRentalModel;
import host.Device;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;

/**
 * Rental orders the signed-in renter places and pays through the app's model, as its order
 * screens do (for the first seeded car, CR1, unless another is named).
 */
final class Orders {
    private Orders() {
    }

    private static HashMap<String, Object> session(Device device) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(device.app(), "uid", 0));
        map.put("token", SPUtils.get(device.app(), "token", ""));
        return map;
    }

    private static String at(SimpleMonthAdapter.CalendarDay day) {
        return String.format("%04d-%02d-%02d 10:00:00", day.year, day.month + 1, day.day);
    }

    /** Places an unpaid order for the days and returns its id. */
    static int place(Device device, SimpleMonthAdapter.CalendarDay from, SimpleMonthAdapter.CalendarDay to) {
        return place(device, "CR1", from, to);
    }

    static int place(Device device, String deviceId, SimpleMonthAdapter.CalendarDay from, SimpleMonthAdapter.CalendarDay to) {
        HashMap<String, Object> map = session(device);
        map.put("device_id", deviceId);
        map.put("start_date", at(from));
        map.put("end_date", at(to));
        map.put("coupon_id", 0);
        map.put("city_code", "0755");
        return CarRentalModel.getInstance().confirmOrder(map).toBlocking().first().data.order_id;
    }

    /** Pays the order from the balance. */
    static void pay(Device device, int orderId) {
        HashMap<String, Object> map = session(device);
        map.put("order_id", orderId);
        map.put("pay_code", 4);
        assertEquals(200, CarRentalModel.getInstance().toPay(map).toBlocking().first().status);
    }
}
