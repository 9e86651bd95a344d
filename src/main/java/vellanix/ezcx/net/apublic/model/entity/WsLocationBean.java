/*
 * A position report built through setters. The outer object names the device, user, method and
 * type, and ContentBean carries the city code, coordinates, address and timestamp. Of all the
 * fields, only content has a getter here.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * The signed-in user's position as the location service reports it (its content goes to Redis).
 */
public class WsLocationBean {
    private String deviceno;
    private String method;
    private String type;
    private String uid;
    /**
     * Null until setContent is called.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Replaces the whole content object; fields are not merged.
     */
    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public static class ContentBean {
        private String cityCode;
        /**
         * A double that is never set stays 0.0, so a missing latitude or longitude reads as 0.
         */
        private double lat;
        private double lon;
        private String address;
        /**
         * Kept as free text; no time format is checked here.
         */
        private String timestamp;

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
