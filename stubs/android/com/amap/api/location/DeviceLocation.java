/*
 * Stand-in for the AMap (Gaode) location SDK: where this device is. A real device gets its fix
 * from GPS and the map company's servers; here it comes from the system property
 * "amap.location", written as "latitude,longitude".
 */
package com.amap.api.location;

public class DeviceLocation {
    public static final String PROPERTY = "amap.location";

    private DeviceLocation() {
    }

    /**
     * The current fix, or null when none is set.
     */
    public static DPoint current() {
        String value = System.getProperty(PROPERTY);
        if (value == null || !value.contains(",")) {
            return null;
        }
        String[] parts = value.split(",");
        return new DPoint(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }
}
