// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Express fees and payment: fee breakdown, amount due with a coupon, paying the order and paying a
 * cancellation fee. pay_code: 1 WeChat, 2 Alipay (both answered with a charge for the payment SDK;
 * the order stays unpaid), 4 balance, 6 fully covered by the coupon.
 */
public final class PayApi {
    private PayApi() {
    }

    static void register(StubServer s) {
        s.api("express/priceDetail", PayApi::priceDetail);
        s.api("order/getpaymentamount", PayApi::paymentAmount);
        s.api("express/payexpressorder", PayApi::payOrder);
        s.api("express/payLiquidatedDamages", PayApi::payDamages);
    }

    /**
     * order_id. data: mileage_fee, how_fee, long_fee, thank_fee, luqiao_fee, toll_fee, parking_fee,
     * total_price, coupon_value, actual_amount ("" until paid), pay_code (0 until paid).
     */
    static JsonObject priceDetail(Req r) {
        Store.Order o = OrderApi.ownOrder(r, r.user());
        ExpressBook.Trip t = r.store.express.trip(o.id);
        ExpressBook.Fare f = r.store.express.fare(o);
        boolean paid = t.payCode != 0;
        JsonObject data = new JsonObject();
        data.addProperty("mileage_fee", ExpressBook.money(f.mileageFee));
        data.addProperty("how_fee", ExpressBook.money(f.howFee));
        data.addProperty("long_fee", ExpressBook.money(f.longFee));
        data.addProperty("thank_fee", ExpressBook.money(f.thankFee));
        data.addProperty("luqiao_fee", ExpressBook.money(f.luqiaoFee));
        data.addProperty("toll_fee", ExpressBook.money(f.tollFee));
        data.addProperty("parking_fee", ExpressBook.money(f.parkingFee));
        data.addProperty("total_price", ExpressBook.money(f.total()));
        data.addProperty("coupon_value", ExpressBook.money(paid ? t.couponValueUsed : 0));
        data.addProperty("actual_amount", paid ? ExpressBook.money(t.paidAmount) : "");
        data.addProperty("pay_code", t.payCode);
        return StubServer.ok(data);
    }

