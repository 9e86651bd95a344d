/*
 * Gives the unread count through getData; a missing key reads 0, the same as none unread.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class UnreadMsgCountBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int unread;

        public int getUnread() {
            return unread;
        }
    }
}
