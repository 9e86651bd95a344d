package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * One page of the user's messages; more is above 0 while pages follow.
 */
public class MessagessBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int more;
        private List<MessagesBean> messages;

        public int getMore() {
            return more;
        }

        public List<MessagesBean> getMessages() {
            return messages;
        }

        /** A message: is_readed 0 until read; created_at in seconds; url or imgurl when it has them. */
        public static class MessagesBean {
            private int id;
            private int type;
            private int is_readed;
            private String content;
            private String url;
            private String imgurl;
            private long created_at;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getIs_readed() {
                return is_readed;
            }

            public void setIs_readed(int is_readed) {
                this.is_readed = is_readed;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public String getImgurl() {
                return imgurl;
            }

            public long getCreated_at() {
                return created_at;
            }
        }
    }
}
