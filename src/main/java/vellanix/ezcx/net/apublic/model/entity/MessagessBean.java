package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * A page of messages.
 */
public class MessagessBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MessagesBean> messages;
        private int more;

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public int getMore() {
            return more;
        }

        public static class MessagesBean {
            private int id;
            private int type;
            private String content;
            private long created_at;
            private int is_readed;
            private String imgurl;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public long getCreated_at() {
                return created_at;
            }

            public int getIs_readed() {
                return is_readed;
            }

            public String getImgurl() {
                return imgurl;
            }
        }
    }
}
