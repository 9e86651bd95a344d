package vellanix.ezcx.net.apublic.model.entity;

/**
 * The answer to a certification step: the certification it belongs to.
 */
public class AuthBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int certify_id;

        public int getCertify_id() {
            return certify_id;
        }
    }
}
