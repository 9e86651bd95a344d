package vellanix.ezcx.net.apublic.model.entity;

public class Order_DetailsBean extends BaseBean {
}
