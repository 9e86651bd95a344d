/*
 * Gson fills this from the JSON reply, and a caller walks getData().getResult().getData() to reach
 * the rows. Any level of that chain is null when the reply leaves its key out, so each step needs
 * a null check before the list is used.
 */
package cn.seldenor.share.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * One page of the account's transactions for a month (shared/accountDetail).
 */
public class BillListBean extends BaseBean {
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
            /**
             * current_page and last_page tell a caller whether another page exists. With
             * current_page 2 and last_page 3, one page follows. When the two are equal, the
             * month's list is complete.
             */
            private int current_page;
            private int last_page;
            private List<DataBean> data;

            public int getCurrent_page() {
                return current_page;
            }

            public int getLast_page() {
                return last_page;
            }

            public List<DataBean> getData() {
                return data;
            }

            /** One transaction: status 30 is money in, any other money out. */
            public static class DataBean {
                private String note;
                private String updated_at;
                /**
                 * The JSON key is status, but the field is named statusX. Without this annotation
                 * Gson would look for a statusX key, and the value would stay 0.
                 */
                @SerializedName("status")
                private int statusX;
                private String price_log;

                public String getNote() {
                    return note;
                }

                public String getUpdated_at() {
                    return updated_at;
                }

                public int getStatusX() {
                    return statusX;
                }

                public String getPrice_log() {
                    return price_log;
                }
            }
        }
    }
}
