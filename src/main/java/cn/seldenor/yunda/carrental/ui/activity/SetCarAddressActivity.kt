/*
 * Lets the user pick a rental car address on an AMap map. Each edit of the search box sends the
 * keyword and the located city to the presenter. The presenter answers through
 * onLocationChangedSuccess, which records that city, and through setData, which fills the result
 * list and moves a marker to the selected result. Tapping a row changes the selection and
 * recentres the map. The header's right text returns the selected PoiItem with RESULT_OK. The
 * MapView receives each lifecycle callback from the activity.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.presenter.SetCarAddressPresenter
import cn.seldenor.yunda.carrental.ui.adapter.PoiAddressAdapter

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItem

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration
import vellanix.ezcx.net.apublic.widget.HeadLayout

/**
 * description：设置租车地址
 */

class SetCarAddressActivity : BaseActivity<SetCarAddressActivity, SetCarAddressPresenter>() {

    private var mMapView: MapView? = null
    private var aMap: AMap? = null
    private var mMarker: Marker? = null
    private var mAdapter: PoiAddressAdapter? = null

    //定位所在城市
    private var mLocationCity = ""
    /**
     * This same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than reassigned, and notifyDataSetChanged then shows the new rows.
     */
    private var mDataList: MutableList<PoiItem> = mutableListOf()
    /**
     * A value of -1 means no row is selected. setData resets it to 0 whenever a non-empty result
     * arrives.
     */
    private var mCurrentSelection = -1

    override fun initPresenter(): SetCarAddressPresenter = SetCarAddressPresenter()

    override fun getLayoutResId(): Int = R.layout.carrental_activity_set_car_address

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mMapView is dereferenced right after super.onCreate, so the findViewById in initView
        // must already have run by this point.
        mMapView!!.onCreate(savedInstanceState)// 此方法必须重写
    }

    override fun initView() {
        super.initView()
        mMapView = findViewById(R.id.map)
        findViewById<EditText>(R.id.etSearchAddress).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Null or empty text becomes an empty keyword, so clearing the box still issues a
            // search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var keyword = ""
                if (s != null && s.isNotEmpty()) {
                    keyword = s.toString()
                }
                search(keyword)
            }
        })

        findViewById<HeadLayout>(R.id.hlHead).setOnRightTextClickListener(object : HeadLayout.OnRightTextClickListener {
            override fun onRightTextClick() {
                // Confirming does nothing until a result exists and is selected, so the caller
                // only ever receives a real PoiItem under the "poiItem" key.
                if (mCurrentSelection != -1 && !mDataList.isEmpty()) {
                    val intent = Intent()
                    intent.putExtra("poiItem", mDataList[mCurrentSelection])
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        if (aMap == null) {
            aMap = mMapView!!.map
        }
        aMap!!.uiSettings.setLogoBottomMargin(-50)// 隐藏logo
        val uiSettings = aMap!!.uiSettings
        uiSettings.isZoomControlsEnabled = false
        // Location is started only after aMap is assigned, because results later reach
        // updateLocation, which dereferences aMap.
        mPresenter.startLocation()
    }

    fun onLocationChangedSuccess(province: String, city: String, latitude: Double, longitude: Double) {
        // Searches typed before this first runs are sent with the initial empty city. The
        // coordinates passed in are not used here.
        mLocationCity = city
        val tvLocationCity = findViewById<TextView>(R.id.tvLocationCity)
        tvLocationCity.text = province + "·" + city
    }


    private fun updateLocation(locationLat: Double, locationLng: Double) {
        val lng = LatLng(locationLat, locationLng)

        // The zoom sits five levels below the map's maximum. For example, a maximum of 19 gives a
        // zoom of 14.
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, aMap!!.maxZoomLevel - 5))
        // The marker is created once and only repositioned afterwards, so the map never holds more
        // than this one custom marker.
        if (mMarker == null) {
            //自定义的Marker覆盖物
            mMarker = aMap!!.addMarker(
                    MarkerOptions().position(lng).icon(
                            BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(resources, R.mipmap.my_position)
                            )
                    ).title("")
            )
        } else {
            mMarker!!.position = LatLng(locationLat, locationLng)
        }
    }

    private fun search(keyword: String) {
        mPresenter.search(mLocationCity, keyword)
    }

    fun setData(poiItems: List<PoiItem>?) {
        // A null or empty result leaves the previous list and selection untouched. The visibility
        // check below therefore keeps any earlier results on screen.
        if (poiItems != null && !poiItems.isEmpty()) {
            mDataList.clear()
            mDataList.addAll(poiItems)
            mCurrentSelection = 0
            if (mAdapter != null) {
                mAdapter!!.setIndex(mCurrentSelection)
            }
            // The first result becomes the selection, and the map is centred on it.
            updateLocation(mDataList[mCurrentSelection].latLonPoint.latitude, mDataList[mCurrentSelection].latLonPoint.longitude)
        }
        findViewById<RecyclerView>(R.id.rvSearchResult).visibility = if (mDataList.isEmpty()) View.GONE else View.VISIBLE
        // On the first call the adapter, layout manager, divider and click listener are set up
        // once. Later calls only notify the adapter of the refilled list.
        if (mAdapter == null) {
            mAdapter = PoiAddressAdapter(this, R.layout.carrental_item_poi_address, mDataList)
            findViewById<RecyclerView>(R.id.rvSearchResult).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvSearchResult).addItemDecoration(DividerItemDecoration(this, 1))
            findViewById<RecyclerView>(R.id.rvSearchResult).adapter = mAdapter
            mAdapter!!.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
                // Returning true consumes long presses without any other action.
                override fun onItemLongClick(v: View?, holder: RecyclerViewHolder?, position: Int): Boolean = true

                override fun onItemClick(v: View?, holder: RecyclerViewHolder?, position: Int) {
                    mCurrentSelection = position
                    mAdapter!!.setIndex(position)
                    // A full refresh is used so that the previously highlighted row also redraws
                    // without its highlight.
                    mAdapter!!.notifyDataSetChanged()
                    updateLocation(mDataList[position].latLonPoint.latitude, mDataList[position].latLonPoint.longitude)
                }
            })
        } else {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 方法必须重写
     */
    public override fun onResume() {
        super.onResume()
        mMapView!!.onResume()
    }

    /**
     * 方法必须重写
     */
    public override fun onPause() {
        super.onPause()
        mMapView!!.onPause()
    }

    /**
     * 方法必须重写
     */
    public override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mMapView!!.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    public override fun onDestroy() {
        super.onDestroy()
        // Map overlays are cleared and the map reference is dropped before the view itself is
        // destroyed.
        if (mMapView != null) {
            aMap!!.clear()
            aMap = null
            mMapView!!.onDestroy()
        }
    }
}
