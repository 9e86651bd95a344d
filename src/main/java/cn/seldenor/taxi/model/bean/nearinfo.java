package cn.seldenor.taxi.model.bean;

import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

/** A car near the passenger on a home map: its moving marker, its driver and last position. */
public class nearinfo {
    public SmoothMoveMarker marker;
    public String user_id;
    public double lat;
    public double lon;

    public SmoothMoveMarker getMarker() {
        return marker;
    }
}
