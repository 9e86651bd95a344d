package vellanix.ezcx.net.apublic.model.entity;

public class RecommendBean extends BaseBean {
}
