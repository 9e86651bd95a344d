/*
 * Holds a page of driver trips under data as a list of PassingDriverlistBean and a more value;
 * CommonroutedriverBean reuses this shape by extension.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A page of driver trips along a passenger's trip.
 */
public class PassingDriverBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PassingDriverlistBean> stroke;
        /**
         * Returned as a plain int, not a flag.
         */
        private int more;

        public List<PassingDriverlistBean> getStroke() {
            return stroke;
        }

        public int getMore() {
            return more;
        }
    }
}
