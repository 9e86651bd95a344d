package com.quaralix.bailiangclient;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.quaralix.bailiangclient.ui.activity.EmergencyContactActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import host.Phones;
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
    /** The phone's contacts: one person, 李四, with the number 139 0000 0001. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"139 0000 0001"});
                return phones;
            }
            MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            people.addRow(new Object[]{"1", "李四"});
            return people;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Device device;
    private Store.User user;

    @Before
    public void setUp() {
        device = new Device();
        String phone = Phones.next();
        device.signIn(phone);
        user = device.server().store().userByPhone(phone);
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
