package host;

import stubserver.ShareApi;
import stubserver.Store;

/**
 * The payment platform confirming a WeChat or Alipay charge, which never happens outside the tests
 * (its SDK stand-ins answer unpaid): a test that needs a paid recharge or deposit sets it on the
 * stub server's data.
 */
public final class PaymentPlatform {
    private PaymentPlatform() {
    }

    /** A recharge paid: amount (with the offer's bonus) comes into the balance and the account's records. */
    public static void rechargePaid(int uid, double amount) {
        Store store = Device.server().store();
        synchronized (store) {
            Store.User u = store.user(uid);
            u.balance += amount;
            u.wallet.add(1, 1, "余额充值", amount, "");
        }
    }

    /** The car sharing deposit paid. */
    public static void depositPaid(int uid) {
        Store store = Device.server().store();
        synchronized (store) {
            Store.User u = store.user(uid);
            u.share.depositPaid = true;
            u.share.refundState = -1;
            u.wallet.add(2, 1, "缴纳押金", ShareApi.DEPOSIT, "");
        }
    }
}
