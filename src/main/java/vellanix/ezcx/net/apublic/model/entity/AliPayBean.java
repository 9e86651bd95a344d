package vellanix.ezcx.net.apublic.model.entity;

public class AliPayBean extends BaseBean {
}
