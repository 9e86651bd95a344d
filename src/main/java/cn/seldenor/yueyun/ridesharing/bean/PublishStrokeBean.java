/*
 * Wraps the reply to publishing or changing a trip; the trip's id sits at
 * getData().getStroke_id(), and nothing here has a setter.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The trip just published.
 */
public class PublishStrokeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int stroke_id;

        public int getStroke_id() {
            return stroke_id;
        }
    }
}
