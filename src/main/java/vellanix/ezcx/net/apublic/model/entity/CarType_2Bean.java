package vellanix.ezcx.net.apublic.model.entity;

public class CarType_2Bean extends BaseBean {
}
