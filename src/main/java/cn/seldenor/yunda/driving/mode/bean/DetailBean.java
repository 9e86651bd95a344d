/*
 * Maps the passenger's comment on a driver as data.my_comment, which carries a rank, a label and
 * the text. The fields are private with getters only, so they are filled from the reply and never
 * set in code. Any getter along the chain may return null.
 */
package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The passenger's comment on an order's driver.
 */
public class DetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MyCommentBean my_comment;

        public MyCommentBean getMy_comment() {
            return my_comment;
        }

        public static class MyCommentBean {
            /**
             * The rank is an int, so it reads 0 when absent, while the label and content read
             * null.
             */
            private int rank;
            private String label;
            private String content;

            public int getRank() {
                return rank;
            }

            public String getLabel() {
                return label;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
