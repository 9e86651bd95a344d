package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * The recharge offers (balance_recharge/get_recharge_config): each amount, what it costs after a
 * discount (real_money) or what it gives on top (give_balance).
 */
public class RechargeCountBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        /** A line announcing the offers; "" for none. */
        public String title;
        /** What the offers add: "discount", "recharge_give" or "close" (nothing). */
        public String config;
        public List<DatasBean> datas;

        public static class DatasBean {
            public String max_recharge;
            public String real_money;
            public String give_balance;
            /** Chosen on the recharge screen; not sent by the server. */
            public boolean isSelect;
        }
    }
}
