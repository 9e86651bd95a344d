/*
 * Returns the two price figures under data, both read-only.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The trip price: alone (price) and shared (pinzuo_price).
 */
public class GetStrokePriceBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both are text, so compare them as numbers after parsing: as strings "9" sorts after
         * "18".
         */
        private String price;
        private String pinzuo_price;

        public String getPrice() {
            return price;
        }

        public String getPinzuo_price() {
            return pinzuo_price;
        }
    }
}
