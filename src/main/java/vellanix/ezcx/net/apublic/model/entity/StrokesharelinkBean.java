package vellanix.ezcx.net.apublic.model.entity;

public class StrokesharelinkBean extends BaseBean {
}
