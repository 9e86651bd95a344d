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
    }

    static JsonObject sendVerifyCode(Req r) {
        String phone = mobilePhone(r);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        r.store.putSmsCode(phone, code);
        return StubServer.ok();
    }

    static JsonObject signUp(Req r) {
        String phone = mobilePhone(r);
        String password = r.str("password");
        if (password.isEmpty() || !password.equals(r.str("confirm_password"))) {
            throw new ApiException(2, "passwords are empty or do not match");
        }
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
        return StubServer.ok(addressList(r.user()));
    }

    // ---- helpers ----

    /** The reply of signup/signin/verifycodelogin/personalinformation. */
    static JsonObject userEntry(Req r, Store.User u) {
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("nickname", u.nickname);
        user.addProperty("mobile_phone", u.mobilePhone);
        user.addProperty("avatar", "");
        user.addProperty("gender", 0);
        user.addProperty("grade", "1");
        user.addProperty("balance", ExpressBook.money(u.balance));
        user.addProperty("autonym", 0);
        user.addProperty("real_name", "");
        user.addProperty("identity_card", "");
        user.addProperty("signature", "");
        user.addProperty("profession", "");
        user.addProperty("hometown", "");
        user.addProperty("hobby", "");
        user.addProperty("decade", "");
        user.addProperty("age", 0);
        user.add("common_address", addressList(u));
        r.store.ride.certificationFields(user, u.id);

        JsonObject data = new JsonObject();
        data.addProperty("token", u.token);
        data.addProperty("user_sig", "stub-sig-" + u.id);
        data.add("user", user);
        return StubServer.ok(data);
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

    /** verify_code must equal the last code sent to the phone, else status 4. */
    private static void checkVerifyCode(Req r, String phone) {
        String code = r.store.smsCode(phone);
        if (code == null || !code.equals(r.str("verify_code"))) {
            throw new ApiException(4, "wrong verification code");
        }
    }

    private static String nicknameOr(String nickname, String phone) {
        return nickname.isEmpty() ? "用户" + phone.substring(phone.length() - 4) : nickname;
    }
}
