/*
 * Consumes every marker tap by returning true, so AMap skips its default marker handling.
 */
package cn.seldenor.taxi.ui.activity

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

internal object WaitTaxiMarkerClickListener : AMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {

        return true
    }

}
