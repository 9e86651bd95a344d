package cn.seldenor.share.model.entity;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The wallet (shared/myWallet): balance and deposit in yuan, and the number of usable coupons.
 */
public class WalletBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String balance;
        private String cash;
        private String coupon_count;

        public String getBalance() {
            return balance;
        }

        public String getCash() {
            return cash;
        }

        public String getCoupon_count() {
            return coupon_count;
        }
    }
}
