/*
 * Gives the share link through getData; the url is null when the reply omits it.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * The link that shares a trip.
 */
public class StrokesharelinkBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
