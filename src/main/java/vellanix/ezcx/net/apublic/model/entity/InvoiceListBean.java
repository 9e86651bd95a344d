package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of invoice/invoiceOrderList: one page of trips that can still be invoiced.
 */
public class InvoiceListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<OrdersBean> orders;

        public static class OrdersBean {
            public int order_id;
            public long created_at;
            public String transaction_price;
            public AddressBean location;
            public AddressBean destination;
            /** Whether the user has ticked the trip for the invoice (kept by the list). */
            public boolean state;

            public static class AddressBean {
                public String address;
            }
        }
    }
}
