/*
 * Reply whose data holds one string, the emergency number, read through two getters.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * The emergency number.
 */
public class EmergencycalleBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String emergency_calling;

        public String getEmergency_calling() {
            return emergency_calling;
        }
    }
}
