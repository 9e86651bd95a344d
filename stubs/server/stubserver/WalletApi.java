// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's wallet: the real name (verified by ProfileApi's user/autonym), the account's records by month
 * (user/accountdetails), bank cards, withdrawals to a card or to a bound Alipay/WeChat account,
 * coupon exchange codes and the coupons usable for an order, and invoices for paid trips.
 * No money reaches a card or a third-party account here: a withdrawal takes the amount off the
 * balance and stays under review. A recharge (ShareApi's) stays unpaid, as the payment platform
 * never confirms one here; /_stub/coupon_code stands in for the back office issuing an exchange code.
 */
public final class WalletApi {
    private static final int PAGE = 10;

    private WalletApi() {
    }

    /** A user's wallet: real name, bank cards, bound accounts, own records and invoices. */
    public static class Account {
        public String realName = "";
        public String identityCard = "";
        public final List<Card> cards = new ArrayList<>();
        public String aliUserId = "";
        public String wxOpenId = "";
        /** The account's money movements, oldest first: the wallet's records and the car sharing bill read them. */
        public final List<JsonObject> records = new ArrayList<>();
        public final Set<Integer> invoicedOrders = new HashSet<>();
        public final List<JsonObject> invoices = new ArrayList<>();
        private int nextCardId = 1;

        /** Records a money movement: type 1 money in, 2 paid, 3 withdrawal; state 0 under review, 1 done. */
        public void add(int type, int state, String title, double amount, String orderSn) {
            JsonObject o = new JsonObject();
            o.addProperty("title", title);
            o.addProperty("created_at", ExpressBook.now());
            o.addProperty("type", type);
            o.addProperty("state", state);
            o.addProperty("amount", ExpressBook.money(amount));
            o.addProperty("order_sn", orderSn);
            o.addProperty("details", "");
            records.add(o);
        }
    }

    public static class Card {
        public int id;
        public String name;
        public String number;
        public String bank;
    }

    static void register(StubServer s) {
        s.api("user/accountdetails", WalletApi::accountDetails);
        s.api("bankcard/bankcardlists", WalletApi::cards);
        s.api("bankcard/bindbankcard", WalletApi::bindCard);
        s.api("bankcard/deletecard", WalletApi::deleteCard);
        s.api("withdraw/applywithdraw", r -> withdraw(r, card(r, r.user(), r.requireInt("card_id")).bank, "amount"));
        s.api("bind/authinfo", WalletApi::aliAuthInfo);
        s.api("bind/bind_account", WalletApi::bindAccount);
        s.api("bind/del_bind", WalletApi::unbindAccount);
        s.api("bind/putmoney", r -> withdraw(r, bound(r, r.user().wallet.aliUserId, "user_id", "支付宝"), "amount"));
        s.api("bind/wx_putmoney", r -> withdraw(r, bound(r, r.user().wallet.wxOpenId, "openid", "微信"), "price"));
        s.api("mycoupon/exchange_coupon", WalletApi::exchangeCoupon);
        s.api("mycoupon/usablecouponlist", CarRentalApi::coupons);
        s.api("invoice/invoiceOrderList", WalletApi::invoiceOrders);
        s.api("invoice/invoice", WalletApi::invoice);
        s.api("invoice/invoiceHistoryList", WalletApi::invoiceHistory);
        s.admin("coupon_code", r -> {
            Double value = r.dbl("value");
            if (value == null || value <= 0) {
                throw new ApiException(2, "missing or invalid value");
            }
            r.store.couponCodes.put(r.requireStr("code"), ExpressBook.round(value));
            return StubServer.ok();
        });
    }

    /** The user fields the profile and sign-in answers carry. */
    static void addUserFields(JsonObject user, Account a) {
        user.addProperty("autonym", a.realName.isEmpty() ? 0 : 1);
        user.addProperty("real_name", a.realName);
        user.addProperty("identity_card", a.identityCard);
    }

    /** code 1 income, 2 expense, 3 all; year_month "yyyy-MM" ("" every month); by_no (page from 1). */
    static JsonObject accountDetails(Req r) {
        Store.User u = r.user();
        int code = r.requireInt("code");
        String month = r.str("year_month");
        List<JsonObject> all = new ArrayList<>(u.wallet.records);
        all.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        double income = 0;
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject o : all) {
            boolean in = o.get("type").getAsInt() == 1;
            income += in ? o.get("amount").getAsDouble() : 0;
            if ((code == 3 || (code == 1) == in) && ShareApi.time(o.get("created_at").getAsLong()).startsWith(month)) {
                shown.add(o);
            }
        }
        int page = r.positive("by_no", 1);
        JsonArray accounts = new JsonArray();
        for (JsonObject o : ShareApi.page(shown, page, PAGE)) {
            accounts.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", ExpressBook.money(u.balance));
        data.addProperty("put_balance", ExpressBook.money(u.balance));
        data.addProperty("accruing_amounts", ExpressBook.money(income));
        data.addProperty("bank_card_num", u.wallet.cards.size());
        data.addProperty("coupon_num", r.store.express.usableCouponCount(u.id));
        Card first = u.wallet.cards.isEmpty() ? null : u.wallet.cards.get(0);
        data.addProperty("bank_card_type", first == null ? "" : first.bank);
        data.addProperty("bank_card_id", first == null ? 0 : first.id);
        data.addProperty("bank_card", first == null ? "" : first.number);
        data.addProperty("more", page * PAGE < shown.size() ? 1 : 0);
        data.add("accounts", accounts);
        return StubServer.ok(data);
    }

    static JsonObject cards(Req r) {
        JsonArray list = new JsonArray();
        for (Card c : r.user().wallet.cards) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("bank_card", c.number);
            o.addProperty("bank_card_type", c.bank);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("bankcards", list);
        return StubServer.ok(data);
    }

    /**
     * name (the verified real name), bank_card (12 to 19 digits), bank_card_type, mobile and the
     * code last sent to it (verify_code), city, line_number. Not verified: 25.
     */
    static JsonObject bindCard(Req r) {
        Account a = r.user().wallet;
        if (a.realName.isEmpty()) {
            throw new ApiException(25, "real name not verified");
        }
        if (!a.realName.equals(r.str("name"))) {
            throw new ApiException(2, "the card holder is not the verified user");
        }
        String number = r.requireStr("bank_card");
        if (!number.matches("\\d{12,19}")) {
            throw new ApiException(2, "invalid bank_card");
        }
        UserApi.checkVerifyCode(r, r.requireStr("mobile"));
        Card c = new Card();
        c.id = a.nextCardId++;
        c.name = a.realName;
        c.number = number;
        c.bank = r.requireStr("bank_card_type");
        a.cards.add(c);
        return StubServer.ok();
    }

    static JsonObject deleteCard(Req r) {
        Store.User u = r.user();
        u.wallet.cards.remove(card(r, u, r.requireInt("card_id")));
        return StubServer.ok();
    }

    private static Card card(Req r, Store.User u, int id) {
        for (Card c : u.wallet.cards) {
            if (c.id == id) {
                return c;
            }
        }
        throw new ApiException(2, "no such bank card");
    }

    /** The account the request names under key, which must be the one bound; its platform's name. */
    private static String bound(Req r, String account, String key, String platform) {
        if (account.isEmpty() || !account.equals(r.str(key))) {
            throw new ApiException(2, "account not bound");
        }
        return platform;
    }

    /** The amount (under key, 0 < amount <= balance, else 26) leaves the balance; the withdrawal waits for review. */
    private static JsonObject withdraw(Req r, String to, String key) {
        Store.User u = r.user();
        Double amount = r.dbl(key);
        if (amount == null || amount <= 0 || ExpressBook.round(amount) > u.balance) {
            throw new ApiException(26, "invalid amount or balance too low");
        }
        u.balance = ExpressBook.round(u.balance - amount);
        u.wallet.add(3, 0, "提现到" + to, amount, "");
        return StubServer.ok();
    }

    /** data.authInfo: the Alipay sign-in request for this user, for the Alipay SDK. */
    static JsonObject aliAuthInfo(Req r) {
        Store.User u = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("authInfo", "apiname=com.alipay.account.auth&app_name=mc&biz_type=openservice&product_id=APP_FAST_LOGIN"
                + "&scope=kuaijie&target_id=" + u.id + "&auth_type=AUTHACCOUNT&sign_type=RSA2");
        data.addProperty("name", "");
        return StubServer.ok(data);
    }

    /** type "ali" or "wx", account (Alipay user id / WeChat openid): bound; data.name the account's name. */
    static JsonObject bindAccount(Req r) {
        Store.User u = r.user();
        String type = r.requireStr("type");
        String account = r.requireStr("account");
        if ("ali".equals(type)) {
            u.wallet.aliUserId = account;
        } else if ("wx".equals(type)) {
            u.wallet.wxOpenId = account;
        } else {
            throw new ApiException(2, "unknown type");
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", u.nickname);
        return StubServer.ok(data);
    }

    static JsonObject unbindAccount(Req r) {
        Store.User u = r.user();
        String type = r.requireStr("type");
        if ("ali".equals(type)) {
            u.wallet.aliUserId = "";
        } else if ("wx".equals(type)) {
            u.wallet.wxOpenId = "";
        } else {
            throw new ApiException(2, "unknown type");
        }
        return StubServer.ok();
    }

    /** exchange_code: an unused code issued by the back office becomes the user's coupon; else 27. */
    static JsonObject exchangeCoupon(Req r) {
        Store.User u = r.user();
        Double value = r.store.couponCodes.remove(r.requireStr("exchange_code"));
        if (value == null) {
            throw new ApiException(27, "unknown or used exchange code");
        }
        r.store.express.addCoupon(u.id, value);
        return StubServer.ok();
    }

    /** service_type, by_no: the user's paid trips of that service not invoiced yet, newest first. */
    static JsonObject invoiceOrders(Req r) {
        Store.User u = r.user();
        int service = r.requireInt("service_type");
        List<JsonObject> list = new ArrayList<>();
        for (Store.Order o : r.store.orders()) {
            ExpressBook.Trip t = r.store.express.trip(o.id);
            if (invoiceable(u, o, t, service)) {
                JsonObject item = new JsonObject();
                item.addProperty("order_id", o.id);
                item.addProperty("created_at", o.createdAt);
                item.addProperty("transaction_price", ExpressBook.money(t.paidAmount));
                JsonObject from = new JsonObject();
                from.addProperty("address", o.originAddress);
                JsonObject to = new JsonObject();
                to.addProperty("address", t.destAddress);
                item.add("location", from);
                item.add("destination", to);
                list.add(0, item);
            }
        }
        return RideApi.page(r, list, "orders");
    }

    private static boolean invoiceable(Store.User u, Store.Order o, ExpressBook.Trip t, int service) {
        return o.passengerId == u.id && AppApi.serviceType(o) == service && t.payCode != 0
                && !u.wallet.invoicedOrders.contains(o.id);
    }

    /**
     * service_type, order_id ("1,2"), company_name, invoice_content, invoice_amount (the trips'
     * total), recipient_name, phone, location, detailed_address, pay_type (1 to 3). Each trip must
     * be invoiceable, else 2.
     */
    static JsonObject invoice(Req r) {
        Store.User u = r.user();
        int service = r.requireInt("service_type");
        List<Integer> ids = new ArrayList<>();
        double total = 0;
        for (String id : r.requireStr("order_id").split(",")) {
            Store.Order o = ExpressBook.parse(id) == null ? null : r.store.order(ExpressBook.parse(id).intValue());
            if (o == null || !invoiceable(u, o, r.store.express.trip(o.id), service) || ids.contains(o.id)) {
                throw new ApiException(2, "trip " + id + " cannot be invoiced");
            }
            ids.add(o.id);
            total += r.store.express.trip(o.id).paidAmount;
        }
        Double amount = r.dbl("invoice_amount");
        if (amount == null || Math.abs(amount - total) > 0.005) {
            throw new ApiException(2, "invoice_amount is not the trips' total");
        }
        Integer payType = r.integer("pay_type");
        if (payType == null || payType < 1 || payType > 3) {
            throw new ApiException(2, "invalid pay_type");
        }
        JsonObject invoice = new JsonObject();
        invoice.addProperty("created_at", ExpressBook.now());
        invoice.addProperty("state", 0);
        invoice.addProperty("service_type", service);
        invoice.addProperty("order_num", ids.size());
        for (String key : new String[]{"company_name", "detailed_address", "recipient_name", "phone"}) {
            invoice.addProperty(key, r.requireStr(key));
        }
        invoice.addProperty("invoice_content", r.str("invoice_content"));
        invoice.addProperty("location", r.str("location"));
        invoice.addProperty("invoice_amount", ExpressBook.money(total));
        u.wallet.invoicedOrders.addAll(ids);
        u.wallet.invoices.add(0, invoice);
        return StubServer.ok();
    }

    static JsonObject invoiceHistory(Req r) {
        return RideApi.page(r, new ArrayList<>(r.user().wallet.invoices), "invoices");
    }
}
