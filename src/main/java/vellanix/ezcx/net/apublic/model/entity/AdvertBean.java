package vellanix.ezcx.net.apublic.model.entity;

public class AdvertBean extends BaseBean {
}
