/*
 * Gson fills this page of orders, and a caller reads getData().getResult().getData() for
 * StrokeInfoBean rows. The caller compares the page it requested with getLast_page() to stop
 * paging, because unlike BillListBean no current page comes back.
 */
package cn.seldenor.share.model.entity;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * One page of the user's car sharing orders (shared/orderList).
 */
public class OrderBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private int last_page;
            private List<StrokeInfoBean> data;

            public int getLast_page() {
                return last_page;
            }

            public List<StrokeInfoBean> getData() {
                return data;
            }
        }
    }
}
