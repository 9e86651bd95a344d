package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Reply of the renter's deposit (shared/getRefundState).
 */
public class DepositStateBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** state -1 paid, 0 refund under review, 2 refund refused, 3 refunded; zm_state 1 waived by Zhima credit. */
    public static class DataBean {
        private int state;
        private int cash;
        private int zm_state;
        private int zm_score;

        public int getState() {
            return state;
        }

        public int getCash() {
            return cash;
        }

        public int getZm_state() {
            return zm_state;
        }

        public int getZm_score() {
            return zm_score;
        }
    }
}
