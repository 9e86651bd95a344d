package vellanix.ezcx.net.apublic.model.entity;

public class EvaluatefinishBean extends BaseBean {
}
