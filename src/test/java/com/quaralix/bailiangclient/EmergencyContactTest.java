package com.quaralix.bailiangclient;

import com.quaralix.bailiangclient.ui.activity.EmergencyContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import stubserver.Store;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Emergency contacts: the home asks for one when there is none, a contact is picked from the
 * phone's contacts, marked and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest {
    private Device device;
    private Store.User user;

    @Before
    public void setUp() {
        device = new Device();
        user = Home.signIn(device);
        NetConfig.isShowFirst = false; // the first home since the app started
    }

    @Test
    public void homeAsksForAContactWhichIsPickedMarkedAndDeleted() {
        Home.serverAsNew(device);
        device.home();
        assertTrue(Home.firstHomePrompt(device));
        device.tap("btn_setting");
        assertTrue(device.current() instanceof EmergencyContactActivity);
        device.tap("tv_add_contact");
        device.pick("李四", "139 0000 0001");
        assertTrue(device.waitUntil(() -> device.rows("rv_contact") == 1));
        assertEquals("13900000001", user.emergencyContacts.get(0).get("contact_phone").getAsString());
        assertEquals("李四", device.text("tv_contact_name"));

        device.tap("tv_contact_name");
        assertTrue(device.waitUntil(() -> user.emergencyContacts.get(0).get("checked").getAsInt() == 1));
        // The screen loads the list again after the mark; a delete before that list lands is undone by it.
        assertTrue(device.waitUntil(() -> shadowOf(device.find("iv_select").getBackground()).getCreatedFromResId() == R.mipmap.icon_choice_on));
        device.swipeRow("rv_contact", 0);
        device.tapText(device.app().getString(R.string.delete));
        assertTrue(device.waitUntil(() -> user.emergencyContacts.isEmpty()));
        assertTrue(device.waitUntil(() -> device.find("rv_contact") == null));
    }
}
