package vellanix.ezcx.net.apublic.model.entity;

public class UnreadMsgCountBean extends BaseBean {
}
