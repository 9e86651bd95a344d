package vellanix.ezcx.net.apublic.model.entity;

public class CancelOrderBean extends BaseBean {
}
