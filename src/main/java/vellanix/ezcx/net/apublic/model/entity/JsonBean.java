package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * One province of the asset province.json: its cities, each with its districts.
 */
public class JsonBean {
    public String name;
    public List<CityBean> city;

    public static class CityBean {
        public String name;
        public List<String> area;
    }
}
