package vellanix.ezcx.net.apublic.model.entity;

public class FaceConfigBean extends BaseBean {
}
