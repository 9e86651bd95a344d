package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * The people the user has called a car for before.
 */
public class HisToryBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<ChangeInfoBean> change_info;

        public static class ChangeInfoBean {
            public String name;
            public String mobile;
        }
    }
}
