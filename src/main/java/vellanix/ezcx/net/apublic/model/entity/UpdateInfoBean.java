package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of version/checkUpdate: status 200 when a newer version is out, with what it is.
 */
public class UpdateInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String description;
        /** 1 when the update must be installed before the app can be used. */
        private int is_required;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public int getIs_required() {
            return is_required;
        }

        public String getUrl() {
            return url;
        }
    }
}
