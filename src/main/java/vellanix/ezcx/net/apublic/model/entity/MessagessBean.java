package vellanix.ezcx.net.apublic.model.entity;

public class MessagessBean extends BaseBean {
}
