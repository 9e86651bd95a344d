package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of service/serviceTypeId: the codes of the services the server offers, comma separated.
 */
public class CarType_2Bean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String serviceID;
    }
}
