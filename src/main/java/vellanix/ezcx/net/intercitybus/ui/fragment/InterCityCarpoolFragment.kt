/*
 * Drives the intercity carpool booking screen: it shows the current location as the start point,
 * lets the user pick a departure time and seat count, and reads an ID card photo through OCR.
 * onCreateView replaces any previous CarPoolPresenter with a fresh one attached to this fragment,
 * and onViewCreated then depends on it to start location updates. Camera screens return the photo
 * path to onActivityResult, which hands it to recIDCard; that call relies on the OCR access token
 * requested from onViewCreated. onDestroy stops location, detaches the presenter and clears it.
 */
package vellanix.ezcx.net.intercitybus.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.location.AMapLocation
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.quaralix.bailiangclient.pickerView.OptionsPickerView
import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity
import java.io.File
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.intercity_fragment_carpool.*
import vellanix.ezcx.net.apublic.utils.FileUtil
import vellanix.ezcx.net.apublic.utils.SpannableUtil
import vellanix.ezcx.net.apublic.utils.TimeUtil
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.presenter.CarPoolPresenter
import vellanix.ezcx.net.intercitybus.ui.activity.CameraActivity
import vellanix.ezcx.net.intercitybus.ui.activity.CameraActivity1
import vellanix.ezcx.net.intercitybus.ui.activity.SelectSeatNumAty
import vellanix.ezcx.net.intercitybus.ui.weight.SelectTimeWindow
import vellanix.ezcx.net.intercitybus.ui.weight.TripRemarkWindow

class InterCityCarpoolFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroy, so it is non-null only between those two
     * callbacks.
     */
    var mPresenter: CarPoolPresenter? = null
    /**
     * Built on the first showSelectNumPicker call and then reused, so later calls only show it
     * again.
     */
    var mOptionsPickerView_1: OptionsPickerView<String>? = null
    @SuppressLint("SetTextI18n")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion holds only because onCreateView, which creates the presenter,
        // runs before this callback.
        mPresenter!!.startLocation()
        tvEndPoi.setText(R.string.select_endpoi)
        initTime()
        // recIDCard needs this OCR SDK setup to have run.
        initAccessToken() //ocr初始化
        tvNum.setOnClickListener {
            val intent = Intent(activity, CameraActivity::class.java)
            val file = FileUtil.getSaveFile(activity)
            // Tells the camera screen where to save the photo; the path comes from FileUtil.
            intent.putExtra("outputFilePath", file.absolutePath)
            intent.putExtra("contentType", "IDCardFront")
            // Request code 1 is the same value onActivityResult checks for.
            startActivityForResult(intent,1)
        }
        tvTrip.setOnClickListener {
            (activity as PermissionActivity).checkPermission(object : PermissionActivity.CheckPermListener {
                override fun superPermission() {
                    CameraActivity1.actionStart(activity as PermissionActivity, 1)
                }
            }, R.string.permission_camera, Manifest.permission.CAMERA)
        }
        btnSelectBus.setOnClickListener {
            startActivity(Intent(activity, SelectSeatNumAty::class.java))
        }
    }

    private fun initAccessToken() {
        // The token result is only logged, and nothing is kept on this fragment.
        OCR.getInstance().initAccessToken(object : OnResultListener<AccessToken>{
            override fun onResult(accessToken: AccessToken) {
                Log.e("AccessToken", "access token obtained")
            }
            override fun onError(error: OCRError) {
                error.printStackTrace()
                Log.e("AccessToken", error.message)
            }
        }, activity?.getApplicationContext())
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Releases a presenter left over from an earlier view, so its location updates stop and it
        // lets go of this fragment before a new one is attached.
        mPresenter?.apply {
            stopLoacation()
            detach()
        }
        mPresenter = CarPoolPresenter()
        mPresenter?.attach(this)
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return LayoutInflater.from(context).inflate(R.layout.intercity_fragment_carpool, container, false)
    }

    override fun onDestroy() {
        mPresenter?.apply {
            stopLoacation()
            detach()
        }
        // Cleared so that nothing after destruction reaches the detached presenter.
        mPresenter = null
        super.onDestroy()
    }

    fun onLocationChangeSuccess(aMapLocation: AMapLocation) {
        // The full text is poiName, a line break and the out_range string, and that same string is
        // passed as the part to restyle, so only the suffix on the second line changes, for
        // example "Central Station" followed by the out_range text below it.
        tvStartPoi.text = SpannableUtil.changePartText(context, 3, R.color.red_normal, 12,
                aMapLocation.poiName + '\n' + getString(R.string.out_range), getString(R.string.out_range))
    }

    fun initTime() {
        // Starts at the current time, shown through formatDate5, until the user picks another.
        tvTime.text = TimeUtil.formatDate5(Date())
        tvTime.setOnClickListener {
            // Each tap builds a new window, so earlier choices are not carried into it.
            val mSelectTimeWindow = SelectTimeWindow(activity)
            mSelectTimeWindow.setOnItemOptionSelectListener(object : SelectTimeWindow.OnItemOptionSelectListener {
                override fun onItemOptionSelectListener(date: Date?, mOptions1: String?, mOptions2: String?) {
                    // Only the first option string is shown; date and mOptions2 are ignored.
                    tvTime.text = mOptions1
                }
            })
            mSelectTimeWindow.show()
        }
    }

    private fun showSelectNumPicker() {
        // Picker index options1 (0 to 2) maps straight back into this list.
        var data = ArrayList<String>()
        data.add("1个")
        data.add("2个")
        data.add("3个")

        // The listener keeps the data list from the first call, and later calls build new lists
        // that the picker never uses.
        if (mOptionsPickerView_1 == null) {
            mOptionsPickerView_1 = OptionsPickerView(activity)
            mOptionsPickerView_1?.setPicker(data)
            mOptionsPickerView_1?.setCyclic(false)
            mOptionsPickerView_1?.setSelectOptions(0)
            mOptionsPickerView_1?.setTitle("您需要几个座位")
            mOptionsPickerView_1?.setOnoptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                    //返回的分别是三个级别的选中位置
                    tvNum.text = data[options1]
                }
            })
        }
        mOptionsPickerView_1!!.show()
    }

    private fun showTripRemarkWindow() {
        // The window is built only while the fragment is attached to an activity; otherwise
        // nothing is shown.
        var window: TripRemarkWindow? = null
        if (activity != null) {
            window = TripRemarkWindow(activity!!)
        }
        window?.show()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //身份证识别的拍照返回
        if (requestCode == 1 && resultCode == CameraActivity1.CameraActivityResultCode) {
            // The non-null assertion throws if the camera screen returns without an Intent; "url"
            // holds the image file path.
            val url = data!!.getStringExtra("url")
            // Only the front side of the card is read from this path.
            recIDCard("front", url)
        }
    }

    private fun recIDCard(idCardSide: String, filePath: String) {
        val param = IDCardParams()
        param.setImageFile(File(filePath))

// 设置身份证正反面
        param.setIdCardSide(idCardSide)

// 设置方向检测
        param.setDetectDirection(true)

// 设置图像压缩质量
        param.setImageQuality(50)

        OCR.getInstance().recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult?) {
                // 调用成功，返回IDCardResult对象
                if (result != null) {
                    val name = result.getName() // 姓名
                    Log.e("----", name.words)

                    val idNum = result.getIdNumber() // 身份证号码
                    Log.e("----", idNum.words)

                }
            }

            override fun onError(error: OCRError) {
                // 调用失败
                Log.e("-----", error.message)
            }
        })
    }
}
