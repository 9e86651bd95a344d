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

            // Car sharing and car rental verification: 0 none, 1 passed, 2 refused, 3 under review;
            // the deposit paid (pay state 1) or waived by Zhima credit (zm state 1).
            private int shared_certify;
            private int shared_certify_pay_state;
            private int shared_certify_zm_state;
            private String shared_real_name;
            private String shared_identity_card;

            public int getShared_certify() {
                return shared_certify;
            }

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

            public List<CommonAddressBean> getCommon_address() {
                return common_address;
            }

            public void setCommon_address(List<CommonAddressBean> common_address) {
                this.common_address = common_address;
            }
        }
    }
}
