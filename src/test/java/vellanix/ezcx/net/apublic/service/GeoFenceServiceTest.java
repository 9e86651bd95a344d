/*
 * Tests for a geofence service, run under Robolectric. Each test sets up the zones through the
 * simulated device's admin hook, places the phone and starts the service. It then collects every
 * GeoFence the service posts on the default EventBus. The subscriber appends to a shared list, and
 * tests clear that list between phases, so later assertions see only the posts made after a move.
 * A posted zone is read back by parsing the fence's custom id as JSON. tearDown destroys the
 * service, so each test must build it.
 */
package vellanix.ezcx.net.apublic.service;

import com.amap.api.fence.GeoFence;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import host.Device;
import vellanix.ezcx.net.apublic.model.entity.GeoFenceBean;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The scan-zone fences: the service loads them from the server and tells the app (EventBus)
 * which fence the phone is in, or an empty fence when it is in none.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoFenceServiceTest {
    /**
     * Holds every fence posted since the last clear. Posts come after the service has done its
     * work, so tests poll this list through device.waitUntil instead of reading it once.
     */
    private final List<GeoFence> posted = new ArrayList<>();
    private Device device;
    private ServiceController<GeoFenceService> service;

    @Subscribe
    public void onFence(GeoFence fence) {
        posted.add(fence);
    }

    @Before
    public void setUp() {
        device = new Device();
        // Registration comes before any test starts the service, so the first post cannot be
        // missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Relies on the test having assigned service; the field is only set inside the tests.
        service.destroy();
    }

    private GeoFenceBean.DataBean zoneOf(GeoFence fence) {
        // The zone travels as JSON in the custom id. The empty fence posted on leaving every zone
        // has a null custom id.
        return JsonUtils.parseJsonToBean(fence.getCustomId(), GeoFenceBean.DataBean.class);
    }

    @Test
    public void enteringAZonePostsItAndLeavingPostsAnEmptyFence() {
        // The location string is "longitude,latitude", the reverse of moveTo's (lat, lon) order.
        // As the second test's distances show, range is in kilometres.
        device.admin("fences", "[{\"formatted_address\":\"深圳北站扫码上车点\",\"location\":\"114.0295,22.6093\",\"range\":0.3}]");
        // The phone is about 78 m north and 51 m east of the zone centre, roughly 93 m away, which
        // is inside the 0.3 km range.
        device.moveTo(22.6100, 114.0300);
        service = Robolectric.buildService(GeoFenceService.class).create();

        // Each poll advances the clock by 100 ms, so the service's location checks get to run
        // while the test waits.
        assertTrue(device.waitUntil(() -> { device.waitFor(100); return !posted.isEmpty(); }));
        // The test takes the latest post, since more than one may arrive during the wait.
        GeoFence entered = posted.get(posted.size() - 1);
        assertEquals(GeoFence.STATUS_IN, entered.getStatus());
        assertEquals("深圳北站扫码上车点", zoneOf(entered).formatted_address);

        posted.clear();
        // Shenzhen Bay is about 13 km from the zone centre, well outside it.
        device.moveTo(22.5203, 113.9510);
        // Waiting two check intervals guarantees at least one full check after the move.
        device.waitFor(2 * com.amap.api.fence.GeoFenceClient.CHECK_INTERVAL);
        assertEquals(1, posted.size());
        assertNull(posted.get(0).getCustomId());
    }

    @Test
    public void amongSeveralZonesTheNearestIsPostedAndLeavingItTheOther() {
        // Both zones have a 2 km range, and their centres are a couple of hundred metres apart, so
        // they overlap.
        device.admin("fences", "[{\"formatted_address\":\"远\",\"location\":\"114.0295,22.6093\",\"range\":2},"
                + "{\"formatted_address\":\"近\",\"location\":\"114.0310,22.6100\",\"range\":2}]");
        // The phone is about 15 m from 近 and about 190 m from 远, so it is inside both. The nearer
        // one, 近, must win.
        device.moveTo(22.6101, 114.0311);
        // The stored last position is seeded with the same point as the simulated fix, as strings.
        SPUtils.put(device.app(), "lat", "22.6101");
        SPUtils.put(device.app(), "lon", "114.0311");
        service = Robolectric.buildService(GeoFenceService.class).create();

        assertTrue(device.waitUntil(() -> { device.waitFor(100); return !posted.isEmpty(); }));
        assertEquals("近", zoneOf(posted.get(posted.size() - 1)).formatted_address);

        // Out of 近 only (2.07 km from it, 1.9 km from 远).
        posted.clear();
        device.moveTo(22.6016, 114.0130);
        device.waitFor(2 * com.amap.api.fence.GeoFenceClient.CHECK_INTERVAL);
        // Polls after the fixed wait, because the post for the remaining zone can come later.
        assertTrue(device.waitUntil(() -> !posted.isEmpty()));
        // The zone that still contains the phone is posted, not the empty fence.
        assertEquals("远", zoneOf(posted.get(posted.size() - 1)).formatted_address);
    }
}
