/*
 * Maps animation progress to a jump curve: the value rises from 0 to 0.5 at the midpoint and falls
 * back to 0 at t = 1 (t = 0.25 gives 0.375).
 */
package vellanix.ezcx.net.specializecar.ui.fragment

import android.view.animation.Interpolator

/**
 * Interpolator which will implement jump effect.
 *
 */

internal object JumpAnimationInterpolator : Interpolator {

  override fun getInterpolation(t: Float): Float {
    var result = 0f
    if (t <= 0.5) {
      val d = 0.5 - t
      result = (0.5 - 2.0 * d * d).toFloat()
    } else {
      result = (0.5f - Math.sqrt(((t - 0.5f) * (1.5f - t)).toDouble())).toFloat()
    }
    return result
  }
}
