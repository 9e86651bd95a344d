// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Car sharing accounts: identity certification, the deposit and its Zhima credit waiver,
 * recharge, the wallet and its bill, coupons, messages, the profile, the order list and the
 * version check. Deposit and recharge are paid through WeChat (pay_code 1) or Alipay (2): the
 * answer is the charge for the payment SDK (type 1); the money arrives only when the payment
 * platform confirms it, which never happens here: a good Zhima score waives the deposit.
 */
public final class ShareApi {
    /** The deposit in yuan, and the Zhima score that waives it. */
    public static final int DEPOSIT = 500;
    static final int ZHIMA_PASS = 650;
    private static final int PAGE = 10;

    private ShareApi() {
    }

    static void register(StubServer s) {
        s.api("version/checkUpdateByShared", ShareApi::checkUpdate);
        s.api("message/messageListByShared", ShareApi::messages);
        s.api("message/signread", ShareApi::readMessage);
        s.api("message/deletemessage", ShareApi::deleteMessage);
        s.api("shared/identityCertify", ShareApi::identityCertify);
        s.api("shared/payCertify", ShareApi::payCertify);
        s.api("user/editprofile", ShareApi::editProfile);
        s.api("shared/orderList", ShareApi::orderList);
        s.api("shared/myWallet", ShareApi::wallet);
        s.api("shared/refund", ShareApi::refund);
        s.api("shared/getRefundState", ShareApi::refundState);
        s.api("shared/isFreeCertify", ShareApi::freeCertify);
        s.api("balance_recharge/get_recharge_config", r -> rechargeConfig());
        s.api("balance_recharge/recharge", ShareApi::recharge);
        s.api("mycoupon/shared/mycouponlists", ShareApi::coupons);
        s.api("shared/accountDetail", ShareApi::accountDetail);
        s.admin("share_certify", ShareApi::adminCertify);
        s.admin("share_zhima", r -> {
            account(r).zmScore = r.requireInt("score");
            return StubServer.ok();
        });
        s.admin("share_message", r -> {
            account(r).addMessage(r.requireInt("type"), r.requireStr("content"));
            return StubServer.ok();
        });
        ShareCarApi.register(s);
    }

