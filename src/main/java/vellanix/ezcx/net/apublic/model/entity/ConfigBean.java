package vellanix.ezcx.net.apublic.model.entity;

public class ConfigBean extends BaseBean {
}
