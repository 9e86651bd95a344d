/*
 * Shows a filterable list of rental cars around the user's position, with the query state kept in
 * the activity's fields. initData starts location. getStartLocation takes an AMapLocation, records
 * position and city, loads the city's districts and requests the first page. Every filter choice,
 * address change or car-type choice updates those fields, resets page to 1 and calls
 * mPresenter.getCarList with the full set. Results come back through getCarListData, and district
 * lookups through onDistrictSearched, which fills the area filter.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.CarListAdapter
import cn.seldenor.yunda.carrental.model.bean.CarListBean
import cn.seldenor.yunda.carrental.model.bean.CarTypeBean
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.CarrentalListPresenter
import cn.seldenor.yunda.carrental.util.AreaUtil
import cn.seldenor.yunda.carrental.widget.SelectCarListPopWindow

import com.amap.api.location.AMapLocation
import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery

import kotlinx.android.synthetic.main.carrent_activity_carrentallist.*

import org.greenrobot.eventbus.EventBus

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity
import vellanix.ezcx.net.apublic.utils.SPUtils

/**
 * 租车列表
 */
class CarrentalListAty : BaseActivity<CarrentalListAty, CarrentalListPresenter>(), DistrictSearch.OnDistrictSearchListener {
    override fun initPresenter(): CarrentalListPresenter {
        return CarrentalListPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrent_activity_carrentallist
    }

    var carListAdapter: CarListAdapter? = null
    /**
     * Stays 0.0, like lon, until a location or a picked address sets it, so a query sent before
     * then uses 0,0.
     */
    var lat: Double = 0.0
    var lon: Double = 0.0
    /**
     * Sort code sent as the last getCarList argument: 0–2 come from the sort popup, 3–4 from the
     * credit popup, so the two filters overwrite each other.
     */
    var soft = 0
    var car_mode: String = ""
    var area: String = ""
    var start_price: String = ""
    var end_price: String = ""
    var start_time: String = ""
    var end_time: String = ""
    /**
     * Reset to 1 before every request; nothing shown here increments it, so the page-1 branches in
     * getCarListData always run.
     */
    var page = 1
    /**
     * Default city and code, used until a location or the address picker replaces them.
     */
    var city = "深圳市"
    var city_code = "0755"

    /**
     * The filter lists are filled before listeners are attached, so a popup never opens on an
     * empty sort, price or credit list.
     */
    override fun initData() {
        super.initData()
//        获取区域json数据
        AreaUtil.getInstance().initGsonData(this)
        initSelectData()
        addListener()
        mPresenter.startLocation()
    }

    private fun addListener() {
//        地址
        tv_address.setOnClickListener {
            SelectAddressActivity.actionStart(this@CarrentalListAty, 1, city, 1)
        }
//        综合排序
        select_1.setOnClickListener {
            showSelectCarListWindow(list_1, 1)
        }
//        地区
        select_2.setOnClickListener {
            showSelectCarListWindow(areaList, 2)
        }
//        租金范围
        select_3.setOnClickListener {
            showSelectCarListWindow(list_3, 3)
        }
//        车主信用
        select_4.setOnClickListener {
            showSelectCarListWindow(list_4, 4)
        }
//        全部
        tv_alltype.setOnClickListener {
            val intent = Intent(this, SelectCartypeAty::class.java)
            startActivityForResult(intent, 0x000002)
        }
    }

    fun getStartLocation(aMapLocation: AMapLocation) {
        // Falls back to the saved "poiname" preference when the location has no POI name, and to a
        // failure prompt when that is empty too.
        if (TextUtils.isEmpty(aMapLocation.poiName)) {
            val spPoi = SPUtils.get(this, "poiname", "") as String
            tv_address.text = if (TextUtils.isEmpty(spPoi)) {
                "获取当前位置失败，请手动选择"
            } else {
                spPoi
            }
        } else {
            tv_address.text = aMapLocation.poiName
        }
        city = aMapLocation.getCity()
//        汽车列表
        rv_car_list.setPullRefreshEnabled(false)
        rv_car_list.setLoadingMoreEnabled(false)
        rv_car_list.layoutManager = LinearLayoutManager(this)
        lon = aMapLocation.longitude
        lat = aMapLocation.latitude
        // An empty cityCode from the location is replaced by the saved "citycode" preference,
        // which may itself be empty.
        city_code = if (TextUtils.isEmpty(aMapLocation.cityCode)) {
            SPUtils.get(this, "citycode", "") as String
        } else aMapLocation.cityCode

        Log.e("area", "${aMapLocation.district}---${aMapLocation.adCode}")
        initArea(city_code)
        mPresenter.getCarList(
                lon,
                lat,
                city,
                car_mode,
                area,
                start_price,
                end_price,
                start_time,
                end_time,
                page,
                soft
        )
    }

