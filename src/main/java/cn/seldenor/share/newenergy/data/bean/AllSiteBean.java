/*
 * Gson fills the list of return sites from a single reply with no paging. Each entry gives a name
 * and a point.
 */
package cn.seldenor.share.newenergy.data.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Every parking site where a car may be returned (shared/getAllSite).
 */
public class AllSiteBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String name;
            /**
             * lat and lng are doubles and default to 0 when the reply leaves them out, so a site
             * missing its point would sit at 0,0.
             */
            private double lat;
            private double lng;

            public String getName() {
                return name;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
