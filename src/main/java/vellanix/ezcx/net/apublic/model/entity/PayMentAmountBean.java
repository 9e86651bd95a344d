package vellanix.ezcx.net.apublic.model.entity;

public class PayMentAmountBean extends BaseBean {
}
