/*
 * Reply of the publish call. BaseBean supplies the status the presenter checks, and data holds the
 * new order id, its origin place and its creation time.
 */
package cn.galtenex.seldenor.shake.model.entity;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

public class PublishShakeBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public int order_id;
        public OriginBean origin;
        public int created_at;

        public static class OriginBean {

            public String address;
            public String lon;
            public String lat;
        }
    }
}
