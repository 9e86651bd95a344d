/*
 * Holds the session token, a user_sig string, an emergency contact count and the user's profile.
 * The profile bean carries account, wallet, binding, certification and car sharing state. Setters
 * exist only for some of its fields, such as the real name, the certification steps and a few car
 * sharing states. It implements Serializable, so the profile, unlike the rest of the reply, can go
 * through Java serialization. Callers reach the data through getData, then getUser.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of sign-up, sign-in and the profile: the session token and the user.
 */
public class UserEntry extends BaseBean {
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Private with a getter only; null when the reply omits it.
         */
        private String token;
        private String user_sig;
        private UserBean user;
        /**
         * Public and without a getter, unlike the other fields, so it is read directly; 0 when
         * absent.
         */
        public int emergency_contacts_num;

        public String getToken() {
            return token;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Has no serialVersionUID, so Java derives one from the class shape; adding, removing or
         * retyping a field changes it, and copies serialized before then fail to read with
         * InvalidClassException.
         */
        public static class UserBean implements Serializable {
            private int id;
            private String nickname;
            private String mobile_phone;
            private String avatar;
            /**
             * Serializing a UserBean also writes this list, and fails with
             * NotSerializableException if an element is not Serializable.
             */
            private List<CommonAddressBean> common_address;
            /**
             * Balance is text; parse it before arithmetic.
             */
            private String balance;
            /**
             * Codes and counts are ints that read 0 when absent.
             */
            private int gender;
            private int grade;
            private String signature;
            private String hometown;
            private int age;
            private String hobby;
            private int autonym;
            private String real_name;
            private String identity_card;
            private String profession;
            private String decade;
            /**
             * WeChat and Alipay binding details, null when the reply omits them.
             */
            private String wx_openid;
            private String wx_nickname;
            private String ali_userid;
            private String ali_nickname;
            /**
             * Getters only; nothing here changes these after parsing.
             */
            private int mycoupon_num;
            private int owner_certify;
            private int pay_certification;
            /** Car sharing: 1 certified, 3 under review, 0/2 not; deposit paid (1); Zhima waiver (1); the open order (state 0 booked, 1 in use, 2 to pay, -1 none). */
            private int shared_certify;
            private int shared_certify_pay_state;
            private int shared_certify_zm_state;
            /**
             * Setters exist for shared_certify, its pay state and shared_order_state, but not for
             * the order's type or id, so this class cannot change those two.
             */
            private int shared_order_state;
            private int shared_order_type;
            private int shared_order_id;
            private int shared_is_recharge_appointment;
            private int shared_free_appointment_count;
            /**
             * Name and card used for car sharing, kept apart from real_name and identity_card;
             * getters only.
             */
            private String shared_real_name;
            private String shared_identity_card;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getShared_certify() {
                return shared_certify;
            }

            /**
             * Changes only this in-memory object; saving or sending it is left to the caller.
             */
            public void setShared_certify(int shared_certify) {
                this.shared_certify = shared_certify;
            }

            public int getShared_certify_pay_state() {
                return shared_certify_pay_state;
            }

            public void setShared_certify_pay_state(int shared_certify_pay_state) {
                this.shared_certify_pay_state = shared_certify_pay_state;
            }

            public int getShared_certify_zm_state() {
                return shared_certify_zm_state;
            }

            public String getShared_real_name() {
                return shared_real_name;
            }

            public String getShared_identity_card() {
                return shared_identity_card;
            }

            /**
             * Returns the stored list itself, so edits made through it change this bean.
             */
            public List<CommonAddressBean> getCommon_address() {
                return common_address;
            }

            /**
             * Stores the given list reference, so later edits to that list show through this bean.
             */
            public void setCommon_address(List<CommonAddressBean> common_address) {
                this.common_address = common_address;
            }
        
            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public int getGender() {
                return gender;
            }

            public int getGrade() {
                return grade;
            }

            public String getSignature() {
                return signature;
            }

            public String getHometown() {
                return hometown;
            }

            public int getAge() {
                return age;
            }

            public String getHobby() {
                return hobby;
            }

            public String getBalance() {
                return balance;
            }

            /** 1 once the user's real name is verified. */
            public int getAutonym() {
                return autonym;
            }

            /**
             * Each of these three setters sets one field; nothing keeps autonym, real_name and
             * identity_card consistent, so change them together.
             */
            public void setAutonym(int autonym) {
                this.autonym = autonym;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getIdentity_card() {
                return identity_card;
            }

            public void setIdentity_card(String identity_card) {
                this.identity_card = identity_card;
            }

            public int getShared_order_state() {
                return shared_order_state;
            }

            /**
             * Changes only the open-order state; shared_order_id and shared_order_type keep their
             * values.
             */
            public void setShared_order_state(int shared_order_state) {
                this.shared_order_state = shared_order_state;
            }

            public int getShared_order_type() {
                return shared_order_type;
            }

            public int getShared_order_id() {
                return shared_order_id;
            }

            public int getShared_is_recharge_appointment() {
                return shared_is_recharge_appointment;
            }

            public int getShared_free_appointment_count() {
                return shared_free_appointment_count;
            }


            /** Driver certification: its id, and each step's state (0 none, 1 passed, 2 failed, 3 in review). */
            private int certify_id;

            private int certify_one;

            private int certify_two;

            public int getCertify_id() {
                return certify_id;
            }

            public int getCertify_one() {
                return certify_one;
            }

            public int getCertify_two() {
                return certify_two;
            }

            /**
             * Each certification setter changes one field; certify_id and the step states are not
             * checked against each other.
             */
            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
            }

            public void setCertify_one(int certify_one) {
                this.certify_one = certify_one;
            }

            public void setCertify_two(int certify_two) {
                this.certify_two = certify_two;
            }

            public String getProfession() {
                return profession;
            }

            /**
             * Stores the given string as is, null included; the signature and hometown setters do
             * the same.
             */
            public void setProfession(String profession) {
                this.profession = profession;
            }

            public String getDecade() {
                return decade;
            }

            public String getWx_openid() {
                return wx_openid;
            }

            public String getWx_nickname() {
                return wx_nickname;
            }

            public String getAli_userid() {
                return ali_userid;
            }

            public String getAli_nickname() {
                return ali_nickname;
            }

            public int getMycoupon_num() {
                return mycoupon_num;
            }

            public int getOwner_certify() {
                return owner_certify;
            }

            public int getPay_certification() {
                return pay_certification;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }
        }
    }
}
