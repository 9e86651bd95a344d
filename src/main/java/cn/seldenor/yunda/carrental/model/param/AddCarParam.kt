/*
 * Groups in one mutable data class the values for adding a car: uid and token, plate_number and
 * car_model_id, vehicle attributes, device_sn and sim, licence and insurance policy strings,
 * day_price and month_price, a jiao_che location, car_images, plus city_code, city and area.
 */
package cn.seldenor.yunda.carrental.model.param

/**
 * Every property has a default (empty string, 0 or a new empty list), so AddCarParam() needs no
 * arguments and callers can set fields one at a time; equals, hashCode and copy cover every
 * property, and copy shares the same car_images list rather than cloning it.
 */
data class AddCarParam(
    var uid: Int = 0,
    var token: String = "",
    var plate_number: String = "",
    var car_model_id: String = "",
    var pai_liang: String = "",
    var bian_su_xiang: String = "",
    var zuo_wei_shu: Int = 0,
    var zhen_pi_zuo_yi: String = "",
    var tian_chuang_pei_zhi: String = "",
    var dao_che_fu_zhu: String = "",
    var qu_dong_fang_shi: String = "",
    var device_type: String = "",
    var device_sn: String = "",
    var sim: String = "",
    var nian_jian: String = "",
    var che_jia_hao: String = "",
    var fa_dong_ji_hao: String = "",
    var driver_license_positive: String = "",
    var driver_license_sideline: String = "",
    var jiaoqiang_insurance_policy: String = "",
    var business_insurance_policy: String = "",
    var che_liang_yan_se: String = "",
    var you_xing: String = "",
    var li_cheng_shu: String = "",
    var dao_hang_yi: String = "",
    var xing_che_ji_lu_yi: String = "",
    var wai_jie_yin_yuan: String = "",
    var er_tong_zuo_yi: String = "",
    var bei_yong_yao_shi: String = "",
    var day_price: String = "",
    var month_price: String = "",
    var jiao_che_lat: String = "",
    var jiao_che_lng: String = "",
    var jiao_che_address: String = "",
    var che_liang_miao_shu: String = "",
    var car_images: ArrayList<String> = arrayListOf(),
    var city_code: String = "",
    var city: String = "",
    var area: String = ""
)
