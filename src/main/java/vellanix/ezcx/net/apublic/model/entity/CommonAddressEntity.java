package vellanix.ezcx.net.apublic.model.entity;

public class CommonAddressEntity extends BaseBean {
}
