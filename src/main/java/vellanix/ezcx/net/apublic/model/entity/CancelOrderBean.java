package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer to cancelling an accepted order: is_responsible 0 cancels free of charge, 1 asks to
 * confirm a charge of liquidated_damages, 2 asks to pay it first.
 */
public class CancelOrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int is_responsible;
        public double liquidated_damages;
    }
}
