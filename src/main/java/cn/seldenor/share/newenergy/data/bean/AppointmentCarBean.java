/*
 * Gson fills this reply. getData().getOrder_id() gives the id of the new order, or 0 if the reply
 * left it out.
 */
package cn.seldenor.share.newenergy.data.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * A reservation made (shared/appointment): the new order's id.
 */
public class AppointmentCarBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int order_id;

        public int getOrder_id() {
            return order_id;
        }
    }
}
