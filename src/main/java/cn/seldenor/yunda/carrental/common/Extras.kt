/*
 * Holds shared constants: string keys for values passed between screens and distinct integer
 * request codes from 2001 to 2006.
 */
package cn.seldenor.yunda.carrental.common

class Extras {
    /**
     * PARAM_DESCRIPTION and RESULT_DESCRIPTION share the key "description", and PARAM_IMAGE_LIST
     * and RESULT_IMAGE_LIST share "imageList", so either name reads the same extra.
     */
    companion object {
        //携带车辆Id
        const val PARAM_CAR_ID = "carId"
        //图片列表
        const val PARAM_IMAGE_LIST = "imageList"
        //描述
        const val PARAM_DESCRIPTION = "description"
        //订单Id
        const val PARAM_ORDER_ID = "orderId"


        //请求选择品牌
        const val REQUEST_SELECT_BRAND = 2001
        //请求设置地址
        const val REQUEAST_SET_ADDRESS = 2002
        //请求设置车辆描述
        const val REQUEAST_SET_CAR_DESCRIPTION = 2003
        //请求拍照
        const val REQUEAST_TAKE_PHOTO = 2004
        //从相册选择照片
        const val REQUEAST_SELECT_FROM_ALBUM = 2005
        //新增车辆请求
        const val REQUEAST_ADD_CAR = 2006

        //返回POI数据
        const val RESULT_POI_ITEM = "poiItem"
        //返回地址
        const val RESULT_ADDRESS = "address"
        //返回描述
        const val RESULT_DESCRIPTION = "description"
        //返回文件路径列表
        const val RESULT_IMAGE_LIST = "imageList"
    }
}
