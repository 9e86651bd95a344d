/*
 * Holds one page of invoice records under data then invoices, each with its state, service type,
 * order count, mailing details and amount.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of invoice/invoiceHistoryList: one page of the invoices the user asked for.
 */
public class InvoiceHistoryBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<InvoicesBean> invoices;

        public static class InvoicesBean {
            /**
             * A long, and 0 when the reply omits it.
             */
            public long created_at;
            public int state;
            public int service_type;
            public int order_num;
            public String location;
            public String detailed_address;
            public String recipient_name;
            public String phone;
            public String company_name;
            public String invoice_content;
            /**
             * The amount is text; parse it before any arithmetic.
             */
            public String invoice_amount;
        }
    }
}
