package vellanix.ezcx.net.apublic.model.entity;

public class AuthBean extends BaseBean {
}
