// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Random;

/** /api/user/...: verification codes, sign-up/sign-in, profile, common addresses. */
public final class UserApi {
    private static final Random RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void register(StubServer s) {
        s.api("user/sendverifycode", UserApi::sendVerifyCode);
        s.api("user/signup", UserApi::signUp);
        s.api("user/signin", UserApi::signIn);
        s.api("user/verifycodelogin", UserApi::verifyCodeLogin);
        s.api("user/personalinformation", UserApi::personalInformation);
        s.api("user/setcommonaddress", UserApi::setCommonAddress);
        s.api("user/getcommonaddress", UserApi::getCommonAddress);
        s.api("user/is_reg", UserApi::isRegistered);
        s.api("user/judge_code", UserApi::judgeCode);
        s.api("user/set_password", UserApi::setPassword);
        s.api("user/forgetpassword", UserApi::forgetPassword);
        s.api("user/signout", UserApi::signOut);
    }

    static JsonObject sendVerifyCode(Req r) {
        sendCode(r, mobilePhone(r));
        return StubServer.ok();
    }

    /** A new six-digit code "sent" to the phone; the last one sent is the one that counts. */
    static void sendCode(Req r, String phone) {
        // No SMS goes out in this stub: the six-digit code is only kept in the store for
        // checkVerifyCode to compare, whereas the app's server texts the code to the phone.
        r.store.putSmsCode(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
    }

    static JsonObject signUp(Req r) {
        String phone = mobilePhone(r);
        String password = confirmedPassword(r, "password");
        checkVerifyCode(r, phone);
        if (r.store.userByPhone(phone) != null) {
            throw new ApiException(5, "mobile already registered");
        }
        Store.User u = r.store.addUser(phone, password, nicknameOr(r.str("nickname"), phone));
        r.store.newToken(u);
        return userEntry(r, u);
    }

    static JsonObject signIn(Req r) {
        String phone = r.requireStr("mobile_phone");
        Store.User u = r.store.userByPhone(phone);
        if (u == null) {
            throw new ApiException(11, "user does not exist");
        }
        if (u.password == null || u.password.isEmpty() || !u.password.equals(r.str("password"))) {
            throw new ApiException(3, "wrong password");
        }
        r.store.newToken(u);
        return userEntry(r, u);
    }

    static JsonObject verifyCodeLogin(Req r) {
        String phone = mobilePhone(r);
        checkVerifyCode(r, phone);
        Store.User u = r.store.userByPhone(phone);
        if (u == null) {
            u = r.store.addUser(phone, "", nicknameOr("", phone));
        }
        r.store.newToken(u);
        return userEntry(r, u);
    }

    /**
     * 200 when the phone ("mobile") has an account with a password, 137 when its account has none
     * yet (signed up with an SMS code), else status 7.
     */
    static JsonObject isRegistered(Req r) {
        Store.User u = r.store.userByPhone(r.requireStr("mobile"));
        if (u == null) {
            throw new ApiException(7, "mobile not registered");
        }
        if (u.password == null || u.password.isEmpty()) {
            throw new ApiException(137, "no password set");
        }
        return StubServer.ok();
    }

    /** Checks the last code sent to "mobile" without using it up. */
    static JsonObject judgeCode(Req r) {
        checkVerifyCode(r, r.requireStr("mobile"));
        return StubServer.ok();
    }

    /** A new account's first password ("mobile", code checked): registers it and signs it in. */
    static JsonObject setPassword(Req r) {
        String phone = r.requireStr("mobile");
        String password = confirmedPassword(r, "password");
        checkVerifyCode(r, phone);
        Store.User u = r.store.userByPhone(phone);
        if (u == null) {
            u = r.store.addUser(phone, password, nicknameOr("", phone));
        }
        u.password = password;
        r.store.newToken(u);
        return userEntry(r, u);
    }

    /** A forgotten password replaced (code checked), then signed in. */
    static JsonObject forgetPassword(Req r) {
        String phone = mobilePhone(r);
        String password = confirmedPassword(r, "new_password");
        checkVerifyCode(r, phone);
        Store.User u = r.store.userByPhone(phone);
        if (u == null) {
            throw new ApiException(11, "user does not exist");
        }
        u.password = password;
        r.store.newToken(u);
        return userEntry(r, u);
    }

    /** Ends the session: its token stops working. */
    static JsonObject signOut(Req r) {
        r.user().token = null;
        return StubServer.ok();
    }

    static JsonObject personalInformation(Req r) {
        return userEntry(r, r.user());
    }

    static JsonObject setCommonAddress(Req r) {
        Store.User u = r.user();
        Store.Address a = new Store.Address();
        a.address = r.requireStr("address");
        Integer code = r.integer("address_code");
        a.addressCode = code == null ? 0 : code;
        a.city = r.str("city");
        a.cityCode = r.str("city_code");
        a.district = r.str("district");
        a.lat = r.str("lat");
        a.lon = r.str("lon");
        a.adcode = r.str("adcode");
        u.commonAddress.removeIf(old -> old.addressCode == a.addressCode);
        u.commonAddress.add(a);
        return StubServer.ok();
    }

    static JsonObject getCommonAddress(Req r) {
        JsonObject data = new JsonObject();
        data.add("common_address", addressList(r.user()));
        return StubServer.ok(data);
    }

    // ---- helpers ----

    /** The reply of signup/signin/verifycodelogin/personalinformation. */
    static JsonObject userEntry(Req r, Store.User u) {
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("nickname", u.nickname);
        user.addProperty("mobile_phone", u.mobilePhone);
        user.addProperty("avatar", u.avatar);
        user.addProperty("gender", u.gender);
        user.addProperty("grade", 1);
        user.addProperty("balance", ExpressBook.money(u.balance));
        user.addProperty("mycoupon_num", r.store.express.usableCouponCount(u.id));
        WalletApi.addUserFields(user, u.wallet);
        user.addProperty("signature", u.signature);
        user.addProperty("profession", u.profession);
        user.addProperty("hometown", u.hometown);
        user.addProperty("hobby", u.hobby);
        user.addProperty("decade", decade(u.age));
        user.addProperty("age", u.age);
        u.share.addUserFields(user);
        user.add("common_address", addressList(u));
        r.store.ride.certificationFields(user, u.id);

        JsonObject data = new JsonObject();
        data.addProperty("token", u.token);
        data.addProperty("user_sig", "stub-sig-" + u.id);
        data.addProperty("emergency_contacts_num", u.emergencyContacts.size());
        data.add("user", user);
        return StubServer.ok(data);
    }

    /** The decade of birth that the app shows as "90后" ("00" for 2000 to 2009), from an age in years; "" without one. */
    static String decade(int age) {
        return age <= 0 ? "" : String.format(java.util.Locale.ROOT, "%02d", (java.time.Year.now().getValue() - age) / 10 % 10 * 10);
    }

    static JsonArray addressList(Store.User u) {
        JsonArray list = new JsonArray();
        for (Store.Address a : u.commonAddress) {
            JsonObject o = new JsonObject();
            o.addProperty("address", a.address);
            o.addProperty("address_code", a.addressCode);
            o.addProperty("city", a.city);
            o.addProperty("city_code", a.cityCode);
            o.addProperty("district", a.district);
            o.addProperty("lat", a.lat);
            o.addProperty("lon", a.lon);
            o.addProperty("adcode", a.adcode);
            list.add(o);
        }
        return list;
    }

    /** mobile_phone must be 11 digits starting with 1, else status 2. */
    private static String mobilePhone(Req r) {
        String phone = r.str("mobile_phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException(2, "invalid mobile_phone");
        }
        return phone;
    }

    /** The password under key, which confirm_password must repeat, else status 2. */
    private static String confirmedPassword(Req r, String key) {
        String password = r.str(key);
        if (password.isEmpty() || !password.equals(r.str("confirm_password"))) {
            throw new ApiException(2, "passwords are empty or do not match");
        }
        return password;
    }

    /** verify_code must equal the last code sent to the phone, else status 4. */
    static void checkVerifyCode(Req r, String phone) {
        String code = r.store.smsCode(phone);
        if (code == null || !code.equals(r.str("verify_code"))) {
            throw new ApiException(4, "wrong verification code");
        }
    }

    private static String nicknameOr(String nickname, String phone) {
        return nickname.isEmpty() ? "用户" + phone.substring(phone.length() - 4) : nickname;
    }
}
