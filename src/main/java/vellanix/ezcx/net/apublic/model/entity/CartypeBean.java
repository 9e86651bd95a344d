/*
 * One VehiclesBean list serves both the brand list and the model list of a brand, and only brands
 * use initial and img. The items also have a constructor and setters, so screens can build them in
 * code and change them, for example to toggle select.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Reply of the car brand and car model lists (car/vehiclebrandtwo, car/vehiclemodeltwo).
 */
public class CartypeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<VehiclesBean> vehicles;

        public List<VehiclesBean> getVehicles() {
            return vehicles;
        }

        /** A brand (with its initial letter and logo) or a model of a brand. */
        public static class VehiclesBean {
            private String initial;
            private String name;
            private String img;
            private int id;
            /**
             * select is the local highlight of a row. It stays false after parsing unless the
             * reply carries the key.
             */
            private boolean select;

            /**
             * Builds an item in code rather than from JSON.
             */
            public VehiclesBean(String initial, String name, String img, int id, boolean select) {
                this.initial = initial;
                this.name = name;
                this.img = img;
                this.id = id;
                this.select = select;
            }

            public String getInitial() {
                return initial;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public int getId() {
                return id;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setInitial(String initial) {
                this.initial = initial;
            }
        }
    }
}
