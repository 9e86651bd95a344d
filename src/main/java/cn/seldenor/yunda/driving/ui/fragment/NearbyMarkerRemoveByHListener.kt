package cn.seldenor.yunda.driving.ui.fragment

import cn.seldenor.yunda.driving.mode.bean.nearinfo
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.nearby.NearbySearchResult

class NearbyMarkerRemoveByHListener(private val index: Int, private val fragment: DrivingFragment,
                                    private val resultCode: Int, private val nearbySearchResult: NearbySearchResult) : Animation.AnimationListener {


    override fun onAnimationStart() {

    }

    /**
     * The map marker is removed before its list entry, while index still points at it. The list
     * must not shift between animation start and end.
     */
    override fun onAnimationEnd() {
        ((fragment.nearByMarker!![index] as nearinfo).marker as SmoothMoveMarker).marker.remove()
        fragment.nearByMarker!!.remove(fragment.nearByMarker!![index])
    }
}
