package vellanix.ezcx.net.apublic.model.entity;

/**
 * Estimated prices of an express-car trip: alone, pooled with one seat and pooled with two seats.
 */
public class PirceBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String price;
        public String pinche_price;
        public String pinche_price_two;
    }
}
