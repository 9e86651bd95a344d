/*
 * Carries one id, stroke_id, back from an invitation under data.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * An invitation's answer: the trip it made.
 */
public class InviteBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays 0 when never assigned, so 0 cannot be told apart from a missing id.
         */
        private int stroke_id;

        public int getStroke_id() {
            return stroke_id;
        }
    }
}
