/*
 * Gson-mapped server reply holding a WeChat payment order. The signed order fields sit three
 * levels down, at data.charge.datas, and each level can be null when the reply omits it, so a
 * reader walks getData, getCharge and getDatas with null checks.
 */
package vellanix.ezcx.net.apublic.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat payment order from the server: the fields the WeChat SDK's PayReq needs.
 */
public class WXPayBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * type "1" carries the WeChat order in charge, type "0" means nothing is left to pay.
     */
    public static class DataBean {
        public ChargeBean charge;
        /**
         * The order type arrives as a String, so callers compare it as text, such as "1", not as a
         * number.
         */
        public String type;

        public ChargeBean getCharge() {
            return charge;
        }

        public static class ChargeBean {
            private DatasBean datas;

            public DatasBean getDatas() {
                return datas;
            }

            /**
             * The fields have getters but no setters, so only Gson fills them when it parses the
             * reply.
             */
            public static class DatasBean {
                private String appid;
                private String partnerid;
                private String prepayid;
                private String noncestr;
                private String timestamp;
                /**
                 * "package" is a Java keyword and cannot name a field, so the field is packageX
                 * and this annotation maps the JSON key onto it.
                 */
                @SerializedName("package")
                private String packageX;
                private String sign;

                public String getAppid() {
                    return appid;
                }

                public String getPartnerid() {
                    return partnerid;
                }

                public String getPrepayid() {
                    return prepayid;
                }

                public String getNoncestr() {
                    return noncestr;
                }

                public String getTimestamp() {
                    return timestamp;
                }

                public String getPackageX() {
                    return packageX;
                }

                public String getSign() {
                    return sign;
                }
            }
        }
    }
}
