package com.quaralix.bailiangclient;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.quaralix.bailiangclient.ui.activity.EmergencyContactActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Contacts;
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
        ContentValues row = new ContentValues(); // the phone's contacts: 李四, 139 0000 0001
        row.put(ContactsContract.Contacts._ID, "1");
        row.put(ContactsContract.Contacts.DISPLAY_NAME, "李四");
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "139 0000 0001");
        Contacts.row = row;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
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
        Activity screen = device.current();
        shadowOf(screen).receiveResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        assertTrue(device.waitUntil(() -> device.rows("rv_contact") == 1));
        assertEquals("13900000001", user.emergencyContacts.get(0).get("contact_phone").getAsString());
        assertEquals("李四", device.text("tv_contact_name"));

        device.tap("tv_contact_name");
        assertTrue(device.waitUntil(() -> user.emergencyContacts.get(0).get("checked").getAsInt() == 1));
        ((SwipeMenuRecyclerView) device.find("rv_contact")).smoothOpenRightMenu(0); // a swipe to the left
        device.tapText(device.app().getString(R.string.delete));
        assertTrue(device.waitUntil(() -> user.emergencyContacts.isEmpty()));
        assertTrue(device.waitUntil(() -> device.find("rv_contact") == null));
    }
}
