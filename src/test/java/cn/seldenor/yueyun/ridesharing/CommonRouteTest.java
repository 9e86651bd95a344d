/*
 * Robolectric tests of a passenger's common routes, each on a fresh Device signed in with a new
 * phone number and moved to the position the routes start from. A route is made in one of two
 * ways: through AddCommonRouteAty, or by addRoute, which calls RideModel directly and blocks for
 * the reply. Drivers made with Rides.Driver are cancelled in tearDown after the screens close. The
 * tests read what the app sent through device.lastReceived and what the lists show through
 * Rides.rowsText.
 */
package cn.seldenor.yueyun.ridesharing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralix.bailiangclient.pickerView.lib.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.InviteDriverActivity;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static cn.seldenor.yueyun.ridesharing.Rides.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A passenger's common routes: adding one, finding drivers along it, changing and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRouteTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
        device.signIn(Phones.next());
        device.moveTo(22.5225, 113.9355);
    }

    @After
    public void tearDown() {
        device.closeAll();
        Rides.Driver.cancelAll();
    }

    /** Today at 12:00, in seconds. */
    private static long noon() {
        // Calendar.getInstance is the current moment in the default time zone. Only hour, minute
        // and second are reset, so leftover milliseconds (say 12:00:00.750) are dropped by the
        // integer division by 1000.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    /** A route of the signed-in passenger to 深圳北站 at 08:00, labelled 上班, added through the app's model. */
    private void addRoute() {
        // uid and token are read back from the preferences stored at sign-in. The defaults 0 and
        // "" are returned only if nothing was stored under these keys.
        int uid = (int) SPUtils.get(device.app(), "uid", 0);
        String token = (String) SPUtils.get(device.app(), "token", "");
        // 4 * 3600 seconds before noon is 08:00 today, the start time the route is saved with.
        long eight = noon() - 4 * 3600;
        // toBlocking().first() waits for the server's reply, so the route exists before the test
        // opens any screen that lists it.
        RideModel.getInstance().addCommonroute(uid, token, 22.522535, 113.935456, "腾讯滨海大厦", 22.609728, 114.029963, "深圳北站",
                eight, "上班", 0, -1, "440305", "440309").toBlocking().first();
    }

    @Test
    public void anAddedRouteShowsOnTheTabAndFindsTheDriversAlongIt() {
        // The driver publishes for noon today; the last assertion expects this driver's nickname
        // among the drivers found along the new route.
        Rides.Driver driver = new Rides.Driver(device).publishes(noon());
        device.service("main_ridesharing");
        device.tap("add_common_route");
        assertTrue(device.current() instanceof AddCommonRouteAty);
        // The start address is filled from the device position after the screen opens, so the test
        // waits for it before choosing the destination.
        assertTrue(device.waitUntil(() -> text(device, "tv_start_address").contains("腾讯滨海大厦")));
        device.tap("tv_end_address");
        device.type("et_city", "深圳市");
        device.tap("btn_city_confirm");
        device.type("et_search", "深圳北站");
        // The search must narrow to exactly one row before row 0 is tapped; otherwise a different
        // place could be picked.
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);
        device.tap("tv_time");
        ((WheelView) device.find("options1")).setCurrentItem(12);
        device.tap("btnSubmit");
        device.type("tv_remark", "看展");
        device.tap("add_route_commit");

        // Both conditions are polled together: the tab must be back and the route list must
        // already show the new destination.
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity
                && Rides.rowsText(device, "rv_common_route").contains("深圳北站")));
        JsonObject sent = device.lastReceived("route/addcommonroute");
        assertEquals("440309", sent.get("destination_adcode").getAsString());
        device.tapRow("rv_common_route", 0);
        assertTrue(device.current() instanceof SearchCommonDriverRouteAty);
        // device.screen() is the failure message, so a timed-out wait prints what was on screen.
        assertTrue(device.screen(), device.waitUntil(() -> Rides.rowsText(device, "rv_fellow").contains(driver.nickname)));
    }

    @Test
    public void aDriverAlongARouteIsInvitedWithTheRoutesPlaces() {
        // Here the driver's time equals the route's 08:00 (noon minus four hours), and the driver
        // must show up in rv_fellow for that route.
        Rides.Driver driver = new Rides.Driver(device).publishes(noon() - 4 * 3600);
        addRoute();
        device.service("main_ridesharing");
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_common_route").contains("深圳北站")));
        device.tapRow("rv_common_route", 0);
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_fellow").contains(driver.nickname)));
        // The tap goes to tv_invite inside the row whose text has the driver's nickname, not to a
        // fixed position.
        Rides.tapInRow(device, "rv_fellow", driver.nickname, "tv_invite");
        assertTrue(device.current() instanceof InviteDriverActivity);
        device.tap("tv_confirm");
        device.tap("btnSubmit");
        // The invite screen shows each place followed by two spaces and a district name; the wait
        // allows for the text to arrive after the confirm taps.
        assertTrue(device.screen(), device.waitUntil(() -> text(device, "tv_start").equals("腾讯滨海大厦  南山区")));
        assertEquals("深圳北站  龙华区", text(device, "tv_end"));
    }

    @Test
    public void aSavedRouteIsPublishedWithItsCities() {
        addRoute();
        device.service("main_ridesharing");
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_common_route").contains("深圳北站")));
        device.tapRow("rv_common_route", 0);
        device.tap("issue_route");
        // issue_route opens the publish form prefilled from the saved route, with city and place
        // joined by " · ".
        assertEquals("深圳市 · 深圳北站", text(device, "tv_end_address"));
        device.tap("tv_start_time");
        // btnSubmit is tapped three times in a row for the pickers opened from tv_start_time.
        // Publishing then waits until tv_carpool has text.
        device.tap("btnSubmit");
        device.tap("btnSubmit");
        device.tap("btnSubmit");
        assertTrue(device.waitUntil(() -> !text(device, "tv_carpool").isEmpty()));
        Rides.publish(device);
        JsonObject sent = device.lastReceived("stroke/publishStroke");
        // Neither value is typed on this form; both come from the saved route, as the test's name
        // states.
        assertEquals("0755", sent.get("origin_citycode").getAsString());
        assertEquals("深圳市", sent.get("destination_city").getAsString());
    }

    @Test
    public void changingARouteKeepsItsTimeAndTakesTheNewStart() {
        addRoute();
        // This is the start time the route was saved with. After only the start is changed, the
        // resent request must carry the same value.
        long time = device.lastReceived("route/addcommonroute").get("start_time").getAsLong();
        device.open(CommonRouteAty.class);
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_order").contains("上班")));
        // route_update inside the 上班 row opens AddCommonRouteAty for that route instead of an
        // empty one.
        Rides.tapInRow(device, "rv_order", "上班", "route_update");
        assertTrue(device.current() instanceof AddCommonRouteAty);
        // the start can be picked once the screen knows where the device is
        assertTrue(device.waitUntil(() -> text(device, "tv_start_address").contains(" · ")));
        device.tap("tv_start_address");
        device.type("et_city", "深圳市");
        device.tap("btn_city_confirm");
        device.type("et_search", "世界之窗");
        assertTrue(device.waitUntil(() -> device.rows("rv_search") == 1));
        device.tapRow("rv_search", 0);
        // The change is sent through the same route/addcommonroute endpoint as a new route; the
        // assertions below tell the two apart by route_id.
        device.tap("add_route_commit");

        assertTrue(device.waitUntil(() -> device.current() instanceof CommonRouteAty));
        JsonObject sent = device.lastReceived("route/addcommonroute");
        assertEquals("世界之窗", sent.get("origin").getAsString());
        assertEquals(time, sent.get("start_time").getAsLong());
        assertEquals("上班", sent.get("label").getAsString());
        assertTrue(sent.has("route_id"));
    }

    @Test
    public void aRouteDeletedFromItsSwipeMenuLeavesTheList() {
        addRoute();
        device.open(CommonRouteAty.class);
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 1));
        // The rv_order view is cast to SwipeMenuRecyclerView so that its right menu can be opened
        // from code rather than by a swipe gesture.
        com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView list = (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) Rides.laidOut(device, "rv_order");
        list.smoothOpenRightMenu(0);
        // The first menu item is found inside the row's item view by its tag swipe_menu_0 and
        // clicked, which raises the confirmation dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewWithTag("swipe_menu_0").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete is confirmed with BUTTON_NEGATIVE. The test then expects the list to empty
        // and a route/deleteroute request carrying route_id.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 0));
        assertTrue(device.lastReceived("route/deleteroute").has("route_id"));
    }
}
