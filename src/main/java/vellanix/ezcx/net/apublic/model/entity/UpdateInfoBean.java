package vellanix.ezcx.net.apublic.model.entity;

/**
 * The newest version the server offers: its name, what changed, whether it must be installed
 * (is_required 1) and where to download it. No data when the app is up to date.
 */
public class UpdateInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String description;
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
