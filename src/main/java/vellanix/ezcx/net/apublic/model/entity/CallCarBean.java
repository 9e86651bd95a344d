package vellanix.ezcx.net.apublic.model.entity;

public class CallCarBean extends BaseBean {
}
