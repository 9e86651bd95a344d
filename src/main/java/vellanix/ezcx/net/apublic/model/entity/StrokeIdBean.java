package vellanix.ezcx.net.apublic.model.entity;

public class StrokeIdBean extends BaseBean {
}
