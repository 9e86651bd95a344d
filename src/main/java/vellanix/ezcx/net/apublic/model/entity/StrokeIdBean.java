/*
 * Gives the stroke id through getData; the id reads 0 when the reply omits it.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * The trip an order belongs to.
 */
public class StrokeIdBean extends BaseBean {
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
