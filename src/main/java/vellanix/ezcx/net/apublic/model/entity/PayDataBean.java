package vellanix.ezcx.net.apublic.model.entity;

/**
 * A payment order from the server: type 1 with the charge the payment SDK takes (WeChat: JSON of
 * the PayReq fields, Alipay: the order string), type 0 when nothing is left to pay.
 */
public class PayDataBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String charge;
        private int type;

        public String getCharge() {
            return charge;
        }

        public int getType() {
            return type;
        }
    }
}
