package vellanix.ezcx.net.apublic.model.entity;

public class RelanameAuthBean extends BaseBean {
}
