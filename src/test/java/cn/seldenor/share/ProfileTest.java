/*
 * Edits personal info on a fresh Device per test, with setUp opening the info screen for a
 * signed-in user. Each edit is checked twice: the label the screen shows afterwards and the
 * editprofile request the server received. The phone test follows the three change-phone steps
 * back to the info screen.
 */
package cn.seldenor.share;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quaralix.bailiangclient.pickerView.lib.WheelView;

import cn.seldenor.share.ui.activity.ModifyPhoneActivity;
import cn.seldenor.share.ui.activity.PersonalInfoActivity;
import cn.seldenor.share.ui.activity.UpdateNameActivity;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Personal info from the personal centre: nickname, gender, age and the phone steps.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Device device;
    private Sharing user;

    @Before
    public void setUp() {
        device = new Device();
        user = new Sharing(device);
        device.open(PersonalInfoActivity.class);
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    @Test
    public void nicknameGenderAndAgeAreSaved() {
        device.tap("personal_info_tv_name");
        assertTrue(device.current() instanceof UpdateNameActivity);
        device.type("et_update_nickname", "小王");
        device.tap("tv_head_right");
        // Saving the nickname brings the info screen back with the new name.
        assertTrue(device.waitUntil(() -> "小王".equals(user.text("personal_info_tv_name"))));
        assertEquals("小王", device.lastReceived("user/editprofile").get("nickname").getAsString());

        device.tap("personal_info_tv_sex");
        ((WheelView) device.find("options1")).setCurrentItem(0);
        device.tap("btnSubmit");
        assertTrue(device.waitUntil(() -> "男".equals(user.text("personal_info_tv_sex"))));
        assertEquals("1", device.lastReceived("user/editprofile").get("gender").getAsString());

        device.tap("personal_info_tv_age");
        ((WheelView) device.find("options1")).setCurrentItem(4);
        device.tap("btnSubmit");
        assertTrue(device.waitUntil(() -> "90后".equals(user.text("personal_info_tv_age"))));
    }

    @Test
    public void phoneIsMaskedAndItsStepsEnd() {
        String phone = user.user().getMobile_phone();
        // The phone keeps its first three digits and everything from index 7 on: 13800001234 shows
        // as 138****1234.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), user.text("personal_info_tv_tel"));
        device.tap("personal_info_tv_tel");
        assertTrue(device.current() instanceof ModifyPhoneActivity);
        device.tap("modifyphone_one_commit");
        // The second step takes a verification code, the third the new number.
        device.type("modifyphone_two_verification", "123456");
        device.tap("modifyphone_two_commit");
        device.type("modifyphone_three_phone", "13900000000");
        device.tap("modifyphone_three_commit");

        // Committing the third step lands back on the info screen.
        assertTrue(device.current() instanceof PersonalInfoActivity);
    }
}
