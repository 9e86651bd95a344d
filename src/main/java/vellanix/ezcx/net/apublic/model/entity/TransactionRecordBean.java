/*
 * Holds the wallet's balance figures, a bank card summary, a coupon count and one page of account
 * records. All fields are private with getters only, and any key the reply omits leaves its field
 * at the Java default. Callers read getData, then either its figures or getAccounts for the
 * records.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of user/accountdetails: the wallet's figures and one page of its records.
 */
public class TransactionRecordBean extends BaseBean {
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Amounts are text; parse them before arithmetic.
         */
        private String balance;
        private String put_balance;
        private String accruing_amounts;
        /**
         * Counts are ints and read 0 when absent, the same as a real zero.
         */
        private int bank_card_num;
        private int coupon_num;
        private String bank_card_type;
        private int bank_card_id;
        private String bank_card;
        /**
         * 0 when absent, which reads as no further page.
         */
        private int more;
        /**
         * Null when absent; check before iterating.
         */
        private List<AccountsBean> accounts;

        public String getBalance() {
            return balance;
        }

        public String getPut_balance() {
            return put_balance;
        }

        public String getAccruing_amounts() {
            return accruing_amounts;
        }

        public int getBank_card_num() {
            return bank_card_num;
        }

        public int getCoupon_num() {
            return coupon_num;
        }

        public String getBank_card_type() {
            return bank_card_type;
        }

        public int getBank_card_id() {
            return bank_card_id;
        }

        public String getBank_card() {
            return bank_card;
        }

        public int getMore() {
            return more;
        }

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public static class AccountsBean {
            private String title;
            /**
             * An int time, while the amount beside it is text.
             */
            private int created_at;
            private int type;
            private int state;
            private String amount;
            /**
             * The record's order number as text, null when the reply omits it.
             */
            private String order_sn;
            private String details;

            public String getTitle() {
                return title;
            }

            public int getCreated_at() {
                return created_at;
            }

            public int getType() {
                return type;
            }

            public int getState() {
                return state;
            }

            public String getAmount() {
                return amount;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getDetails() {
                return details;
            }
        }
    }
}
