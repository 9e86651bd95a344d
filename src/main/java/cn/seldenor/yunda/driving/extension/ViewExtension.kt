package cn.seldenor.yunda.driving.extension

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * ctx returns the view's own context; activity returns the receiver itself.
 */
val <T: View> T.ctx: Context
get() = context

val <T : Activity> T.activity: Activity
	get() = this

/** The activity itself, for calls that take an Activity. */
@JvmName("activityOf")
fun getActivity(activity: Activity): Activity = activity.activity
