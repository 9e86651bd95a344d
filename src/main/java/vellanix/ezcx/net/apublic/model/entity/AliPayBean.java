package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer to an Alipay or balance payment: type "1" carries the order string for the Alipay SDK in
 * charge, type "0" means nothing is left to pay.
 */
public class AliPayBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String type;
        public String charge;

        public String getCharge() {
            return charge;
        }
    }
}
