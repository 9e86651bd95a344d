package vellanix.ezcx.net.apublic.model.entity;

public class OrderDetaileBean extends BaseBean {
}
