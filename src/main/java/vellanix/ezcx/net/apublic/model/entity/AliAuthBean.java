package vellanix.ezcx.net.apublic.model.entity;

public class AliAuthBean extends BaseBean {
}
