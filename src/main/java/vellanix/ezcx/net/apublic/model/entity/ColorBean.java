/*
 * data is a list rather than an object. Each colour has a name, its value as text and
 * isColorClick, a local flag for the picked swatch.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Car colours: a name and its #rrggbb value.
 */
public class ColorBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String value;
        /**
         * isColorClick is false after parsing unless the reply carries the key; screens set it to
         * mark the picked colour.
         */
        private boolean isColorClick;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isColorClick() {
            return isColorClick;
        }

        public void setColorClick(boolean isColorClick) {
            this.isColorClick = isColorClick;
        }
    }
}
