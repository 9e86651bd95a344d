package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * A province of the region list, with its cities and each city's districts.
 */
public class JsonBean {
    public String name;
    public List<CityBean> city;

    public static class CityBean {
        public String name;
        public List<String> area;
    }
}
