// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * The account pages: real name (user/autonym), codes sent to a signed-in user
 * (user/sendverifycodebyuid), new phone and new password, emergency contacts, feedback and
 * messages to customer service, the
 * message list, the share text (config/share, and ride sharing's config/recommend/share), the home's red envelope and adverts
 * (content/get_extension, mycoupon/receive_coupon; /_stub/extension sets what is offered).
 */
public final class ProfileApi {
    private static final int MESSAGE_PAGE = 10;

    private ProfileApi() {
    }

    static void register(StubServer s) {
        s.api("user/autonym", ProfileApi::autonym);
        s.api("user/sendverifycodebyuid", ProfileApi::sendCodeByUid);
        s.api("user/changemobile", ProfileApi::changeMobile);
        s.api("user/changepassword", ProfileApi::changePassword);
        s.api("user/emergencycontactlists", ProfileApi::contacts);
        s.api("user/addemergencycontact", ProfileApi::addContact);
        s.api("user/deleteemergencycontact", ProfileApi::deleteContact);
        s.api("user/checkedemergencycontact", ProfileApi::checkContact);
        s.api("feedback/feedback", ProfileApi::feedback);
        s.api("contactUs/commit", ProfileApi::contactUs);
        s.api("message/messagelists", ProfileApi::messages);
        s.api("config/share", ProfileApi::share);
        s.api("config/recommend/share", ProfileApi::share);
        s.api("content/get_extension", ProfileApi::extension);
        s.api("mycoupon/receive_coupon", ProfileApi::receiveCoupon);
        s.admin("extension", r -> {
            r.store.extension = r.body.deepCopy();
            return StubServer.ok();
        });
        BaiduText.register(s);
    }

    /** real_name (Chinese, 2 or more) and identity_card (valid check digit); once only (24). */
    static JsonObject autonym(Req r) {
        WalletApi.Account u = r.user().wallet;
        if (!u.realName.isEmpty()) {
            throw new ApiException(24, "real name already verified");
        }
        String name = r.requireStr("real_name");
        String card = r.requireStr("identity_card").toUpperCase();
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,}") || !validIdCard(card)) {
            throw new ApiException(2, "invalid real_name or identity_card");
        }
        u.realName = name;
        u.identityCard = card;
        JsonObject data = new JsonObject();
        WalletApi.addUserFields(data, u);
        return StubServer.ok(data);
    }

    /** 18 characters whose last is the check character of the first 17. */
    static boolean validIdCard(String card) {
        if (!card.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == card.charAt(17);
    }

    /**
     * A code to mobile_phone for a signed-in user: verify_type 2 (new password) only to the user's
     * own phone, 6 (new phone) only to a phone no account has (5: taken).
     */
    static JsonObject sendCodeByUid(Req r) {
        Store.User u = r.user();
        String phone = r.requireStr("mobile_phone");
        int type = r.requireInt("verify_type");
        if (!phone.matches("1\\d{10}") || (type == 2 && !phone.equals(u.mobilePhone))) {
            throw new ApiException(2, "invalid mobile_phone");
        }
        if (type == 6 && r.store.userByPhone(phone) != null) {
            throw new ApiException(5, "mobile already registered");
        }
        UserApi.sendCode(r, phone);
        return StubServer.ok();
    }

    /** new_mobile with the code sent to it: the account's phone becomes new_mobile. */
    static JsonObject changeMobile(Req r) {
        Store.User u = r.user();
        String phone = r.requireStr("new_mobile");
        UserApi.checkVerifyCode(r, phone);
        if (r.store.userByPhone(phone) != null) {
            throw new ApiException(5, "mobile already registered");
        }
        u.mobilePhone = phone;
        return StubServer.ok();
    }

    /** verify_code sent to the user's phone, new_password of 8 to 16 characters. */
    static JsonObject changePassword(Req r) {
        Store.User u = r.user();
        UserApi.checkVerifyCode(r, u.mobilePhone);
        String password = r.requireStr("new_password");
        if (password.length() < 8 || password.length() > 16) {
            throw new ApiException(2, "password must have 8 to 16 characters");
        }
        u.password = password;
        return StubServer.ok();
    }

    static JsonObject contacts(Req r) {
        JsonArray list = new JsonArray();
        r.user().emergencyContacts.forEach(c -> list.add(c.deepCopy()));
        JsonObject data = new JsonObject();
        data.add("emergency_contact", list);
        return StubServer.ok(data);
    }

    /** contact_name, contact_mobile; at most 5 contacts (status 6), a phone once (status 5). */
    static JsonObject addContact(Req r) {
        Store.User u = r.user();
        String mobile = r.requireStr("contact_mobile");
        if (u.emergencyContacts.size() >= 5) {
            throw new ApiException(6, "no more than 5 emergency contacts");
        }
        for (JsonObject c : u.emergencyContacts) {
            if (mobile.equals(c.get("contact_phone").getAsString())) {
                throw new ApiException(5, "contact already added");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", r.store.nextContactId++);
        c.addProperty("contact_name", r.str("contact_name"));
        c.addProperty("contact_phone", mobile);
        c.addProperty("checked", 0);
        u.emergencyContacts.add(c);
        return StubServer.ok();
    }

    static JsonObject deleteContact(Req r) {
        Store.User u = r.user();
        u.emergencyContacts.remove(contact(r, u));
        return StubServer.ok();
    }

    /** id, checked (the row's mark as the app shows it): the mark turns over. */
    static JsonObject checkContact(Req r) {
        JsonObject c = contact(r, r.user());
        c.addProperty("checked", r.requireInt("checked") == 0 ? 1 : 0);
        return StubServer.ok();
    }

    private static JsonObject contact(Req r, Store.User u) {
        int id = r.requireInt("id");
        for (JsonObject c : u.emergencyContacts) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        throw new ApiException(2, "no such contact");
    }

    static JsonObject feedback(Req r) {
        r.user().feedback.add(r.requireStr("content"));
        return StubServer.ok();
    }

    /** A message to customer service (content), kept with the complaints. */
    static JsonObject contactUs(Req r) {
        r.user();
        r.requireStr("content");
        r.store.addReport(r.body);
        return StubServer.ok();
    }

    /** page (from 1): the user's messages (the car sharing account's list), newest first. */
    static JsonObject messages(Req r) {
        return ShareApi.messages(r, r.positive("page", 1), MESSAGE_PAGE);
    }

    /** The text a user shares to recommend the app; the link is the setting share_url. */
    static JsonObject share(Req r) {
        String url = r.store.setting("share_url");
        JsonObject data = new JsonObject();
        data.addProperty("share_title", "百良出行");
        data.addProperty("share_content", "推荐你用百良出行，注册即送优惠券");
        data.addProperty("share_url", url.isEmpty() ? "https://app.example/share" : url);
        return StubServer.ok(data);
    }

    /**
     * The offered coupons (each with state: claimed by this user, and limit: the words for the fare
     * it asks for, its use_limit) and adverts; status 7 when nothing is offered.
     */
    static JsonObject extension(Req r) {
        Store.User u = r.user();
        JsonObject data = new JsonObject();
        JsonArray coupons = new JsonArray();
        for (JsonElement e : offered(r.store, "coupon_data")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("state", u.claimedEnvelopes.contains(c.get("id").getAsInt()));
            c.addProperty("limit", "满" + (c.has("use_limit") ? Req.str(c, "use_limit") : "0") + "元可用");
            coupons.add(c);
        }
        data.add("coupon_data", coupons);
        data.add("ad_data", offered(r.store, "ad_data").deepCopy());
        if (coupons.size() == 0 && data.getAsJsonArray("ad_data").size() == 0) {
            throw new ApiException(7, "nothing offered");
        }
        return StubServer.ok(data);
    }

    /** coupon_id of an offered coupon: once per user (24), it joins the user's coupons with its value, name and use_limit. */
    static JsonObject receiveCoupon(Req r) {
        Store.User u = r.user();
        int id = r.requireInt("coupon_id");
        for (JsonElement e : offered(r.store, "coupon_data")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsInt() == id) {
                if (!u.claimedEnvelopes.add(id)) {
                    throw new ApiException(24, "coupon already received");
                }
                ExpressBook.Coupon coupon = r.store.express.addCoupon(u.id, ExpressBook.round(c.get("value").getAsDouble()));
                coupon.name = c.has("name") ? Req.str(c, "name") : coupon.name;
                coupon.useLimit = c.has("use_limit") ? Req.str(c, "use_limit") : coupon.useLimit;
                return StubServer.ok();
            }
        }
        throw new ApiException(2, "no such coupon");
    }

    private static JsonArray offered(Store store, String key) {
        return store.extension.has(key) ? store.extension.getAsJsonArray(key) : new JsonArray();
    }
}
