/*
 * Tests for the address picker. start builds the launch intent with a mode and a city. Mode 1
 * returns the picked place as the activity result. Mode 3 saves the pick as the signed-in user's
 * home, both through user/setcommonaddress and in the stored user bean. rows counts the search
 * list, and tests wait on it because results arrive asynchronously. The last two tests chain a
 * home set in a separate screen, or in place, with a later pick.
 */
package vellanix.ezcx.net.apublic.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressActivityTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
    }

    private Intent start(int mode) {
        // The city extra comes back as RESULT_CITY. Mode 1 returns a pick, and mode 3 saves it as
        // home.
        return new Intent(device.app(), SelectAddressActivity.class).putExtra("mode", mode).putExtra("city", "深圳市");
    }

    private int rows() {
        return device.rows("rv_search");
    }

    @Test
    public void searchByKeywordAndPickReturnsThePlace() {
        Activity screen = device.open(start(1));
        // The test waits for the first list to fill before typing, so that the later one-row check
        // is about the search.
        assertTrue(device.waitUntil(() -> rows() > 1));

        // The user looks at the saved home a moment before searching on.
        device.waitFor(500);
        device.type("et_search", "公园");
        // The keyword 公园 gives exactly one row, 深圳湾公园.
        assertTrue(device.waitUntil(() -> rows() == 1));
        device.tapRow("rv_search", 0);

        // In mode 1 a row tap finishes the screen at once, with no wait needed. Mode 3 has to wait
        // for the save.
        assertTrue(screen.isFinishing());
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(screen).getResultCode());
        Intent picked = shadowOf(screen).getResultIntent();
        assertEquals("深圳湾公园", picked.getStringExtra(SelectAddressActivity.RESULT_ADDRESS));
        assertEquals("深圳市", picked.getStringExtra(SelectAddressActivity.RESULT_CITY));
        assertEquals("0755", picked.getStringExtra(SelectAddressActivity.RESULT_CITYCODE));
        // A latitude above 22 is a range check on a point in Shenzhen, around 22.5.
        assertTrue(picked.getDoubleExtra(SelectAddressActivity.RESULT_LAT, 0) > 22);
    }

    @Test
    public void homeModeSavesThePickedPlaceAsHome() {
        device.signIn(Phones.next());
        Activity screen = device.open(start(3));
        // In home mode the home and company shortcut row is hidden.
        assertEquals(View.GONE, screen.findViewById(vellanix.ezcx.net.apublic.R.id.ll_home_company_address).getVisibility());
        device.type("et_search", "深圳北站");
        assertTrue(device.waitUntil(() -> rows() == 1));
        device.tapRow("rv_search", 0);

        // Mode 3 finishes only after the save, so the test waits.
        assertTrue(device.waitUntil(screen::isFinishing));
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(screen).getResultCode());
        JsonObject sent = device.lastReceived("user/setcommonaddress");
        // address_code 0 marks the entry as home.
        assertEquals(0, sent.get("address_code").getAsInt());
        assertEquals("深圳北站", sent.get("address").getAsString());
        // The locally stored user bean also holds the new home, and it is its only common address.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(device.app(), "user");
        List<CommonAddressBean> saved = user.getCommon_address();
        assertEquals(1, saved.size());
        assertEquals("深圳北站", saved.get(0).getAddress());
        assertEquals(0, saved.get(0).getAddress_code());
    }

    @Test
    public void savedHomeIsOfferedAndReturnedWithoutSearching() {
        device.signIn(Phones.next());
        // The first screen sets the home; the second one, opened afterwards, must offer it.
        Activity setter = device.open(start(3));
        device.type("et_search", "深圳北站");
        assertTrue(device.waitUntil(() -> rows() == 1));
        device.tapRow("rv_search", 0);
        assertTrue(device.waitUntil(setter::isFinishing));

        Activity screen = device.open(start(1));
        // A later mode-1 screen shows the saved home in tv_home.
        assertTrue(((TextView) device.find("tv_home")).getText().toString().contains("深圳北站"));
        device.tap("tv_home");

        // No wait is needed here, because tapping the saved home returns it at once.
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(screen).getResultCode());
        assertEquals("深圳北站", shadowOf(screen).getResultIntent().getStringExtra(SelectAddressActivity.RESULT_ADDRESS));
    }

    @Test
    public void homeSetInPlaceThenTheNextPickIsReturned() {
        device.signIn(Phones.next());
        Activity screen = device.open(start(1));
        // With no home saved yet, tapping tv_home moves into setting one, and the screen stays
        // open.
        device.tap("tv_home");
        device.type("et_search", "深圳北站");
        assertTrue(device.waitUntil(() -> rows() == 1));
        device.tapRow("rv_search", 0);
        // After the pick, the same screen stays open and tv_home now names the new home.
        assertTrue(device.waitUntil(() -> device.text("tv_home").contains("深圳北站")));

        // The user looks at the saved home a moment before searching on.
        device.waitFor(500);
        device.type("et_search", "公园");
        // The test waits both for the single search row and for the start field to read 深圳湾公园.
        assertTrue(device.waitUntil(() -> rows() == 1 && device.text("tv_address_start").equals("深圳湾公园")));
        device.tapRow("rv_search", 0);

        assertTrue(device.waitUntil(screen::isFinishing));
        assertEquals(SelectAddressActivity.RESULT_SELECTED, shadowOf(screen).getResultCode());
        assertEquals("深圳湾公园", shadowOf(screen).getResultIntent().getStringExtra(SelectAddressActivity.RESULT_ADDRESS));
    }
}
