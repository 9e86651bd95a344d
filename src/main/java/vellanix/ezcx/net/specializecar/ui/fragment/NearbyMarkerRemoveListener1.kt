/*
 * When a removal animation ends, removes the marker at the given index of the fragment's
 * nearByMarker list from the map, then drops that entry from the list.
 */
package vellanix.ezcx.net.specializecar.ui.fragment

import com.amap.api.maps.model.animation.Animation
import com.amap.api.services.nearby.NearbySearchResult

/**
 * marker remove animation listener
 *
 */

internal class NearbyMarkerRemoveListener1(private val index: Int, private val fragment: SpecializecarFragment, private val resultCode: Int,
                                           private val nearbySearchResult: NearbySearchResult?) : Animation.AnimationListener {

    override fun onAnimationStart() {

    }

    override fun onAnimationEnd() {
        // The map marker is removed before the list entry, while the index still points at it; a
        // null nearByMarker throws here.
        fragment.nearByMarker!!
                .get(index).marker.marker.remove()
        fragment.nearByMarker!!
                .remove(fragment.nearByMarker!![index])
    }

}
