/*
 * Wraps the saved-address list in a data object. The list is null when the reply has no
 * common_address key.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of user/getcommonaddress: the user's home and company addresses.
 */
public class CommonAddressEntity extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CommonAddressBean> common_address;

        public List<CommonAddressBean> getCommon_address() {
            return common_address;
        }
    }
}
