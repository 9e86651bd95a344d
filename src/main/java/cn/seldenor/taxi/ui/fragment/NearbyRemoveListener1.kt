/*
 * When a nearby marker's removal animation ends, this listener takes the marker off the map and
 * then drops its entry from the fragment's nearByMarker list.
 */
package cn.seldenor.taxi.ui.fragment

import com.amap.api.maps.model.animation.Animation
import com.amap.api.services.nearby.NearbySearchResult

internal class NearbyRemoveListener1(val index: Int, val fragment: TaxiFragment, val resultCode: Int, val nearbySearchResult: NearbySearchResult) : Animation.AnimationListener {

    override fun onAnimationEnd() {
        fragment.nearByMarker!![index].marker.marker.remove()
        // The entry is removed by element, after removing it from the map; the index must still
        // name the same entry when the animation ends.
        fragment.nearByMarker!!.remove(fragment.nearByMarker!![index])
    }

    override fun onAnimationStart() {
    }
}
