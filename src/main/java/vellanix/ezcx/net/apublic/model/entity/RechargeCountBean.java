package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of balance_recharge/get_recharge_config: the recharge amounts offered.
 */
public class RechargeCountBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        /** A notice scrolled above the amounts. */
        public String title;
        /** How an amount's offer reads: a discounted price or a bonus. */
        public String config;
        public List<DatasBean> datas;

        public static class DatasBean {
            public String max_recharge;
            public String real_money;
            public String give_balance;
            /** Whether this amount is the one picked (kept by the list). */
            public boolean isSelect;
        }
    }
}
