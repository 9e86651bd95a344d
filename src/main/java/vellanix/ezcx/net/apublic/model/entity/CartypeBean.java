package vellanix.ezcx.net.apublic.model.entity;

public class CartypeBean extends BaseBean {
}
