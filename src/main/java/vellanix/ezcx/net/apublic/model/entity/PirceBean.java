package vellanix.ezcx.net.apublic.model.entity;

public class PirceBean extends BaseBean {
}
