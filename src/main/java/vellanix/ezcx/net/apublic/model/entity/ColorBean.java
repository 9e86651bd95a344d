package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of the car colour list (car/vehiclecolor).
 */
public class ColorBean extends BaseBean {

    /** A colour: its name, its value ("#rrggbb") and whether it is picked. */
    public static class DataBean {
        private String name;
        private String value;
        private boolean colorClick;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isColorClick() {
            return colorClick;
        }
    }
}
