package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of user/autonym: the real name and identity card the user is verified with.
 */
public class RelanameAuthBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int autonym;
        private String real_name;
        private String identity_card;

        public int getAutonym() {
            return autonym;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIdentity_card() {
            return identity_card;
        }
    }
}
