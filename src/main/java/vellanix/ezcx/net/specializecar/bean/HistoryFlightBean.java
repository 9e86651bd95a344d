package vellanix.ezcx.net.specializecar.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/** The flights the passenger looked up, newest first. */
public class HistoryFlightBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<RecordInfoBean> record_info;

        public static class RecordInfoBean extends FlightInfoBean.DataBean {
        }
    }
}
