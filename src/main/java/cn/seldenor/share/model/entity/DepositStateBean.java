package cn.seldenor.share.model.entity;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The deposit (shared/getRefundState): state -1 or 2 paid and refundable, 0 refund under way;
 * zm_state 1 when the Zhima credit waives it; cash is the deposit in yuan.
 */
public class DepositStateBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int state;
        private int zm_state;
        private int cash;
        private int zm_score;

        public int getState() {
            return state;
        }

        public int getZm_state() {
            return zm_state;
        }

        public int getCash() {
            return cash;
        }

        public int getZm_score() {
            return zm_score;
        }
    }
}
