/*
 * Marker click listener that consumes every marker tap, so the map takes no default action.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

internal object NoopMarkerClickListener : AMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker?): Boolean {
        //返回true表示已处理过点击事件 地图不应再进行其他处理（如移动marker至地图中央）
        return true
    }

}
