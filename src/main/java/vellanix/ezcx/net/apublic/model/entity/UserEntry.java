package vellanix.ezcx.net.apublic.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of sign-up, sign-in and the profile: the session token and the user.
 */
public class UserEntry extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String user_sig;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean implements Serializable {
            private int id;
            private String nickname;
            private String mobile_phone;
            private String avatar;
            private List<CommonAddressBean> common_address;
            private String balance;
            private int gender;
            private String grade;
            private String signature;
            private String hometown;
            private int age;
            private String hobby;
            private int autonym;
            private String real_name;
            private String identity_card;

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

            public List<CommonAddressBean> getCommon_address() {
                return common_address;
            }

            public void setCommon_address(List<CommonAddressBean> common_address) {
                this.common_address = common_address;
            }
        
            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public int getGender() {
                return gender;
            }

            public String getGrade() {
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
        }
    }
}
