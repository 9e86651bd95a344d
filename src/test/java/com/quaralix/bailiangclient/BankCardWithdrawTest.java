/*
 * Drives the bank card and withdrawal screens from the wallet, reading uid and token from
 * SharedPreferences to call ApiModel directly where a step is only setup. Real-name data and a
 * bound card are created through the API; the SMS codes the flows need are read back from the stub
 * server's admin endpoint. Results are checked on screen and on the server, through ApiModel calls
 * and the requests the server recorded.
 */
package com.quaralix.bailiangclient;

import android.view.View;

import com.quaralix.bailiangclient.ui.activity.AddNewcradAty;
import com.quaralix.bailiangclient.ui.activity.BalenceAty;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import com.quaralix.bailiangclient.ui.activity.MyBankCardAty;
import com.quaralix.bailiangclient.ui.activity.RelanameAuthAty;
import com.quaralix.bailiangclient.ui.activity.WithdrawAty;
import com.quaralix.bailiangclient.ui.activity.WithdrawManageAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import host.Phones;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import static com.quaralix.bailiangclient.WalletTest.text;
import static com.quaralix.bailiangclient.WalletTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Bank cards (real name first, the SMS code, deleting) and withdrawing from the balance: Alipay
 * binding ends at its SDK, which answers "not authorised", WeChat's at the share SDK, which
 * answers that the app is not installed; a bound card takes the money.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardWithdrawTest {
    private Device device;
    private String phone;

    @Before
    public void setUp() {
        device = new Device();
        phone = Phones.next();
        device.signIn(phone);
    }

    @After
    public void tearDown() {
        device.closeAll();
    }

    private int uid() {
        // Both values come from SharedPreferences after sign-in; 0 and "" are the defaults when
        // they are missing.
        return (int) SPUtils.get(device.app(), "uid", 0);
    }

    private String token() {
        return (String) SPUtils.get(device.app(), "token", "");
    }

    private void realName() {
        // Sets the real name on the server through a blocking API call, so the step is finished
        // before any screen needs it.
        ApiModel.getInstance().relaname(uid(), token(), "张三", "11010519491231002X").toBlocking().first();
    }

    /** The texts of the account row that holds this view. */
    private String row(String idName) {
        // Returns the texts of the tapped view's parent, which holds its label and action
        // together.
        return device.textsOf((View) device.find(idName).getParent());
    }

    private String smsCode() {
        return device.admin("sms?mobile_phone=" + phone, null).get("code").getAsString();
    }

    @Test
    public void cardIsAddedWithTheSmsCodeAndDeleted() {
        realName();
        wallet(device);
        device.tap("mywallet_balance");
        device.tap("bankcard_num");
        assertTrue(device.current() instanceof MyBankCardAty);
        assertTrue(device.waitUntil(() -> device.find("tv_addbankcard") != null));
        device.tap("tv_addbankcard");
        assertTrue(device.current() instanceof AddNewcradAty);
        assertEquals("张三", text(device, "cardholder"));
        device.type("bankcardno", "6222020200112233445");
        device.tap("bankcardtype");
        device.tap("btnSubmit");
        device.tap("bankcardcity");
        device.tap("btnSubmit");
        device.type("bankcardphone", phone);
        // Keeps the code held before the send, so the wait below ends only once this tap has
        // produced a new one.
        String sent = smsCode();
        device.tap("bankcardselect");
        assertTrue(device.waitUntil(() -> !sent.equals(smsCode())));
        device.type("bankcardcode", smsCode());
        device.tap("bankcardcommit");

        assertTrue(device.waitUntil(() -> device.current() instanceof MyBankCardAty
                && device.app().getString(R.string.bankofchina).equals(text(device, "bank_name"))));
        // The card list shows the number masked, keeping only its first three and last three
        // digits.
        assertEquals("622***************445", text(device, "bankcard_num"));
        device.tap("card_detele");
        device.tap("detele_bankcard_commit");
        assertTrue(device.waitUntil(() -> device.find("tv_addbankcard") != null));
        assertTrue(device.find("bank_name") == null && device.find("card_detele") == null);
        // Confirms on the server, not just on screen, that no card is left.
        assertEquals(0, ApiModel.getInstance().mycard(uid(), token()).toBlocking().first().getData().getBankcards().size());
    }

    @Test
    public void withdrawingNeedsTheRealNameThenTakesNoMoreThanTheBalanceToTheCard() {
        wallet(device);
        device.tap("mywallet_balance");
        // Waits for the balance to load before tapping, so the withdrawal check runs against a
        // loaded screen.
        assertTrue(device.waitUntil(() -> !text(device, "account_balance").isEmpty()));
        device.tap("immediate_withdrawal");
        // Without a real name, withdrawing opens the real-name screen instead.
        assertTrue(device.current() instanceof RelanameAuthAty);

        realName();
        // Requests an SMS code so that smsCode() returns one the bind call can use.
        ApiModel.getInstance().ObtainCode(phone, 4).toBlocking().first();
        ApiModel.getInstance().bindbank(uid(), token(), "张三", "6222020200112233445", "中国银行", smsCode(), phone, "深圳", "")
                .toBlocking().first();
        // Backs out to the home screen, which stores the user again with the real name set.
        while (!(device.current() instanceof MainActivity)) {
            device.back();
        }
        // the balance screen reads the real name from the user that the home screen stores again
        assertTrue(device.waitUntil(() -> ((UserEntry.DataBean.UserBean) SPUtils.getBean(device.app(), "user")).getAutonym() != 0));
        Home.drawer(device, "left_wallet");
        device.tap("mywallet_balance");
        // Waits for the balance screen to show one bound card.
        assertTrue(device.waitUntil(() -> device.current() instanceof BalenceAty && text(device, "bankcard_num").contains("1")));
        device.tap("immediate_withdrawal");
        assertTrue(device.current() instanceof WithdrawAty);
        // The card is shown by bank name and the last three digits of its number.
        assertEquals("中国银行(445)", text(device, "bankcardName"));
        device.type("et_money", "30");
        device.tap("immediate_withdrawal");
        // The account picker is opened from the withdrawal screen; it lists three ways to be paid.
        device.tap("ll_zfb");
        assertTrue(device.current() instanceof WithdrawManageAty);
        assertEquals(device.app().getString(R.string.withdraw_account), text(device, "tv_head_title"));
        assertTrue(row("add_zfb").contains(device.app().getString(R.string.alipay)));
        assertTrue(row("add_wx").contains(device.app().getString(R.string.wechat)));
        assertTrue(row("add_yhk").contains(device.app().getString(R.string.bankcard)));
        device.tap("add_zfb");
        assertTrue(device.waitUntil(() -> "授权失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(device.app().getString(R.string.unbind), text(device, "add_zfb"));
        device.tap("add_wx");
        assertEquals("未安装该应用", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(device.app().getString(R.string.unbind), text(device, "add_wx"));

        device.tap("add_yhk");
        assertTrue(device.current() instanceof WithdrawAty);
        // The balance is 100 (30 taken leaves 70 below), so 300 must be refused with the
        // over-balance toast.
        device.type("et_money", "300");
        device.tap("tv_commit");
        assertTrue(device.waitUntil(() -> "提现金额超过可提现余额".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // After the refusal the amount is typed again and the bank card is picked again before
        // committing.
        device.type("et_money", "30");
        device.tap("immediate_withdrawal");
        device.tap("ll_zfb");
        device.tap("add_yhk");
        // Counts the withdrawal requests so far, so the wait sees this commit's request and not an
        // earlier one.
        int asked = device.received("withdraw/applywithdraw").size();
        device.tap("tv_commit");
        assertTrue(device.waitUntil(() -> device.received("withdraw/applywithdraw").size() > asked));
        assertEquals("30", device.lastReceived("withdraw/applywithdraw").get("amount").getAsString());
        assertTrue(device.waitUntil(() -> device.current() instanceof BalenceAty));
        // 100 minus 30 leaves 70 on the server, and the screen shows it with two decimals and the
        // currency sign.
        assertEquals(70, device.balance(), 0.001);
        assertTrue(device.waitUntil(() -> text(device, "account_balance").equals("70.00元")));
    }
}