    /**
     * order_id, coupon_id (0 = none; an unknown or used coupon is ignored).
     * data: price (total), coupon_num (usable coupons), coupon_id, coupon_value, discount_price (due).
     */
    static JsonObject paymentAmount(Req r) {
        Store.User u = r.user();
        Store.Order o = OrderApi.ownOrder(r, u);
        ExpressBook.Trip t = r.store.express.trip(o.id);
        double total = r.store.express.fare(o).total();
        int couponId = 0;
        double couponValue = 0;
        if (t.payCode != 0) {
            couponId = t.couponIdUsed;
            couponValue = t.couponValueUsed;
        } else {
            ExpressBook.Coupon c = coupon(r, u);
            if (c != null) {
                couponId = c.id;
                couponValue = c.value;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("price", ExpressBook.money(total));
        data.addProperty("coupon_num", String.valueOf(r.store.express.usableCouponCount(u.id)));
        data.addProperty("coupon_id", couponId);
        data.addProperty("coupon_value", ExpressBook.money(couponValue));
        data.addProperty("discount_price", ExpressBook.money(due(total, couponValue)));
        return StubServer.ok(data);
    }

    /**
     * order_id, pay_code, coupon_id. Only once the car arrived and the driver confirmed the fees
     * (order_status 3, stroke_status not 130), else 24. data.type: "0" paid; "1" with data.charge
     * for the payment SDK (pay_code 1: {"datas":{appid,partnerid,prepayid,noncestr,timestamp,package,sign}},
     * pay_code 2: an order string). Balance too low: BALANCE_SHORT. pay_code 6 when the coupon does not cover it: 2.
     */
    static JsonObject payOrder(Req r) {
        Store.User u = r.user();
        Store.Order o = OrderApi.ownOrder(r, u);
        int payCode = r.requireInt("pay_code");
        ExpressBook.Trip t = r.store.express.trip(o.id);
        if (o.status != Store.Order.ARRIVED || t.strokeStatus == 130) {
            throw new ApiException(24, "order status does not allow this");
        }
        ExpressBook.Coupon c = coupon(r, u);
        double total = r.store.express.fare(o).total();
        double due = due(total, c == null ? 0 : c.value);
        switch (payCode) {
            case 4:
                if (u.balance < due) {
                    throw new ApiException(ApiException.BALANCE_SHORT, "余额不足");
                }
                u.balance = ExpressBook.round(u.balance - due);
                break;
            case 6:
                if (c == null || due > 0) {
                    throw new ApiException(2, "the coupon does not cover the fare");
                }
                break;
            case 1:
            case 2:
                if (due > 0) {
                    return charge(payCode, "express-" + o.id, due);
                }
                break;
            default:
                throw new ApiException(2, "unknown pay_code");
        }
        o.status = Store.Order.PAID;
        t.payCode = payCode;
        t.paidAmount = due;
        if (payCode == 4) {
            u.wallet.add(2, 1, "订单支付", due, String.valueOf(o.id));
        }
        if (c != null) {
            r.store.express.markCouponUsed(c.id);
            t.couponIdUsed = c.id;
            t.couponValueUsed = c.value;
        }
        return paid();
    }

    /**
     * order_id, pay_code (4 balance, 1 WeChat, 2 Alipay): the fee owed for a cancelled order
     * (express/cancelorder answered is_responsible 2), else 24. Balance too low: BALANCE_SHORT.
     * data as payexpressorder: type "0" paid, or "1" with a charge.
     */
    static JsonObject payDamages(Req r) {
        Store.User u = r.user();
        Store.Order o = OrderApi.ownOrder(r, u);
        int payCode = r.requireInt("pay_code");
        ExpressBook.Trip t = r.store.express.trip(o.id);
        if (o.status != Store.Order.CANCELLED || t.damagesOwed <= 0 || t.damagesPaid) {
            throw new ApiException(24, "no cancellation fee to pay");
        }
        switch (payCode) {
            case 4:
                if (u.balance < t.damagesOwed) {
                    throw new ApiException(ApiException.BALANCE_SHORT, "余额不足");
                }
                u.balance = ExpressBook.round(u.balance - t.damagesOwed);
                t.damagesPaid = true;
                t.damagesPayCode = 4;
                return paid();
            case 1:
            case 2:
                return charge(payCode, "damages-" + o.id, t.damagesOwed);
            default:
                throw new ApiException(2, "unknown pay_code");
        }
    }

    /** The user's usable coupon named by coupon_id, or null. */
    static ExpressBook.Coupon coupon(Req r, Store.User u) {
        Integer id = r.integer("coupon_id");
        return id == null || id == 0 ? null : r.store.express.usableCoupon(u.id, id);
    }

    static double due(double total, double couponValue) {
        return ExpressBook.round(Math.max(0, total - couponValue));
    }

    static JsonObject paid() {
        JsonObject data = new JsonObject();
        data.addProperty("type", "0");
        return StubServer.ok(data);
    }

    /** type "1" and a charge the payment SDK takes: WeChat (1) an object, Alipay (2) an order string. */
    static JsonObject charge(int payCode, String tradeNo, double amount) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("type", "1");
        if (payCode == 1) {
            JsonObject datas = new JsonObject();
            datas.addProperty("appid", "stub-wechat-app");
            datas.addProperty("partnerid", "stub-partner");
            datas.addProperty("prepayid", "stub-prepay-" + tradeNo + "-" + nonce.substring(0, 8));
            datas.addProperty("noncestr", nonce);
            datas.addProperty("timestamp", String.valueOf(ExpressBook.now()));
            datas.addProperty("package", "Sign=WXPay");
            datas.addProperty("sign", "stub-sign");
            JsonObject charge = new JsonObject();
            charge.add("datas", datas);
            data.add("charge", charge);
        } else {
            data.addProperty("charge", "app_id=stub-alipay-app&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + tradeNo + "-" + nonce.substring(0, 8)
                    + "&total_amount=" + ExpressBook.money(amount) + "&sign=stub-sign");
        }
        return StubServer.ok(data);
    }
}
