package vellanix.ezcx.net.apublic.model.entity;

public class EmergencyContactListBean extends BaseBean {
}
