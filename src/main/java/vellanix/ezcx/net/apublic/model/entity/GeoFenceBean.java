/*
 * Carries a list of fence entries, each with an address, a location string, a numeric range and
 * end coordinates kept as strings.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

public class GeoFenceBean extends BaseBean {

  public List<DataBean> data;

  public static class DataBean {
    public String formatted_address;
    public String location;
    public double range;

    public String end_lon;
    public String end_lat;
    public String end_address;

    /**
     * Prints only the first three fields; the end_* values are left out.
     */
    @Override public String toString() {
      return "DataBean{" +
          "formatted_address='" + formatted_address + '\'' +
          ", location='" + location + '\'' +
          ", range=" + range +
          '}';
    }
  }

}
