package vellanix.ezcx.net.apublic.model.entity;

public class CouponBean extends BaseBean {
}
