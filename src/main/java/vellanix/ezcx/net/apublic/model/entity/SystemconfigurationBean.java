/*
 * Both values come through getData and are private with getters only.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * The server's clock (seconds) and the free-cancellation time (minutes).
 */
public class SystemconfigurationBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Multiply by 1000 for milliseconds.
         */
        private long system_time;
        /**
         * Minutes times 60000 give milliseconds, so 5 becomes 300000.
         */
        private int liquidated_damages_time;

        public long getSystem_time() {
            return system_time;
        }

        public int getLiquidated_damages_time() {
            return liquidated_damages_time;
        }
    }
}
