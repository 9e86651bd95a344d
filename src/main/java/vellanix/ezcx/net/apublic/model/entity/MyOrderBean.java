package vellanix.ezcx.net.apublic.model.entity;

public class MyOrderBean extends BaseBean {
}
