/*
 * Drives the ride-sharing social screens on a Robolectric host through a Device, which signs users
 * in, taps views by their id names, waits on conditions and records the request bodies the server
 * received. Each test gets a new Device in setUp. tearDown closes its screens and calls
 * Rides.Driver.cancelAll(), so one test's open activities or published trips do not carry into the
 * next. Assertions check both what the screens show and what was sent, such as user/concern and
 * stroke/publishStrokeList.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.seldenor.yueyun.ridesharing.ui.activity.ConvernedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.FollowerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverRouteAty;
import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;

import static cn.seldenor.yueyun.ridesharing.Rides.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Following carpoolers from their homepage, the follow lists, and one's trips in both roles.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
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
    public void inviteFriendsOnThePassengerTabSharesTheServersText() {
        device.signIn(Phones.next());
        device.service("main_ridesharing");
        device.tap("ridesharing_tjyj");
        // device.shared() gives the intent the tap handed out for sharing; its EXTRA_TEXT must
        // contain the phrase the server's invite text carries.
        assertTrue(device.shared().getStringExtra(Intent.EXTRA_TEXT).contains("推荐你用百良出行"));
    }

    @Test
    public void aFollowedDriverIsListedAndCanBeUnfollowed() {
        device.signIn(Phones.next());
        // other is the user to be followed; its id opens the homepage below, and its nickname is
        // what every later list check looks for.
        UserEntry.DataBean.UserBean other = device.register(Phones.next()).getData().getUser();
        device.open(new Intent(device.app(), MyHomepageAty.class).putExtra("user_id", other.getId()).putExtra("type", 1));
        // The homepage loads asynchronously, so the test polls until tv_name shows the other
        // user's nickname before it taps the follow button.
        assertTrue(device.waitUntil(() -> other.getNickname().equals(text(device, "tv_name"))));
        device.tap("tv_concern");
        // Once the follow goes through, tv_concern's text changes to "已关注".
        assertTrue(device.waitUntil(() -> "已关注".equals(text(device, "tv_concern"))));
        device.back();

        device.service("main_ridesharing");
        device.tap("ridesharing_my_homepage");
        assertTrue(device.waitUntil(() -> text(device, "tv_counts").startsWith("关注 1")));
        device.tap("tv_counts");
        assertTrue(device.current() instanceof FollowerAty);
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_order").contains(other.getNickname())));
        device.tap("tv_myconcerned");
        assertTrue(device.current() instanceof ConvernedAty);
        assertTrue(device.waitUntil(() -> Rides.rowsText(device, "rv_order").contains(other.getNickname())));
        // Unfollows from the followed list by tapping tv_concern inside the row whose text holds
        // the nickname. The row count must then drop to zero, and the last user/concern request
        // must carry type 0.
        Rides.tapInRow(device, "rv_order", other.getNickname(), "tv_concern");
        assertTrue(device.waitUntil(() -> device.rows("rv_order") == 0));
        assertEquals(0, device.lastReceived("user/concern").get("type").getAsInt());
    }

    @Test
    public void theDriverTabsScheduleShowsTheTripsOfBothRoles() {
        // The signed-in driver's own trip, published through the app's model.
        new Rides.Driver(device, Rides.signInDriver(device)).publishes(System.currentTimeMillis() / 1000 + 3600);
        device.tap("main_ridesharing");
        device.tap("main_expressbus");
        // published_schedule is looked up by polling because it may appear only after the tab has
        // loaded.
        assertTrue(device.waitUntil(() -> device.find("published_schedule") != null));
        device.tap("published_schedule");
        assertTrue(device.current() instanceof PassengerAndDriverRouteAty);
        ViewPager pages = (ViewPager) device.find("viewpager");
        // Index 1 selects the pager's second page.
        pages.setCurrentItem(1);
        // Each poll scans every attached child of the pager, because the pager keeps neighbouring
        // pages attached and the child index is not tied to the page index. The first list with
        // exactly one row is measured 1080 wide and at most 1920 tall, then laid out, so its rows
        // are bound as views before their texts are searched for "深圳北站".
        assertTrue(device.waitUntil(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                RecyclerView list = pages.getChildAt(i).findViewById(R.id.rv_order);
                if (list.getAdapter() != null && list.getAdapter().getItemCount() == 1) {
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                    list.layout(0, 0, 1080, list.getMeasuredHeight());
                    return device.textsOf(list).contains("深圳北站");
                }
            }
            return false;
        }));
        // Both tabs load their page; the driver tab asks for the driver's trips.
        boolean driverAsked = false;
        for (com.google.gson.JsonElement body : device.received("stroke/publishStrokeList")) {
            // The OR runs over every stroke/publishStrokeList body, so a single request with
            // is_driver 1 among the tabs' requests is enough.
            driverAsked |= body.getAsJsonObject().get("is_driver").getAsInt() == 1;
        }
        assertTrue(driverAsked);
    }
}
