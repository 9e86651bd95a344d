package vellanix.ezcx.net.apublic.model.entity;

public class OrderEntity extends BaseBean {
}
