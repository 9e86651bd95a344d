/*
 * Starts the given marker's smooth movement once the animation it listens to ends, so the movement
 * follows that animation.
 */
package cn.seldenor.yunda.driving.ui.fragment

import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.utils.overlay.SmoothMoveMarker

class AppearAnimationListener(private val nearMarker: SmoothMoveMarker) : Animation.AnimationListener {

    override fun onAnimationStart() {
    }

    override fun onAnimationEnd() {
        nearMarker.startSmoothMove()
    }
}
