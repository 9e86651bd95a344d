/*
 * Drives each way into an account through the sign-in screens, against the stub server. A known
 * phone goes to the password screen. An unknown phone, or a forgotten password, goes through the
 * slide check to the SMS-code screen. The test reads the code from the server's admin endpoint and
 * types it in. That code leads to sign-in, to setting a first password, or to replacing a
 * forgotten one. signedInAs is the common end check: the server knows the phone, and the device
 * holds the same token the server issued.
 */
package com.quaralix.bailiangclient;

import com.quaralix.bailiangclient.ui.activity.login.CodeLoginActivity;
import com.quaralix.bailiangclient.ui.activity.login.ForgetPwdActivity;
import com.quaralix.bailiangclient.ui.activity.login.LoginActivity;
import com.quaralix.bailiangclient.ui.activity.login.PwdLoginActivity;
import com.quaralix.bailiangclient.ui.activity.login.SettingPwdActivity;
import com.quaralix.bailiangclient.ui.activity.login.ValidationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import host.Device;
import host.Phones;
import stubserver.Store;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.SwipeCaptchaView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Signing in through the sign-in screens (the Router's "app.LoginActivity"): with the password,
 * with an SMS code after the slide check (which also registers a new phone), setting the password
 * of an account that has none, and with a new password after a forgotten one.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
    }

    /** An account on the server (password 123456) that this device is not signed in to. */
    private String account() {
        // Signing in creates the account on the server; clearing the preferences file then drops
        // only the device's session, so the account still exists but this device is signed out.
        String phone = Phones.next();
        device.signIn(phone);
        device.app().getSharedPreferences(SPUtils.FILE_NAME, 0).edit().clear().commit();
        return phone;
    }

    private boolean toast(String text) {
        // These screens show literal text rather than string resources, so the expected toast is
        // compared as a string.
        return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    private boolean signedInAs(String phone) {
        // a new phone's account is opened only when its code sign-in reaches the server
        Store.User user = device.server().store().userByPhone(phone);
        // All three conditions are required: the user exists on the server, the local isLogin flag
        // is set, and the local token equals the server's, so a stale token fails.
        return user != null && (boolean) SPUtils.get(device.app(), "isLogin", false)
                && user.token != null && user.token.equals(SPUtils.get(device.app(), "token", ""));
    }

    /** Where the slide check put its gap, once its picture has loaded (the device's time goes on meanwhile). */
    private int gap() throws ReflectiveOperationException {
        // The gap position is private to SwipeCaptchaView and reads as negative until the picture
        // has loaded.
        Field field = SwipeCaptchaView.class.getDeclaredField("mGapLeft");
        field.setAccessible(true);
        SwipeCaptchaView view = (SwipeCaptchaView) device.find("swipecapt");
        // The test polls at most 50 times with 200 ms each, so the picture gets up to 10 s of
        // device time to load; the assert then fails if it never loaded.
        for (int i = 0; i < 50 && field.getInt(view) < 0; i++) {
            device.waitFor(200);
        }
        assertTrue(field.getInt(view) >= 0);
        return field.getInt(view);
    }

    private void passSlideCheck() throws ReflectiveOperationException {
        // The gap is read before sliding; a slide to 0 first shows the failure toast, and only the
        // slide to the real gap passes.
        int gap = gap();
        device.slide("seekbar", 0);
        assertTrue(toast("验证失败，请重试"));
        device.slide("seekbar", gap);
    }

    private String smsCode(String phone) {
        // The admin endpoint returns the last code the server sent to this phone, so no SMS is
        // needed.
        return device.admin("sms?mobile_phone=" + phone, null).get("code").getAsString();
    }

    @Test
    public void passwordSignInTellsAnEmptyPhoneAndAWrongPassword() {
        String phone = account();
        device.open(LoginActivity.class);
        device.tap("usertlogin_commit");
        // An empty phone is rejected on the spot, with no request.
        assertTrue(toast("手机号不能为空"));

        device.type("ed_phone", phone);
        device.tap("usertlogin_commit");
        // An existing account goes straight to the password screen, where the password field
        // reuses the ed_phone id.
        assertTrue(device.waitUntil(() -> device.current() instanceof PwdLoginActivity));
        device.type("ed_phone", "654321");
        device.tap("login_commit");
        assertTrue(device.waitUntil(() -> toast("密码错误")));
        // A wrong password keeps the user on the password screen.
        assertTrue(device.current() instanceof PwdLoginActivity);

        device.type("ed_phone", "123456");
        device.tap("login_commit");
        assertTrue(device.waitUntil(() -> signedInAs(phone)));
        // After a successful sign-in every sign-in screen closes, so no activity remains.
        assertTrue(device.waitUntil(() -> device.current() == null));
    }

    @Test
    public void smsCodeAfterTheSlideCheckSignsUpANewPhone() throws ReflectiveOperationException {
        String phone = Phones.next();
        device.open(LoginActivity.class);
        device.type("ed_phone", phone);
        device.tap("usertlogin_commit");
        // A phone the server does not know is sent to the slide check instead of the password
        // screen.
        assertTrue(device.waitUntil(() -> device.current() instanceof ValidationActivity));

        passSlideCheck();
        assertTrue(device.waitUntil(() -> device.current() instanceof CodeLoginActivity));
        // The code request for this flow is sent with verify_type 5.
        assertEquals(5, device.lastReceived("user/sendverifycode").get("verify_type").getAsInt());
        device.type("codeInputCard", smsCode(phone));
        device.tap("usertlogin_commit");
        assertTrue(device.waitUntil(() -> signedInAs(phone)));
        assertEquals(phone, device.server().store().userByPhone(phone).mobilePhone);
    }

    @Test
    public void anAccountWithoutPasswordSetsOneAfterTheSlideCheck() throws ReflectiveOperationException {
        String phone = Phones.next();
        // Signing up through the API with only an SMS code creates an account that has no
        // password; toBlocking().first() waits for each reply.
        ApiModel.getInstance().ObtainCode(phone, 5).toBlocking().first();
        java.util.Map<String, Object> codeLogin = new java.util.HashMap<>();
        codeLogin.put("mobile_phone", phone);
        codeLogin.put("verify_code", smsCode(phone));
        ApiModel.getInstance().phoneLogin(codeLogin).toBlocking().first();

        device.open(LoginActivity.class);
        device.type("ed_phone", phone);
        device.tap("usertlogin_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof ValidationActivity));
        passSlideCheck();
        assertTrue(device.waitUntil(() -> device.current() instanceof CodeLoginActivity));
        device.type("codeInputCard", smsCode(phone));
        device.tap("usertlogin_commit");
        // Because the account has no password, a correct code leads to SettingPwdActivity instead
        // of signing in.
        assertTrue(device.waitUntil(() -> device.current() instanceof SettingPwdActivity));
        device.type("ed_phone", "first123");
        device.tap("login_commit");
        assertTrue(device.waitUntil(() -> signedInAs(phone)));
        assertEquals("first123", device.server().store().userByPhone(phone).password);
    }

    @Test
    public void forgottenPasswordIsReplacedAndSignsIn() throws ReflectiveOperationException {
        String phone = account();
        device.open(LoginActivity.class);
        device.type("ed_phone", phone);
        // Forgetting the password takes the same slide check and SMS code, but the code then leads
        // to ForgetPwdActivity.
        device.tap("tv_forgetpwd");
        assertTrue(device.waitUntil(() -> device.current() instanceof ValidationActivity));

        passSlideCheck();
        assertTrue(device.waitUntil(() -> device.current() instanceof CodeLoginActivity));
        device.type("codeInputCard", smsCode(phone));
        device.tap("usertlogin_commit");
        assertTrue(device.waitUntil(() -> device.current() instanceof ForgetPwdActivity));
        device.type("ed_phone", "abc12345");
        device.tap("login_commit");
        assertTrue(device.waitUntil(() -> signedInAs(phone)));
        assertEquals("abc12345", device.server().store().userByPhone(phone).password);
    }
}
