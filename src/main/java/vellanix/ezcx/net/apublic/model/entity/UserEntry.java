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
            /** Driver certification: its id, and each step's state (0 none, 1 passed, 2 failed, 3 in review). */
            private int certify_id;
            private int certify_one;
            private int certify_two;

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

            public int getCertify_id() {
                return certify_id;
            }

            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
            }

            public int getCertify_one() {
                return certify_one;
            }

            public void setCertify_one(int certify_one) {
                this.certify_one = certify_one;
            }

            public int getCertify_two() {
                return certify_two;
            }

            public void setCertify_two(int certify_two) {
                this.certify_two = certify_two;
            }
        }
    }
}
