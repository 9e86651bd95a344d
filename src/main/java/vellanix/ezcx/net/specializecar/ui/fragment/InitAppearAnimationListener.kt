package vellanix.ezcx.net.specializecar.ui.fragment

import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.utils.overlay.SmoothMoveMarker

/**
 * Animation listener that starts the smooth move of the nearby marker
 * when the appear animation has ended.
 *
 */

internal class InitAppearAnimationListener(private val nearmarker: SmoothMoveMarker) : Animation.AnimationListener {

    override fun onAnimationStart() {
    }

    override fun onAnimationEnd() {
        // The smooth move starts only after the appear animation has finished, so the marker does
        // not travel while it is still appearing.
        nearmarker.startSmoothMove()
    }
}