    /**
     * 获取区域
     */
    private fun initArea(citycode: String) {
        var search = DistrictSearch(this)
        // Searches with the city code as keyword at district level, page 0; results arrive
        // asynchronously in onDistrictSearched.
        var query =
                DistrictSearchQuery(citycode, DistrictSearchQuery.KEYWORDS_DISTRICT, 0);
        search.setQuery(query);
        search.searchDistrictAsyn();
        search.setOnDistrictSearchListener(this);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
//        地址
        if (resultCode == SelectAddressActivity.RESULT_SELECTED && requestCode == 1) {
            city = data!!.getStringExtra("city")
            val newCityCode = data!!.getStringExtra("cityCode")
            // The district list and chosen area belong to one city, so a new city code clears area
            // and reloads districts; the same code keeps the current area.
            if (newCityCode != city_code) {
                area = ""
                initArea(newCityCode)
            }
            city_code = newCityCode
            val address = data!!.getStringExtra("address")
            lat = data!!.getDoubleExtra("lat", 0.0)
            lon = data!!.getDoubleExtra("lng", 0.0)
            tv_address.text = address
        }
//        全部
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (data != null) {
                val carTypeInfo = data.getSerializableExtra("bean") as ClassifyBean
                // Brand and model are joined with no separator, e.g. brand "A" and model "B" give
                // "AB", which is sent as car_mode.
                car_mode = "${carTypeInfo.brandName}${carTypeInfo.modelName}"
                tv_alltype.text = car_mode
            }
        }
        // Runs for every returned result, including cancelled or unmatched ones, so any return
        // reloads page 1 with the current filters.
        page = 1
        mPresenter.getCarList(
                lon,
                lat,
                city,
                car_mode,
                area,
                start_price,
                end_price,
                start_time,
                end_time,
                page,
                soft
        )

    }

    fun getCarListData(data: CarListBean.DataBeanX?) {
        // The adapter and its click handler are created once, on the first response, and reused
        // after that.
        if (carListAdapter == null) {
            carListAdapter = CarListAdapter(this)
            rv_car_list.adapter = carListAdapter

            carListAdapter!!.setOnCarItem {
                val intent = Intent(this, CarDetailActivity::class.java)
                // The detail screen receives the car id together with the current search position.
                intent.putExtra("device_id", it)
                intent.putExtra("lat", lat)
                intent.putExtra("lon", lon)
                startActivity(intent)
            }
        }

        // A null data argument throws here; an empty or null list is handled below.
        var carData: List<CarListBean.DataBeanX.ResultBean.DataBean>? = data!!.result.data
        // On page 1 an empty result clears the old rows so stale cars are not left showing; the
        // toast appears on every empty result.
        if (carData == null || carData.size <= 0) {
            if (page == 1) {
                carListAdapter!!.mDatas.clear()
                carListAdapter!!.notifyDataSetChanged()
            }
            val toast = Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT)
            toast.show()
        } else {
            if (page == 1) {
                // On page 1 old rows are cleared first, so the new batch replaces the list.
                carListAdapter!!.mDatas.clear()
            }
            carListAdapter!!.setCarData(carData)
        }
    }


    /**
     * Options for the four popups; list_1 starts with its first entry selected, and areaList stays
     * empty until a district search returns.
     */
    var list_1: ArrayList<CarTypeBean> = arrayListOf()
    var areaList: ArrayList<CarTypeBean> = arrayListOf()
    var list_3: ArrayList<CarTypeBean> = arrayListOf()
    var list_4: ArrayList<CarTypeBean> = arrayListOf()

    /**
     * 初始化数据
     */
    fun initSelectData() {

        list_1.add(CarTypeBean("综合排序", true))
        list_1.add(CarTypeBean("价格最低", false))
        list_1.add(CarTypeBean("价格最高", false))

        list_3.add(CarTypeBean("0-50", false))
        list_3.add(CarTypeBean("50-150", false))
        list_3.add(CarTypeBean("150-300", false))
        list_3.add(CarTypeBean("300以上", false))

        list_4.add(CarTypeBean("好评优先", false))
        list_4.add(CarTypeBean("差评优先", false))

    }

    /**
     * 弹出window
     */
    private fun showSelectCarListWindow(list: ArrayList<CarTypeBean>, type: Int) {
        // Every popup is anchored to select_1, whichever filter opened it.
        var window = SelectCarListPopWindow(this, select_1, list)
        window.setOnItemOnClickListener(object : SelectCarListPopWindow.OnItemOnClickListener {
            override fun setOnItemOnClickListener(index: Int) {
                window.dismiss()
                if (type == 1) {
                    // Sort index 0–2 becomes soft directly, and the credit selections are cleared
                    // because both set the same soft value.
                    soft = index
                    for (i in 0 until list_4.size) {
                        list_4.get(i).isSelect = false
                    }
                }
                if (type == 2) {
                    // Indexes into the same list the popup showed, so the index matches areaList
                    // at that moment.
                    area = list[index].district
                }
                if (type == 3) {
                    // Maps each price option to string bounds; the last option "300以上" uses 10000
                    // as its upper bound.
                    when (index) {
                        0 -> {
                            start_price = "0"
                            end_price = "50"
                        }
                        1 -> {
                            start_price = "50"
                            end_price = "150"
                        }
                        2 -> {
                            start_price = "150"
                            end_price = "300"
                        }
                        3 -> {
                            start_price = "300"
                            end_price = "10000"
                        }
                    }
                }
                if (type == 4) {
                    // Shifted past the three sort codes: the second credit option, index 1, gives
                    // soft 4.
                    soft = index + 3
                    for (i in 0 until list_1.size) {
                        list_1.get(i).isSelect = false
                    }
                }
                page = 1
                mPresenter.getCarList(
                        lon,
                        lat,
                        city,
                        car_mode,
                        area,
                        start_price,
                        end_price,
                        start_time,
                        end_time,
                        page,
                        soft
                )
            }
        })
        window.show()
    }

    override fun onDistrictSearched(districtResult: DistrictResult?) {
        areaList.clear()
        // A null result or a null district list throws here.
        val district = districtResult!!.district
        for (i in 0 until district!!.size) {
            // Index 0 is skipped, so a result with 4 entries yields 3 area options, each keeping
            // its name and adcode.
            if (i != 0) {
                val name = district.get(i).getName()
                val adcode = district.get(i).getAdcode()
                areaList.add(CarTypeBean(name, false, adcode))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts the refresh event on the default bus when the screen closes.
        EventBus.getDefault().post(UserHomeEnum.reFrshData)

    }
}
