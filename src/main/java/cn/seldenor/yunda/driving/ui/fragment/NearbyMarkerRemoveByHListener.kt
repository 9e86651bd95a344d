/*
 * When the animation it listens to ends, takes the fragment's nearByMarker entry at the stored
 * index off the map, then out of the list.
 */
package cn.seldenor.yunda.driving.ui.fragment

import com.amap.api.maps.model.animation.Animation
import com.amap.api.services.nearby.NearbySearchResult

class NearbyMarkerRemoveByHListener(private val index: Int, private val fragment: DrivingFragment,
                                    private val resultCode: Int, private val nearbySearchResult: NearbySearchResult) : Animation.AnimationListener {


    override fun onAnimationStart() {

    }

    override fun onAnimationEnd() {
        fragment.nearByMarker!![index].marker.marker.remove()
        // The list entry is removed last, because removing it shifts later entries down onto the
        // same index.
        fragment.nearByMarker!!.remove(fragment.nearByMarker!![index])
    }
}
