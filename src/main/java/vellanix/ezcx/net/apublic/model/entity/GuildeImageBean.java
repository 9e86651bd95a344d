package vellanix.ezcx.net.apublic.model.entity;

public class GuildeImageBean extends BaseBean {
}
