/*
 * Marker click listener that returns true for every marker, so AMap treats each tap as consumed.
 */
package cn.seldenor.yunda.driving.ui.activity

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

internal object ConsumeMarkerClickListener : AMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }

}
