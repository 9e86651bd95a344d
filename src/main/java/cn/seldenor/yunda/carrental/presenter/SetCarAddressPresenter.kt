/*
 * Finds candidate places for the car-address screen in two ways, a device location fix and a
 * keyword POI search, and both deliver a list of PoiItem to the view's setData. startLocation
 * builds a GDLocationUtil on the application context and registers the inner listener, which turns
 * a successful fix into a single PoiItem. search starts an asynchronous PoiSearch with this
 * presenter as its listener. mQuery keeps the latest query so onPoiSearched can drop answers to
 * earlier searches.
 */
package cn.seldenor.yunda.carrental.presenter

import android.util.Log
import cn.seldenor.yunda.carrental.ui.activity.SetCarAddressActivity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

class SetCarAddressPresenter : BasePresenter<SetCarAddressActivity>(), PoiSearch.OnPoiSearchListener {
    private var mGDLocationUtil: GDLocationUtil? = null
    //地址搜索
    private var mQuery: PoiSearch.Query?=null

    fun startLocation(){
        val applicationContext = mView?.applicationContext
        // Each call builds a new helper and overwrites mGDLocationUtil, with the listener set
        // before startLocation is called.
        mGDLocationUtil = GDLocationUtil(applicationContext!!)
        mGDLocationUtil?.setLocationListener(NewEnergyLocationListener())
        mGDLocationUtil?.setLocationOptions(0, true,false)
        mGDLocationUtil?.startLocation()
    }

    fun search(city :String, keyWord : String){
        mView!!.showLoading()
        mQuery = PoiSearch.Query(keyWord,"",city)//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市
        // Results are limited to the given city and to page 0 of at most 30 items, and no later
        // page is ever requested.
        mQuery?.setCityLimit(true)
        mQuery?.pageSize = 30//设置每页最多的数据
        mQuery?.pageNum = 0//设置查询页码
        val poiSearch = PoiSearch(mView, mQuery)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // An answer that comes after the view is detached is dropped.
        if (mView == null) {
            return
        }
        mView.hideLoading()
        // Only rCode 1000 is handled. Any other code hides loading but sets no data and shows no
        // message.
        if(rCode == 1000){
            if(result != null && result.query != null){
                // Each search replaces mQuery, so an answer whose query differs belongs to an
                // earlier search and is dropped; loading was already hidden above.
                if(result.query == mQuery){
                    val mPoiItems = result.pois
                    mView.setData(mPoiItems)
                }
            }else{
                // This toast appears only when the result or its query is null. A non-null result
                // with an empty pois list still goes to setData as is.
                ToastSingleUtil.showShort(mView,"未搜索到结果")
            }
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {
        mView.hideLoading()
    }

    private inner class NewEnergyLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            if(aMapLocation != null && mView != null){
                if(aMapLocation!!.errorCode == 0){
                    mView.onLocationChangedSuccess(aMapLocation!!.province,aMapLocation!!.city,aMapLocation.latitude,aMapLocation.longitude)
                    var list = ArrayList<PoiItem>()
                    // The fix is wrapped as one PoiItem with an empty id, the fix's coordinates,
                    // the POI name as title and the address as snippet. This lets the view show
                    // the current spot in the same list that a search fills.
                    var item = PoiItem("",
                            LatLonPoint(aMapLocation!!.latitude,aMapLocation.longitude),
                            aMapLocation?.poiName,
                            aMapLocation?.address)
                    item.cityCode = aMapLocation?.cityCode
                    item.cityName = aMapLocation?.city
                    item.adName = aMapLocation?.district
                    list.add(item)
                    mView.setData(list)
                }else{
                    // A non-zero errorCode calls onError and logs the code and message, and no
                    // data is set.
                    mView.onError()
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation!!.errorCode + ", errInfo:"
                            + aMapLocation!!.errorInfo)
                }
            }else{
                // A fix that comes after the view is detached is dropped.
                mView?.onError()
            }
        }

    }
}
