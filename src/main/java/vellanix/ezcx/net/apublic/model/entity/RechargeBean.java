package vellanix.ezcx.net.apublic.model.entity;

public class RechargeBean extends BaseBean {
}
