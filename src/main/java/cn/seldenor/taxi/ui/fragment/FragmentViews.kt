package cn.seldenor.taxi.ui.fragment

import android.support.v4.app.Fragment
import android.view.View

/** The fragment's view; it must have been created (support library 28 has no requireView). */
internal fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
