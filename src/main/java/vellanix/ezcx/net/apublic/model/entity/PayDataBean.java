package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of a payment request: the charge that the payment SDK takes (WeChat: the order as JSON,
 * Alipay: the order string).
 */
public class PayDataBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String charge;

        public String getCharge() {
            return charge;
        }
    }
}
