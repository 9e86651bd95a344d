/*
 * Robolectric tests of identity authentication opened from the personal centre for a new user.
 * Helpers take each photo through the camera screen and fill the ID card step; the first test then
 * completes the licence step and checks the upload and the review screens, while the others show
 * the face check rejecting a wrong number and step one refusing a missing card side.
 */
package cn.seldenor.share;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.quaralix.bailiangclient.pickerView.lib.WheelView;

import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.ui.activity.PersonalCenterAty;
import cn.seldenor.share.ui.activity.ReauthenticationAty;
import cn.seldenor.share.ui.activity.WaitingVerifyActivity;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Identity authentication from the personal centre: the ID card photos (OCR camera stand-in), the
 * face check (stand-in), the driving licence and the upload for review.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthenticationTest {
    private Device device;
    private Sharing user;

    @Before
    public void setUp() {
        device = new Device();
        // The user is not certified yet, so the personal centre leads to the authentication
        // screen.
        user = new Sharing(device);
        device.open(PersonalCenterAty.class);
        device.tap("left_authentication");
        assertTrue(device.current() instanceof ModifyIdentityAuthenticationActivity);
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    /**
     * Taps a photo slot, takes the picture on the camera screen and waits to be back on the
     * authentication screen.
     */
    private void photo(String id) {
        device.tap(id);
        device.tap("ocr_camera_take");
        assertTrue(device.waitUntil(() -> device.current() instanceof ModifyIdentityAuthenticationActivity));
    }

    private void idCard(String number) {
        photo("authentication_identity_card_zm");
        photo("authentication_identity_card_fm");
        device.type("authentication_name", "张三");
        device.type("authentication_idcard", number);
        device.tap("authentication_commit");
    }

    @Test
    public void identityAndLicenceGoForReview() {
        // This number passes the face check; the one in wrongIdNumberFailsTheFaceCheck differs
        // only in its last character and is rejected.
        idCard("11010519491231002X");
        assertTrue(device.waitUntil(() -> device.find("authentication_licence_zm") != null));
        photo("authentication_licence_zm");
        photo("authentication_licence_fm");
        device.tap("authentication_first_date");
        ((WheelView) device.find("options1")).setCurrentItem(60); // 2010 in 1950..2050
        device.tap("btnSubmit");
        device.tap("authentication_end_date");
        ((WheelView) device.find("options1")).setCurrentItem(80);
        device.tap("btnSubmit");
        device.type("authentication_driving_type", "C1");
        device.tap("authentication_commit");

        assertTrue(device.waitUntil(() -> device.current() instanceof WaitingVerifyActivity));
        JsonObject sent = device.lastReceived("shared/identityCertify");
        assertEquals("张三", sent.get("identity_name").getAsString());
        assertEquals("11010519491231002X", sent.get("identity_number").getAsString());
        assertEquals("C1", sent.get("allow_model").getAsString());
        assertTrue(sent.get("licence_start_time").getAsString().startsWith("2010"));
        assertTrue(sent.get("licence_end_time").getAsString().startsWith("2030"));
        // Each of the four photos goes up as an object whose size is above 0.
        for (String photo : new String[]{"identity_front", "identity_back", "driving_main", "driving_minor"}) {
            assertTrue(photo, sent.get(photo).getAsJsonObject().get("size").getAsLong() > 0);
        }
        // After the upload is accepted, the stored user's shared_certify reads 3.
        assertEquals(3, user.user().getShared_certify());

        device.tap("under_review_commit");
        assertTrue(device.current() instanceof ReauthenticationAty);
    }

    @Test
    public void wrongIdNumberFailsTheFaceCheck() {
        idCard("110105194912310021");

        assertTrue(device.waitUntil(() -> device.find("tv_prompt_desc") != null));
        assertEquals("身份证号码有误", user.text("tv_prompt_desc"));
        // The licence step never appears after a failed face check.
        assertTrue(device.find("authentication_licence_zm") == null);
    }

    @Test
    public void stepOneAsksForBothSidesOfTheCard() {
        photo("authentication_identity_card_zm");
        // Only the front of the card is taken, so the commit is refused with a toast asking for
        // the back.
        device.tap("authentication_commit");

        assertEquals("请上传身份证反面", ShadowToast.getTextOfLatestToast());
    }
}
