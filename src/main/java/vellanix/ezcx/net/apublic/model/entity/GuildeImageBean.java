package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of version/guideImage: the picture of the advert shown at start.
 */
public class GuildeImageBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String img;
    }
}
