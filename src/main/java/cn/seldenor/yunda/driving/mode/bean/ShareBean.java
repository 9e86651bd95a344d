package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The link of the page that shows the trip to the people it is shared with.
 */
public class ShareBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String url;
    }
}
