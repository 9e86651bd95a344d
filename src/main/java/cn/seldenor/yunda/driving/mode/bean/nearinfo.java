package cn.seldenor.yunda.driving.mode.bean;

import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

/**
 * A nearby driver shown on the home map: its marker and the position it was last drawn at.
 */
public class nearinfo {
    public SmoothMoveMarker marker;
    public String user_id;
    public double lat;
    public double lon;
}
