package vellanix.ezcx.net.apublic.model.entity;

public class RechargeCountBean extends BaseBean {
}
