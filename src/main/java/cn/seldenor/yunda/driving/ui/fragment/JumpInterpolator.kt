/*
 * Maps progress to a hop that ends where it started: a parabola climbs from 0 to 0.5 at the
 * midpoint, and a circular arc falls back to 0 at 1.
 */
package cn.seldenor.yunda.driving.ui.fragment

import android.view.animation.Interpolator

object JumpInterpolator: Interpolator {

    override fun getInterpolation(input: Float): Float {
        // At input 0.25 the result is 0.5 - 2·0.0625 = 0.375; at 0.75 it is 0.5 - sqrt(0.25·0.75)
        // ≈ 0.067.
        return if (input <= 0.5) {
            (0.5f - 2.0 * (0.5 - input) * (0.5 - input)).toFloat()
        } else {
            (0.5f - Math.sqrt(((input - 0.5f) * (1.5f - input)).toDouble())).toFloat()
        }
    }
}
