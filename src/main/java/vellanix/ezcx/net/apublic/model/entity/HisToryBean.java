package vellanix.ezcx.net.apublic.model.entity;

public class HisToryBean extends BaseBean {
}
