package vellanix.ezcx.net.apublic.model.entity;

public class UpdateInfoBean extends BaseBean {
}
