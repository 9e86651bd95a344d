package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of bind/authinfo: the Alipay sign-in request to hand to the Alipay SDK.
 */
public class AliAuthBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String authInfo;
        public String name;
    }
}
