/*
 * Wraps one page of one's published trips: getData() yields the StrokeBean list and an int named
 * more, all read only with no setters.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of one's own published trips.
 */
public class PublishStrokeListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<StrokeBean> stroke;
        private int more;

        public List<StrokeBean> getStroke() {
            return stroke;
        }

        public int getMore() {
            return more;
        }
    }
}
