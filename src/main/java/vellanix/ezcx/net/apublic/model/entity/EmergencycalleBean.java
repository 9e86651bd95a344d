package vellanix.ezcx.net.apublic.model.entity;

public class EmergencycalleBean extends BaseBean {
}