    /** version_code: data names the newer version set by the settings share_version_code/_name; none when up to date. */
    static JsonObject checkUpdate(Req r) {
        r.user();
        Double latest = ExpressBook.parse(r.store.setting("share_version_code"));
        if (latest == null || latest <= r.requireInt("version_code")) {
            return StubServer.ok();
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", r.store.setting("share_version_name"));
        data.addProperty("description", "修复已知问题");
        data.addProperty("is_required", 0);
        data.addProperty("url", "https://app.example/download/app.apk");
        return StubServer.ok(data);
    }

    /** by_no (page from 1), count: the newest messages first; more is 1 while pages follow. */
    static JsonObject messages(Req r) {
        return messages(r, r.requireInt("by_no"), r.requireInt("count"));
    }

    /** Page `page` (from 1) of `count` of the user's messages, and whether more follow. */
    static JsonObject messages(Req r, int page, int count) {
        List<ShareAccount.Message> all = r.user().share.messages;
        JsonArray list = new JsonArray();
        for (ShareAccount.Message m : page(all, page, count)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("type", m.type);
            o.addProperty("is_readed", m.read ? 1 : 0);
            o.addProperty("content", m.content);
            o.addProperty("url", m.url);
            o.addProperty("imgurl", m.imgurl);
            o.addProperty("created_at", m.createdAt);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("more", page * count < all.size() ? 1 : 0);
        data.add("messages", list);
        return StubServer.ok(data);
    }

    static JsonObject readMessage(Req r) {
        message(r).read = true;
        return StubServer.ok();
    }

    static JsonObject deleteMessage(Req r) {
        r.user().share.messages.remove(message(r));
        return StubServer.ok();
    }

    private static ShareAccount.Message message(Req r) {
        int id = r.requireInt("message_id");
        for (ShareAccount.Message m : r.user().share.messages) {
            if (m.id == id) {
                return m;
            }
        }
        throw new ApiException(2, "no such message");
    }

    /**
     * Multipart: identity_name, identity_number, driving_number, licence_start_time,
     * licence_end_time, allow_model and the photos identity_front, identity_back, driving_main,
     * driving_minor. The certification goes under review (3); already passed or under review: 24.
     */
    static JsonObject identityCertify(Req r) {
        Store.User u = r.user();
        if (u.share.certify == 1 || u.share.certify == 3) {
            throw new ApiException(24, "certification already passed or under review");
        }
        for (String key : new String[]{"identity_name", "identity_number", "driving_number", "licence_start_time", "licence_end_time", "allow_model"}) {
            r.requireStr(key);
        }
        for (String photo : new String[]{"identity_front", "identity_back", "driving_main", "driving_minor"}) {
            if (r.file(photo).isEmpty()) {
                throw new ApiException(2, "missing photo " + photo);
            }
        }
        u.share.realName = r.str("identity_name");
        u.share.identityCard = r.str("identity_number");
        u.share.drivingNumber = r.str("driving_number");
        u.share.certify = 3;
        u.share.addMessage(1, "您的实名认证资料已提交，我们将尽快审核");
        return StubServer.ok();
    }

    /** pay_code 1 or 2: the charge for the deposit; paid already: 24. */
    static JsonObject payCertify(Req r) {
        Store.User u = r.user();
        if (u.share.depositPaid) {
            throw new ApiException(24, "deposit already paid");
        }
        return charge(r.requireInt("pay_code"), "deposit-" + u.id, DEPOSIT);
    }

    /** Multipart: nickname, age, gender, signature, profession, hometown, hobby (each only when sent) and the photo avatar. */
    static JsonObject editProfile(Req r) {
        Store.User u = r.user();
        if (!r.str("nickname").isEmpty()) {
            u.nickname = r.str("nickname");
        }
        if (r.integer("age") != null) {
            u.age = r.integer("age");
        }
        if (r.integer("gender") != null) {
            u.gender = r.integer("gender");
        }
        u.signature = r.body.has("signature") ? r.str("signature") : u.signature;
        u.profession = r.body.has("profession") ? r.str("profession") : u.profession;
        u.hometown = r.body.has("hometown") ? r.str("hometown") : u.hometown;
        u.hobby = r.body.has("hobby") ? r.str("hobby") : u.hobby;
        if (!r.file("avatar").isEmpty()) {
            u.avatar = "https://app.example/avatar/" + u.id + "/" + r.file("avatar");
        }
        return UserApi.userEntry(r, u);
    }

    /** page (from 1): the user's orders, newest first. */
    static JsonObject orderList(Req r) {
        Store.User u = r.user();
        List<ShareBook.Order> orders = r.store.share.ordersOf(u.id);
        int page = r.requireInt("page");
        JsonArray list = new JsonArray();
        for (ShareBook.Order o : page(orders, page, PAGE)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", o.id);
            item.addProperty("type", 2);
            item.addProperty("state", o.state);
            item.addProperty("plate_number", o.car.plate);
            item.addProperty("price", ExpressBook.money(o.total(r.store.share)));
            item.addProperty("created_at", time(o.createdAt));
            item.addProperty("use_time", String.valueOf(o.useMinutes()));
            item.addProperty("mileage", String.valueOf(o.mileage()));
            list.add(item);
        }
        return pageResult(page, orders.size(), list);
    }

    static JsonObject wallet(Req r) {
        Store.User u = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("balance", ExpressBook.money(u.balance));
        data.addProperty("cash", String.valueOf(u.share.depositPaid && u.share.refundState != 0 ? DEPOSIT : 0));
        data.addProperty("coupon_count", String.valueOf(r.store.express.usableCouponCount(u.id)));
        return StubServer.ok(data);
    }

    /** Asks for the deposit back: it must be paid, not already on its way back, and no order open (else 24). */
    static JsonObject refund(Req r) {
        Store.User u = r.user();
        if (!u.share.depositPaid || u.share.refundState == 0 || u.share.orderState != -1) {
            throw new ApiException(24, "no deposit to refund now");
        }
        u.share.refundState = 0;
        u.share.addMessage(2, "押金退款申请已提交，将原路退回");
        return StubServer.ok();
    }

    /** data: state (-1 paid, 0 refund under way), zm_state, cash (the deposit), zm_score (the score that waives it). */
    static JsonObject refundState(Req r) {
        Store.User u = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("state", u.share.depositPaid ? u.share.refundState : -1);
        data.addProperty("zm_state", u.share.zmWaived ? 1 : 0);
        data.addProperty("cash", DEPOSIT);
        data.addProperty("zm_score", ZHIMA_PASS);
        return StubServer.ok(data);
    }

    /** Asks the credit service for the user's Zhima score: state 1 (deposit waived) at ZHIMA_PASS or more. */
    static JsonObject freeCertify(Req r) {
        Store.User u = r.user();
        u.share.zmWaived = u.share.zmWaived || u.share.zmScore >= ZHIMA_PASS;
        JsonObject data = new JsonObject();
        data.addProperty("state", u.share.zmWaived ? 1 : 0);
        return StubServer.ok(data);
    }

    static JsonObject rechargeConfig() {
        JsonArray datas = new JsonArray();
        for (int[] offer : new int[][]{{50, 5}, {100, 15}, {200, 40}}) {
            JsonObject o = new JsonObject();
            o.addProperty("max_recharge", String.valueOf(offer[0]));
            o.addProperty("real_money", String.valueOf(offer[0]));
            o.addProperty("give_balance", String.valueOf(offer[1]));
            datas.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "充值即送余额");
        data.addProperty("config", "recharge_give");
        data.add("datas", datas);
        return StubServer.ok(data);
    }

    /** money, pay_code 1 or 2: the charge for the amount. */
    static JsonObject recharge(Req r) {
        Store.User u = r.user();
        Double money = r.dbl("money");
        if (money == null || money <= 0) {
            throw new ApiException(2, "invalid money");
        }
        return charge(r.requireInt("pay_code"), "recharge-" + u.id, money);
    }

    /** count, by_no (page from 1): the user's unused coupons. */
    static JsonObject coupons(Req r) {
        Store.User u = r.user();
        List<ExpressBook.Coupon> all = r.store.express.usableCoupons(u.id);
        int count = r.requireInt("count");
        int page = r.requireInt("by_no");
        JsonArray list = new JsonArray();
        for (ExpressBook.Coupon c : page(all, page, count)) {
            list.add(coupon(c));
        }
        JsonObject data = new JsonObject();
        data.addProperty("more", page * count < all.size() ? 1 : 0);
        data.add("my_coupon", list);
        return StubServer.ok(data);
    }

    static JsonObject coupon(ExpressBook.Coupon c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("value", ExpressBook.money(c.value));
        o.addProperty("use_limit", c.useLimit);
        o.addProperty("name", c.name);
        o.addProperty("end_at", c.endAt);
        return o;
    }

    /** date (yyyy-MM), type (1 money out, 2 money in), page (from 1): the account's records (WalletApi's), newest first. */
    static JsonObject accountDetail(Req r) {
        Store.User u = r.user();
        String month = r.requireStr("date");
        boolean in = r.requireInt("type") == 2;
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject e : u.wallet.records) {
            if ((e.get("type").getAsInt() == 1) == in && time(e.get("created_at").getAsLong()).startsWith(month)) {
                entries.add(0, e);
            }
        }
        int page = r.requireInt("page");
        JsonArray list = new JsonArray();
        for (JsonObject e : page(entries, page, PAGE)) {
            JsonObject o = new JsonObject();
            o.addProperty("note", e.get("title").getAsString());
            o.addProperty("updated_at", time(e.get("created_at").getAsLong()));
            o.addProperty("status", in ? 30 : 20);
            o.addProperty("price_log", e.get("amount").getAsString());
            list.add(o);
        }
        return pageResult(page, entries.size(), list);
    }

    // ---- admin (stand-ins for the review staff) ----

    /** {"uid","certify":1|2}: the review staff pass or refuse the certification under review. */
    static JsonObject adminCertify(Req r) {
        ShareAccount a = account(r);
        int certify = r.requireInt("certify");
        if (a.certify != 3 || (certify != 1 && certify != 2)) {
            throw new ApiException(24, "no certification under review");
        }
        a.certify = certify;
        a.addMessage(1, certify == 1 ? "您的实名认证已通过" : "您的实名认证未通过，请重新提交");
        return StubServer.ok();
    }

    private static ShareAccount account(Req r) {
        Store.User u = r.store.user(r.requireInt("uid"));
        if (u == null) {
            throw new ApiException(11, "user does not exist");
        }
        return u.share;
    }

    // ---- helpers ----

    /** Page `page` (from 1) of `size` items. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** data.result of a paged list: current_page, last_page, data. */
    private static JsonObject pageResult(int page, int total, JsonArray list) {
        JsonObject result = new JsonObject();
        result.addProperty("current_page", page);
        result.addProperty("last_page", Math.max(1, (total + PAGE - 1) / PAGE));
        result.add("data", list);
        JsonObject data = new JsonObject();
        data.add("result", result);
        return StubServer.ok(data);
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * type 1 and the charge the payment SDK takes (PayApi's), as text: WeChat (1) the JSON of the
     * PayReq fields under "datas", Alipay (2) an order string.
     */
    static JsonObject charge(int payCode, String tradeNo, double amount) {
        if (payCode != 1 && payCode != 2) {
            throw new ApiException(2, "unknown pay_code");
        }
        JsonObject reply = PayApi.charge(payCode, tradeNo, amount);
        JsonObject data = reply.getAsJsonObject("data");
        data.addProperty("type", 1);
        data.addProperty("charge", payCode == 1 ? data.get("charge").toString() : data.get("charge").getAsString());
        return reply;
    }
}
