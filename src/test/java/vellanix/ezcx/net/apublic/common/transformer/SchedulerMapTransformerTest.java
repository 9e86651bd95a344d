/*
 * Pushes replies through SchedulerMapTransformer on a Robolectric Device backed by the stub
 * server, and checks what the transformer does with them. Every test goes through `through`, which
 * subscribes and blocks in waitUntil until the bean arrives. The first test changes the server's
 * encrypt_state and follows EncryptUtil.isEncrypt and the shape of the requests that are sent. The
 * second test builds BaseBeans with chosen statuses and checks the toasts and broadcasts that
 * result. EncryptUtil.isEncrypt is static and the server settings are shared between tests, so
 * plainAgain resets both after each test.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import host.Device;
import host.Phones;
import rx.Observable;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EncryptBean;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request/response protocol: requests go plain or wrapped as EncryptUtil says, replies are
 * unwrapped, and the reply status decides the toast and the forced logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerMapTransformerTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
    }

    @After
    public void plainAgain() {
        device.admin("settings", "{\"encrypt_state\":\"0\"}");
        EncryptUtil.isEncrypt = false;
    }

    private <T extends BaseBean> T through(Observable<T> reply) {
        // A lambda cannot assign a local variable, so a one-slot array carries the bean out of the
        // subscriber. Errors are only printed, so a failed reply shows up as the waitUntil
        // assertion failing.
        final Object[] got = new Object[1];
        reply.compose(new SchedulerMapTransformer<T>(device.app())).subscribe(bean -> got[0] = bean, Throwable::printStackTrace);
        assertTrue(device.waitUntil(() -> got[0] != null));
        // The slot is typed Object, so the bean is cast back to T here.
        @SuppressWarnings("unchecked") T bean = (T) got[0];
        return bean;
    }

    @Test
    public void encryptedServerSwitchesRequestsToWrappedAndPlainReplySwitchesBack() {
        // Signing in stores the uid and token in SPUtils, which complain reads below.
        device.signIn(Phones.next());
        // The setting must change before getEncryptstate runs, so that the reply carries "1" and
        // turns wrapping on.
        device.admin("settings", "{\"encrypt_state\":\"1\"}");

        EncryptBean settings = through(ApiModel.getInstance().getEncryptstate());
        assertEquals(200, settings.getStatus());
        assertEquals("1", settings.data.encrypt_state);
        assertTrue(EncryptUtil.isEncrypt);

        Application app = device.app();
        BaseBean reply = through(ApiModel.getInstance().complain((int) SPUtils.get(app, "uid", 0),
                (String) SPUtils.get(app, "token", ""), 3, 4, "text", 0, "reason"));
        assertEquals(200, reply.getStatus());
        // "_wrapped" in the received body shows that the request went out in its encrypted form.
        assertTrue(device.lastReceived("report/report").has("_wrapped"));
        // Each request gets its own iv, so the same body is never wrapped the same way twice.
        Map<String, Object> body = Collections.singletonMap("uid", (Object) 1);
        assertNotEquals(RequestJsonUtil.getEncryData(body), RequestJsonUtil.getEncryData(body));

        device.admin("settings", "{\"encrypt_state\":\"0\"}");
        // The reply itself is dropped; only its effect on EncryptUtil.isEncrypt is checked.
        through(ApiModel.getInstance().getEncryptstate());
        assertFalse(EncryptUtil.isEncrypt);
    }

    @Test
    public void replyStatusDecidesToastAndForcedLogout() {
        BaseBean forced = new BaseBean();
        // Status 16 is the reply that forces a logout: it should send the broadcast and show a
        // toast.
        forced.status = 16;
        through(Observable.just(forced));
        List<Intent> sent = shadowOf(device.app()).getBroadcastIntents();
        // The last broadcast is checked, since earlier broadcasts may also be recorded.
        Intent offline = sent.get(sent.size() - 1);
        assertEquals("com.quaralix.bailiangclient.FORCE_OFFLINE", offline.getAction());
        assertEquals("com.quaralix.bailiangclient.receiver.ForceOfflineReceiver", offline.getComponent().getClassName());
        assertEquals("账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());

        // The forced-logout toast is cleared here, otherwise it would hide whether any of the
        // statuses below shows a toast.
        ShadowToast.reset();
        // None of these seven statuses should leave a toast.
        for (int quiet : new int[]{200, 7, 11, 53, 137, 144, 177}) {
            BaseBean bean = new BaseBean();
            bean.status = quiet;
            through(Observable.just(bean));
        }
        assertNull(ShadowToast.getTextOfLatestToast());

        BaseBean failed = new BaseBean();
        // Status 24 should show the order-state message.
        failed.status = 24;
        through(Observable.just(failed));
        assertEquals("订单状态不符合", ShadowToast.getTextOfLatestToast());
    }
}
