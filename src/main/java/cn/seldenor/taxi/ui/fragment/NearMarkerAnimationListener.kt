/*
 * Animation listener that starts the given marker's smooth move once the attached marker animation
 * ends and does nothing on start.
 */
package cn.seldenor.taxi.ui.fragment

import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.utils.overlay.SmoothMoveMarker

internal class NearMarkerAnimationListener(val nearMarker: SmoothMoveMarker) : Animation.AnimationListener {

    override fun onAnimationEnd() {
        nearMarker.startSmoothMove()
    }

    override fun onAnimationStart() {
    }
}
