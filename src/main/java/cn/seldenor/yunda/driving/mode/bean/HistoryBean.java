package cn.seldenor.yunda.driving.mode.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * People the passenger called a driver for before, newest first.
 */
public class HistoryBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<ChangeInfoBean> change_info;

        public static class ChangeInfoBean {
            public String name;
            public String mobile;
        }
    }
}
