package cn.seldenor.yunda.carrental;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import cn.seldenor.yunda.carrental.calendarview.DayPickerView;
import cn.seldenor.yunda.carrental.calendarview.SimpleMonthAdapter;
import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A user of the car rental tab: signs in, has the back office pass the verification, and picks
 * rental days on the calendar.
 */
final class Renter {
    private Renter() {
    }

    static String text(Device device, String id) {
        TextView view = (TextView) device.find(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Signs in at 腾讯滨海大厦 and returns the user's id. */
    static int signIn(Device device) {
        int uid = device.signIn(Phones.next());
        device.moveTo(22.5405, 113.9350);
        return uid;
    }

    /** The back office sets the user's verification; the app reads the profile again, as it does on start. */
    static void certify(Device device, int uid, String fields) {
        device.admin("rental_certify", "{\"uid\":" + uid + "," + fields + "}");
        SPUtils.putBean(device.app(), "user", ApiModel.getInstance()
                .getpersonalinformation(uid, (String) SPUtils.get(device.app(), "token", "")).toBlocking().first().getData().getUser());
    }

    static void openTab(Device device) {
        device.service("租车");
        assertTrue(device.waitUntil(() -> !text(device, "car_type_1").isEmpty()));
    }

    /** From the tab, the car list, and the first car's details. */
    static void openFirstCar(Device device) {
        device.tap("cv_tocarrental");
        assertTrue(device.waitUntil(() -> device.rows("rv_car_list") > 0));
        device.tapRow("rv_car_list", 0);
        assertTrue(device.waitUntil(() -> !text(device, "car_name").isEmpty()));
    }

    /** The day `fromToday` days on. */
    static SimpleMonthAdapter.CalendarDay day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleMonthAdapter.CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Taps the day on the rental calendar, scrolling to its month. */
    static void tapDay(Device device, SimpleMonthAdapter.CalendarDay day) {
        DayPickerView picker = (DayPickerView) device.find("calendar");
        for (int month = 0; month < picker.getAdapter().getItemCount(); month++) {
            picker.scrollToPosition(month);
            picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            picker.layout(0, 0, 1080, 1920);
            View cell = picker.findViewWithTag(day);
            if (cell != null) {
                cell.performClick();
                device.settle();
                return;
            }
        }
        fail("no day " + day.year + "-" + (day.month + 1) + "-" + day.day + " on the calendar");
    }

    /** Taps the shown one of the screen's views with this id (the verification steps share their ids). */
    static void tapShown(Device device, String idName) {
        int id = device.app().getResources().getIdentifier(idName, "id", device.app().getPackageName());
        View shown = shown(device.current().getWindow().getDecorView(), id);
        if (shown == null) {
            fail("no view " + idName + " shown");
        }
        shown.performClick();
        device.settle();
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
