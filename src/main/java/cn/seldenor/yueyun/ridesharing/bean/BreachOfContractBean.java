package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The cancellation fee due and the payment order it belongs to.
 */
public class BreachOfContractBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String amount;
        private String order_sn;

        public String getAmount() {
            return amount;
        }

        public String getOrder_sn() {
            return order_sn;
        }
    }
}
