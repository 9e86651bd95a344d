/*
 * Holds a reply's district names under data.district. Nothing here sets the fields, so they hold
 * only what the reply parser fills in and are null otherwise.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The districts around a place, for the nearby-passenger filter.
 */
public class AreaBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DistrictBean> district;

        public List<DistrictBean> getDistrict() {
            return district;
        }

        public static class DistrictBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
