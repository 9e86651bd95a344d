package vellanix.ezcx.net.apublic.model.entity;

public class ColorBean extends BaseBean {
}
