package cn.seldenor.taxi.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/** The people this user called a car for, newest first. */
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
