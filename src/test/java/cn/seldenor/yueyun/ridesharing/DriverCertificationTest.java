/*
 * Robolectric tests of driver certification, each on a fresh Device signed in with a new phone
 * number; the uid and phone are kept for admin calls and for signing in again. setUp opens the
 * driver tab and its certify screen. photograph feeds the camera through the camera.picture system
 * property, which tearDown clears. drivingLicence and certifyBoth chain these photos through both
 * certification screens back to MainActivity. The tests then answer the review with device.admin,
 * or store a freshly fetched profile, and check what the tab, personal centre and reauthentication
 * screen show.
 */
package cn.seldenor.yueyun.ridesharing;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthNextAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.ReauthenticationAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SelectCartypeAty;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import com.quaralix.bailiangclient.ui.activity.PersonalCenterAty;
import com.quaralix.bailiangclient.ui.activity.login.LoginActivity;
import com.quaralix.bailiangclient.ui.activity.login.PwdLoginActivity;
import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static cn.seldenor.yueyun.ridesharing.Rides.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Becoming a driver from the driver tab: the driving licence, then the vehicle licence, both
 * photographed and read by the recognition stand-in; the review's answer on the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverCertificationTest {
    private Device device;
    private int uid;
    private String phone;

    @Before
    public void setUp() throws IOException {
        device = new Device();
        phone = Phones.next();
        uid = device.signIn(phone);
        device.moveTo(22.5225, 113.9355);
        device.service("main_ridesharing");
        device.tap("main_expressbus");
        // The certify button is polled until it exists, because tapping right after the tab switch
        // could find no view.
        assertTrue(device.waitUntil(() -> device.find("driver_renzheng") != null));
        device.tap("driver_renzheng");
        assertTrue(device.current() instanceof DriverAuthAty);
    }

    @After
    public void tearDown() {
        device.closeAll();
        System.clearProperty("camera.picture");
    }

    /** The camera sees a card with these words printed on it; the view viewId takes its picture. */
    private void photograph(String viewId, String words) throws IOException {
        // createTempFile gives a new path on each call, so the front and back photos and their
        // word files never overwrite each other.
        File card = File.createTempFile("card", ".png");
        // Only the first four bytes of the PNG signature are written: a file marked as PNG, not a
        // full image.
        Files.write(card.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The printed words sit beside the picture, at the same path plus ".words", as UTF-8 JSON
        // whose keys name the card's fields.
        Files.write(new File(card.getPath() + ".words").toPath(), words.getBytes(StandardCharsets.UTF_8));
        // The property is set before the taps, so the picture taken on ocr_camera_take is this
        // card.
        System.setProperty("camera.picture", card.getPath());
        device.tap(viewId);
        device.tap("ocr_camera_take");
    }

    private void drivingLicence(String name) throws IOException {
        // Only 姓名 varies between callers. The 证号 value is the one the form must show afterwards,
        // and both dates are written as yyyyMMdd.
        String words = "{\"姓名\":\"" + name + "\",\"性别\":\"男\",\"证号\":\"110105199001011232\","
                + "\"初次领证日期\":\"20150301\",\"出生日期\":\"19900101\"}";
        photograph("driving_licence_home", words);
        // Waiting for the licence number proves the recognised fields reached the form before the
        // back side is photographed.
        assertTrue(device.waitUntil(() -> text(device, "driver_auth_driving_licence_1").equals("110105199001011232")));
        // The back side carries "{}", so no fields are recognised from it.
        photograph("driving_licence_back", "{}");
        // The first-licensing city is chosen in the city dialog; it reaches the request as
        // city_name.
        device.tap("nitial_accreditation_city_1");
        device.type("et_city", "深圳市");
        device.tap("btn_city_confirm");
    }

    /** Both steps through the screens; ends back on the tab. */
    private void certifyBoth() throws IOException {
        drivingLicence("王小明");
        assertEquals("王小明", text(device, "driver_auth_relaname_1"));
        device.tap("driver_auth_next");
        // driver_auth_next submits the first step. The drivinglicencecertify request is read only
        // once DriverAuthNextAty is current.
        assertTrue(device.screen(), device.waitUntil(() -> device.current() instanceof DriverAuthNextAty));
        JsonObject one = device.lastReceived("user/drivinglicencecertify");
        assertEquals("王小明", one.get("real_name").getAsString());
        assertEquals("110105199001011232", one.get("driving_license_number").getAsString());
        assertEquals("深圳市", one.get("city_name").getAsString());
        // The photo goes up as an object whose filename ends in .jpg, even though a PNG header was
        // fed to the camera.
        assertTrue(one.getAsJsonObject("driving_license_photo").get("filename").getAsString().endsWith(".jpg"));

        photograph("driving_xxz_home", "{\"号牌号码\":\"粤B·A1234\",\"所有人\":\"王小明\",\"品牌型号\":\"大众\","
                + "\"注册日期\":\"20180506\",\"发动机号码\":\"EA211\"}");
        assertTrue(device.waitUntil(() -> text(device, "driver_auth_next_updatequ").equals("粤B·A1234")));
        photograph("driving_xxz_back", "{}");
        device.tap("nitial_car_brand");
        assertTrue(device.current() instanceof SelectCartypeAty);
        // The brand screen opens with no rv_choice rows and a brand ListView whose adapter fills
        // later, so the test waits for five brands before clicking.
        assertTrue(device.waitUntil(() -> device.rows("rv_choice") == 0 && device.find("lv_brand") != null));
        android.widget.ListView brands = (android.widget.ListView) device.find("lv_brand");
        assertTrue(device.waitUntil(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 5));
        // performItemClick with a null view clicks the fifth brand (position 4, id 4). The choice
        // list then grows from three rows to four as each level is picked, ending with 丰田 卡罗拉 白色.
        brands.performItemClick(null, 4, 4);
        assertTrue(device.waitUntil(() -> device.rows("rv_choice") == 3));
        device.tapRow("rv_choice", 1);
        assertTrue(device.waitUntil(() -> device.rows("rv_choice") == 4));
        device.tapRow("rv_choice", 0);
        assertEquals("丰田 卡罗拉 白色", text(device, "nitial_car_brand"));
        device.tap("driver_auth_commit");

        // Committing the second step sends drivingpermitcertify and returns to MainActivity.
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity));
    }

    @Test
    public void bothLicencesAreSentAndTheTabWaitsForTheReview() throws IOException {
        certifyBoth();
        JsonObject two = device.lastReceived("user/drivingpermitcertify");
        assertEquals("粤B·A1234", two.get("licence_plate").getAsString());
        assertEquals("丰田 卡罗拉 白色", two.get("vehicle_brand").getAsString());
        assertEquals("EA211", two.get("engine_number").getAsString());
        // The slogan changes after the tab refreshes, so the pending-review text is polled rather
        // than read once.
        assertTrue(device.waitUntil(() -> "审核正在进行，请耐心等待".equals(text(device, "ridesharing_slogan"))));
    }

    @Test
    public void aPassedCertificationReadsCertifiedInThePersonalCentreOnceSignedInAgain() throws IOException {
        certifyBoth();
        // Both steps are given the value 1 for this uid. The user is then signed in again, by
        // phone and then password, so the personal centre reads the new state.
        device.admin("ride_review", "{\"uid\":" + uid + ",\"one\":1,\"two\":1}");
        device.open(LoginActivity.class);
        device.type("ed_phone", phone);
        device.tap("usertlogin_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof PwdLoginActivity));
        // The password screen reuses the ed_phone id for its password input.
        device.type("ed_phone", "123456");
        device.tap("login_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof MainActivity));
        device.tap("title_bar_left_menu");
        // The 500 ms pause lets the side menu open before its avatar is tapped.
        device.waitFor(500);
        device.tap("left_avatar");
        assertTrue(device.current() instanceof PersonalCenterAty);
        assertEquals("已认证", text(device, "car_authentication_status"));
    }

    @Test
    public void askingAboutTheReviewInThePersonalCentreKeepsTheEmptyProfile() throws IOException {
        certifyBoth();
        String token = (String) SPUtils.get(device.app(), "token", "");
        // The server's profile is stored as the "user" bean; blocking on the call makes it ready
        // before the personal centre opens.
        SPUtils.putBean(device.app(), "user", vellanix.ezcx.net.apublic.model.api.ApiModel.getInstance()
                .getpersonalinformation(uid, token).toBlocking().first().getData().getUser());
        device.tap("title_bar_left_menu");
        device.waitFor(500);
        device.tap("left_avatar");
        assertTrue(device.current() instanceof PersonalCenterAty);
        device.tap("car_authentication_status");
        assertTrue(device.waitUntil(() -> device.current() instanceof ReauthenticationAty));
        UserEntry.DataBean.UserBean stored = (UserEntry.DataBean.UserBean) SPUtils.getBean(device.app(), "user");
        // After going on to ReauthenticationAty, the stored user must still hold empty strings for
        // hometown and profession.
        assertEquals("", stored.getHometown());
        assertEquals("", stored.getProfession());
    }

    @Test
    public void anUnreadableLicenceLeavesTheFieldsToTypeAndANameThatIsNotChineseIsRefused() throws IOException {
        // The card's words are "{}", so nothing is recognised; the screen stays on DriverAuthAty
        // with the name left empty for typing.
        photograph("driving_licence_home", "{}");
        // A fixed 200 ms pause, since there is no field change to poll for.
        device.waitFor(200);
        assertTrue(device.current() instanceof DriverAuthAty);
        assertEquals("", text(device, "driver_auth_relaname_1"));

        // A recognised name "W" is refused with ralename_no_num; the typed Latin name "Wang" is
        // then refused with ralename_no_chinase.
        drivingLicence("W");
        device.tap("driver_auth_next");
        assertEquals(device.app().getString(R.string.ralename_no_num), ShadowToast.getTextOfLatestToast());
        device.type("driver_auth_relaname_1", "Wang");
        device.tap("driver_auth_next");
        assertEquals(device.app().getString(R.string.ralename_no_chinase), ShadowToast.getTextOfLatestToast());
        // The check passes if no licence request was recorded at all, or if the last one came from
        // a different uid; either way none was sent for this user.
        assertTrue(device.received("user/drivinglicencecertify").size() == 0
                || device.lastReceived("user/drivinglicencecertify").get("uid").getAsInt() != uid);
    }

    @Test
    public void aFailedReviewShowsTheStepsAndReopensTheFailedOne() throws IOException {
        certifyBoth();
        // The review gives the first step 2 and the second 1; the test expects the tab to offer
        // 查看原因 and the first step to reopen.
        device.admin("ride_review", "{\"uid\":" + uid + ",\"one\":2,\"two\":1}");
        // The app learns its user's states again when it reloads the user (sign-in, personal centre);
        // a load the home screen started before the review may still land over it.
        String token = (String) SPUtils.get(device.app(), "token", "");
        // Each attempt fetches and stores the profile, switches tabs away and back so the driver
        // tab redraws, pauses 200 ms and reads auth_nopass. waitUntil repeats the whole block
        // until the button reads 查看原因.
        assertTrue(device.waitUntil(() -> {
            SPUtils.putBean(device.app(), "user", vellanix.ezcx.net.apublic.model.api.ApiModel.getInstance()
                    .getpersonalinformation(uid, token).toBlocking().first().getData().getUser());
            device.tap("main_ridesharing");
            device.tap("main_expressbus");
            device.waitFor(200);
            return "查看原因".equals(text(device, "auth_nopass"));
        }));
        device.tap("auth_nopass");
        assertTrue(device.waitUntil(() -> device.current() instanceof ReauthenticationAty));
        assertEquals("王小明", text(device, "driver_relaname"));
        // driving_licence_message reopens DriverAuthAty with the "from" extra set to "update",
        // which the last assertion reads from its intent.
        device.tap("driving_licence_message");
        assertTrue(device.current() instanceof DriverAuthAty);
        assertEquals("update", device.current().getIntent().getStringExtra("from"));
    }
}
