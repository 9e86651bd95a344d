package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of balance_recharge/recharge: the payment order (JSON text) for the payment SDK.
 */
public class RechargeBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String charge;
    }
}
