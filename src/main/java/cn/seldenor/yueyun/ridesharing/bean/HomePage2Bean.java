package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Someone else's homepage: the profile and counts of one's own homepage, and whether one follows
 * them.
 */
public class HomePage2Bean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends HomePageBean.DataBean {
        private int is_concern;

        public int getIs_concern() {
            return is_concern;
        }
    }
}
