package vellanix.ezcx.net.specializecar.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/** A flight's arrival: its number, when it lands (yyyy-MM-dd HH:mm), the airport and its city. */
public class FlightInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String flightNo;
        public String arrScheduled;
        public String arrPort;
        public String arrCity;
    }
}
