package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/** The page that shows a trip to the people it is shared with. */
public class ShareBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String url;
    }
}
