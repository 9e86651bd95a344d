/*
 * Runs device location for InterCityCarpoolFragment and hands each successful fix to it.
 * startLocation builds a GDLocationUtil from the view's context, attaches GlobalLocationListener
 * and starts it. stopLoacation destroys that object and drops it. Before passing a fix on, the
 * listener fills an empty POI name from the stored "poiname" preference.
 */
package vellanix.ezcx.net.intercitybus.presenter

import android.text.TextUtils
import android.util.Log

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.intercitybus.ui.fragment.InterCityCarpoolFragment

class CarPoolPresenter : BasePresenter<InterCityCarpoolFragment>() {
    var mGDLocationUtil: GDLocationUtil? = null


    fun startLocation() {
        val context = mView.context
        mGDLocationUtil = GDLocationUtil(context)
        mGDLocationUtil!!.setLocationListener(GlobalLocationListener())
        mGDLocationUtil!!.setLocationOptions(0, true, false)
        mGDLocationUtil!!.startLocation()
    }

    fun stopLoacation() {
        if (mGDLocationUtil != null) {
            mGDLocationUtil!!.destroy()
            // Clearing the field means repeated stop calls do nothing, and the next startLocation
            // builds a fresh instance.
            mGDLocationUtil = null
        }
    }

    inner class GlobalLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation) {
            if (aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                if (TextUtils.isEmpty(aMapLocation.poiName)) {
                    val poiname = SPUtils.get(mView.context, "poiname", "") as String
                    aMapLocation.poiName = poiname
                }
                mView.onLocationChangeSuccess(aMapLocation)
            } else {
                // A failed fix is only logged, and the view is not told about it.
                Log.e("onLocationError:::", "错误码：" + aMapLocation.errorCode + " 错误信息： "
                        + aMapLocation.errorInfo)
            }
        }
    }


}
