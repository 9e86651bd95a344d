package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/** The passenger's own rating of a trip. */
public class DetailBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public CommentBean my_comment;

        public static class CommentBean {
            public int rank;
            public String label;
            public String content;
        }
    }
}
