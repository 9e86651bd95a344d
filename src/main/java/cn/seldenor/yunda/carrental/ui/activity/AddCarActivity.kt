/*
 * Runs a two-step form for adding a rental car and hands the finished AddCarParam to
 * AddCarPresenter.addCar. Step one collects the plate, model, several option lists, typed fields,
 * an annual inspection date and four document photos. Step two collects colour, fuel, mileage,
 * yes/no extras, prices, a pickup address and a description. All input flows into the single
 * mParam object: option-list click handlers, popups and onActivityResult write it directly, and
 * the validation methods copy the typed EditText values into it. The calls run in a fixed order:
 * initView wires step one, Next validates step one and then shows and wires step two, and Confirm
 * validates step two before submitting.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.CarInfoSelectionAdapter
import cn.seldenor.yunda.carrental.model.param.AddCarParam
import cn.seldenor.yunda.carrental.presenter.AddCarPresenter

import com.amap.api.services.core.PoiItem
import com.bigkoo.pickerview.TimePickerView

import java.io.FileNotFoundException
import java.io.Serializable
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.carrental_activity_add_car.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.common.manager.AutoNewLineLayoutManager
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.FileUtil
import vellanix.ezcx.net.apublic.utils.LUtil
import vellanix.ezcx.net.apublic.utils.PictureUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.WindowUtil
import vellanix.ezcx.net.apublic.widget.CarPlateSelectPopupWindow
import vellanix.ezcx.net.apublic.widget.PictureSelectPopupWindow

/**
 * Screen that owns the whole add-car form. It is its own click listener and routes results from
 * the sub-screens and the photo popup back into mParam through onActivityResult.
 */
class AddCarActivity : BaseActivity<AddCarActivity, AddCarPresenter>(), View.OnClickListener {
    /**
     * Holds every compressed bitmap shown in a document image view so onDestroy can recycle them.
     * Picking a photo again for the same slot adds another bitmap and keeps the earlier one.
     */
    private val mBitmapsList = ArrayList<Bitmap>()
    /**
     * Created on the first tap of the annual inspection row and reused after that, so its listener
     * is registered only once.
     */
    private var mAnnualInspectionPicker: TimePickerView? = null
    private var carPlateSelectWindow: CarPlateSelectPopupWindow? = null
    private var mSelectPopupWindow: PictureSelectPopupWindow? = null
    /**
     * Tells compressAndSetValue which document slot the next photo result fills (1 to 4, set in
     * onClick). It stays 0 until a picture window has been opened. It is set before the popup is
     * shown and read when the result arrives.
     */
    private var mCurrentType = 0
    /**
     * Makes initSecondStepView run only on the first move to step two, so listeners and adapters
     * are not bound twice.
     */
    private var isFirstIntoSecondStep = true
    /**
     * Request object built up by both steps and passed to the presenter on Confirm. Its empty
     * strings and zero seat count mean "not chosen yet" to the check methods.
     */
    private val mParam = AddCarParam()

    override fun initPresenter() = AddCarPresenter()

    override fun getLayoutResId() = R.layout.carrental_activity_add_car

    /**
     * Only step-one views get listeners here. Step-two views stay unwired until toNextStep first
     * shows them.
     */
    override fun initView() {
        super.initView()
        initFirstStepView()
    }

    /**
     * Single click dispatcher for both steps. The step-two ids can only arrive after
     * initSecondStepView has registered this activity on those views.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llCarPlateNumber -> {
                showCarPlateSelectWindow()
            }
            R.id.llCarBrand -> {
                // The chosen model comes back in onActivityResult under
                // REQUEST_CODE_SELECT_CAR_TYPE as a ClassifyBean in the "bean" extra.
                toActivity(SelectCartypeAty::class.java, REQUEST_CODE_SELECT_CAR_TYPE)
            }
            R.id.llAnnualInspection -> {
                showAnnualInspectionWindow()
            }
            // The numbers 1 to 4 passed here become mCurrentType and pick the slot: 1 home page, 2
            // second page, 3 traffic insurance, 4 business insurance.
            R.id.ivDrivingLicenseHomePage -> {
                showPictureSelectWindow(1)
            }

            R.id.ivDrivingLicenseSecondPage -> {
                showPictureSelectWindow(2)
            }
            R.id.ivTrafficInsurance -> {
                showPictureSelectWindow(3)
            }
            R.id.ivBusinessInsurance -> {
                showPictureSelectWindow(4)
            }
            R.id.tvNext -> {
                // Passing the check also copies the typed step-one fields into mParam, so step two
                // never reads those EditTexts again.
                if (checkFirstStepInput()) {
                    toNextStep()
                }
            }
            R.id.llAddressToGetCar -> {
                toActivity(SetCarAddressActivity::class.java, REQUEST_CODE_GET_CAR_ADDRESS)
            }
            R.id.llCarDescription -> {
                // Sends the current description and image list so the description screen can open
                // with earlier input. Its result replaces both values in mParam.
                val bundle = Bundle()
                bundle.putString("description", mParam.che_liang_miao_shu)
                bundle.putSerializable("imageList", mParam.car_images as Serializable)
                toActivity(CarDescriptionActivity::class.java, bundle, REQUEST_CODE_CAR_DESCRIPTION)
            }
            R.id.tvConfirm -> {
                // Only step-two fields are checked here. Step-one values were already validated
                // and stored in mParam when Next was pressed.
                if (checkSecondStepInput()) {
                    mPresenter.addCar(mParam)
                }
            }
        }
    }

    /**
     * Checks the step-one fields in a fixed order and stops at the first one that is missing,
     * showing a toast for that field only. Choices made through lists, popups and results are
     * already in mParam and are tested for emptiness. Typed fields and the inspection date are
     * copied into mParam only when the check reaches them, so a failure part-way leaves the fields
     * before it copied and the fields after it untouched.
     */
    private fun checkFirstStepInput(): Boolean {
        if (mParam.plate_number.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_plate_number))
            return false
        }
        if (mParam.car_model_id.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_car_model))
            return false
        }
        // Only emptiness is tested: text made of spaces passes and is stored exactly as typed.
        if (etDisplacement.text.isNullOrEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_displacement))
            return false
        } else {
            mParam.pai_liang = etDisplacement.text.toString()
        }
        if (mParam.bian_su_xiang.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_gear_box))
            return false
        }
        // The seat count stays 0 until a seat option maps to a real number, so both "nothing
        // tapped" and an unmapped position fail here.
        if (mParam.zuo_wei_shu == 0) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_seat_number))
            return false
        }
        if (mParam.zhen_pi_zuo_yi.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_corium_seat))
            return false
        }
        if (mParam.tian_chuang_pei_zhi.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_dormer_setting))
            return false
        }
        if (mParam.dao_che_fu_zhu.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_reverse_assistance))
            return false
        }
        if (mParam.qu_dong_fang_shi.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_driving_mothed))
            return false
        }
        if (mParam.device_type.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_device_type))
            return false
        }
        if (etDeviceSn.text.isNullOrEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_device_sn))
            return false
        } else {
            mParam.device_sn = etDeviceSn.text.toString()
        }
        if (etSimNumber.text.isNullOrEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_sim_number))
            return false
        } else {
            mParam.sim = etSimNumber.text.toString()
        }
        // Reads the date from the TextView that the picker fills, not from mParam. nian_jian is
        // written only at this point.
        if (tvAnnualInspection.text.isNullOrEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_annual_inspection_time))
            return false
        } else {
            mParam.nian_jian = tvAnnualInspection.text.toString()
        }
        if (etFrameNumber.text.isNullOrEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_frame_number))
            return false
        } else {
            mParam.che_jia_hao = etFrameNumber.text.toString()
        }
        if (etEngineNumber.text.isNullOrEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_engine_number))
            return false
        } else {
            mParam.fa_dong_ji_hao = etEngineNumber.text.toString()
        }

        // These four paths are set only by compressAndSetValue, so each photo slot must have
        // received a camera or album result.
        if (mParam.driver_license_positive.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_upload_driving_license_homepage))
            return false
        }
        if (mParam.driver_license_sideline.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_upload_driving_license_secondpage))
            return false
        }
        if (mParam.jiaoqiang_insurance_policy.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_upload_traffic_insurance))
            return false
        }
        if (mParam.business_insurance_policy.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_upload_business_insurance))
            return false
        }
        return true
    }

    /**
     * Same first-failure-wins pattern as step one. The prices are the only values copied from
     * EditTexts here; every other check relies on mParam fields set by the option lists or the
     * address result.
     */
    private fun checkSecondStepInput(): Boolean {
        if (mParam.che_liang_yan_se.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_car_color))
            return false
        }
        if (mParam.you_xing.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_pertrol_type))
            return false
        }
        if (mParam.li_cheng_shu.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_mileage))
            return false
        }
        if (mParam.dao_hang_yi.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_navigator))
            return false
        }
        if (mParam.xing_che_ji_lu_yi.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_tachograph))
            return false
        }
        if (mParam.wai_jie_yin_yuan.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_outside_sound_source_interface))
            return false
        }
        if (mParam.er_tong_zuo_yi.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_child_seat))
            return false
        }
        if (mParam.bei_yong_yao_shi.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_spare_key))
            return false
        }
        // Prices are stored as raw text with no numeric parsing, so any non-empty input is
        // accepted.
        if (etDayPrice.text.isNullOrEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_day_price))
            return false
        } else {
            mParam.day_price = etDayPrice.text.toString()
        }
        if (etMonthPrice.text.isNullOrEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_input_month_price))
            return false
        } else {
            mParam.month_price = etMonthPrice.text.toString()
        }
        // jiao_che_address is filled only from the SetCarAddressActivity result, so the user must
        // pick an address there.
        if (mParam.jiao_che_address.isEmpty()) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_please_select_address_of_get_car))
            return false
        }
        return true
    }

    /**
     * Switches the two scroll containers rather than opening a new screen, so mParam and all
     * step-one views remain alive while step two is shown.
     */
    private fun toNextStep() {
        scFirstStepInfo.visibility = View.GONE
        scSecondStepInfo.visibility = View.VISIBLE
        if (isFirstIntoSecondStep) {
            isFirstIntoSecondStep = false
            initSecondStepView()
        }
    }

    /**
     * Hides the keyboard first so it does not cover the popup. The slot number is recorded before
     * showing, because the photo result arrives later through onActivityResult with no slot
     * information of its own.
     */
    private fun showPictureSelectWindow(type: Int) {
        WindowUtil.hideSoftInput(this@AddCarActivity)
        mCurrentType = type
        if (null == mSelectPopupWindow) {
            // The popup gets both request codes so that camera and album results come back to
            // onActivityResult under REQUEST_CODE_TAKE_PHOTO and REQUEST_CODE_FROM_ALBUM.
            mSelectPopupWindow = PictureSelectPopupWindow(this@AddCarActivity, REQUEST_CODE_TAKE_PHOTO, REQUEST_CODE_FROM_ALBUM)
        }
        // A new millisecond-timestamp file name on every open keeps each photo in its own file
        // rather than overwriting an earlier one.
        mSelectPopupWindow!!.setFileName(System.currentTimeMillis().toString() + ".jpg")
        mSelectPopupWindow!!.show()

    }

    /**
     * The picker starts at the current date when first built. A chosen date is formatted without a
     * time part and goes only to the TextView; checkFirstStepInput later copies it into mParam.
     */
    private fun showAnnualInspectionWindow() {
        WindowUtil.hideSoftInput(this)
        if (mAnnualInspectionPicker == null) {
            mAnnualInspectionPicker = TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY).apply {
                setTitle(getString(R.string.carrental_annualInspection_time))
                setTime(Date())
                setOnTimeSelectListener(object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(date: Date) {
                        changeAnnualInspectionTime(DateTimeUtil.formatDateWithoutTime(date))
                    }
                })
            }
        }
        mAnnualInspectionPicker!!.show()
    }

    /**
     * On confirm, the popup writes the plate both into mParam and onto the row's label, so the
     * check and the display stay in step.
     */
    private fun showCarPlateSelectWindow() {
        if (carPlateSelectWindow == null) {
            carPlateSelectWindow = CarPlateSelectPopupWindow(this@AddCarActivity)
            carPlateSelectWindow!!.setOnConfirmListener(object : CarPlateSelectPopupWindow.OnConfirmListener {
                override fun onConfirm(plateNumber: String) {
                    mParam.plate_number = plateNumber
                    changeCarPlate(plateNumber)
                }
            })
        }
        carPlateSelectWindow!!.show()
    }

    /**
     * Only updates the label. mParam.plate_number is set separately by the popup's confirm
     * listener.
     */
    fun changeCarPlate(plate: String) {
        tvCarPlateNumber.text = plate
    }

    fun changeAnnualInspectionTime(time: String) {
        tvAnnualInspection.text = time
    }

    /**
     * Returns early when no Intent came back, so cancelled sub-screens leave mParam unchanged.
     * Only the album branch also checks resultCode; the other branches rely on the extras being
     * present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_GET_CAR_ADDRESS -> {
                // The map point is spread over several fields: the title serves as both the shown
                // address and jiao_che_address, latitude and longitude are stored as decimal
                // strings, and city code, city and district name come from the same PoiItem.
                val poiItem = data.getParcelableExtra<PoiItem>("poiItem")
                tvAddressToGetCar.text = poiItem.title
                mParam.jiao_che_address = poiItem.title
                mParam.jiao_che_lat = poiItem.latLonPoint.latitude.toString()
                mParam.jiao_che_lng = poiItem.latLonPoint.longitude.toString()
                mParam.city_code = poiItem.cityCode
                mParam.city = poiItem.cityName
                mParam.area = poiItem.adName
            }
            REQUEST_CODE_SELECT_CAR_TYPE -> {
                val bean = data.getSerializableExtra("bean") as ClassifyBean
                // Shows "brand model" joined by a space, while only the numeric model id, as a
                // string, goes to the request.
                tvCarBrand.text = bean.brandName + " " + bean.modelName
                mParam.car_model_id = bean.modelId.toString()
            }
            REQUEST_CODE_CAR_DESCRIPTION -> {
                val description = data.getStringExtra("description")
                val imageList = data.getSerializableExtra("imageList") as ArrayList<String>
                tvDescription.text = getString(R.string.carrental_have_input)
                mParam.che_liang_miao_shu = description
                // Clearing before addAll replaces the image list rather than appending, so
                // reopening the description screen does not duplicate images.
                mParam.car_images.clear()
                mParam.car_images.addAll(imageList)
            }
            REQUEST_CODE_TAKE_PHOTO -> {
                // The camera flow returns the path of the file it wrote in the "filePath" extra;
                // that same file is then compressed in place.
                val filePath = data.getStringExtra("filePath")
                compressAndSetValue(filePath)
            }
            REQUEST_CODE_FROM_ALBUM -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data.data != null) {
                        val uriI = data.data
                        try {
                            // Copies the picked image into the default cache directory under a
                            // timestamp name. Compression then rewrites this copy, and the album
                            // original is not touched.
                            val filePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), System.currentTimeMillis().toString() + ".jpg", contentResolver.openInputStream(uriI))
                            compressAndSetValue(filePath)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads a downscaled bitmap with 720 and 1280 as its size bounds, writes it back over the same
     * path as JPEG at quality 90, and stores that path in the slot chosen by mCurrentType.
     * Example: tapping ivTrafficInsurance sets type 3, so the compressed path lands in
     * jiaoqiang_insurance_policy and its state label switches to the uploaded text. With type 0 no
     * slot is set, but the bitmap is still added to mBitmapsList.
     */
    private fun compressAndSetValue(path: String) {
        val bitmap = PictureUtil.getSmallBitmap(path, 720, 1280)
        PictureUtil.saveBitmap(bitmap, 90, path, Bitmap.CompressFormat.JPEG)
        LUtil.e(path)
        when (mCurrentType) {
            1 -> {
                ivDrivingLicenseHomePage.setImageBitmap(bitmap)
                mParam.driver_license_positive = path
                tvDrivingLicenseHomePageState.text = getString(R.string.carrental_have_upload)
            }
            2 -> {
                ivDrivingLicenseSecondPage.setImageBitmap(bitmap)
                mParam.driver_license_sideline = path
                tvDrivingLicenseSecondPageState.text = getString(R.string.carrental_have_upload)
            }
            3 -> {
                ivTrafficInsurance.setImageBitmap(bitmap)
                mParam.jiaoqiang_insurance_policy = path
                tvTrafficInsuranceState.text = getString(R.string.carrental_have_upload)
            }
            4 -> {
                ivBusinessInsurance.setImageBitmap(bitmap)
                mParam.business_insurance_policy = path
                tvBusinessInsuranceState.text = getString(R.string.carrental_have_upload)
            }
        }
        // Kept so onDestroy can release it. The image view keeps displaying it until then.
        mBitmapsList.add(bitmap)
    }

    /**
     * Recycles every bitmap kept from compressAndSetValue before the base class tears down the
     * activity.
     */
    override fun onDestroy() {
        for (i in 0 until mBitmapsList.size) {
            mBitmapsList[i].recycle()
        }
        super.onDestroy()
    }

    /**
     * Wires the step-one click targets and builds seven option lists that share one pattern: a
     * wrapping layout manager, a string array from resources, and a CarInfoSelectionAdapter. A
     * click sets the adapter's index, refreshes the adapter and stores a value in mParam. Long
     * clicks return true and so are consumed with no other effect.
     */
    private fun initFirstStepView() {
        llCarPlateNumber.setOnClickListener(this)
        llCarBrand.setOnClickListener(this)
        llAnnualInspection.setOnClickListener(this)
        ivDrivingLicenseHomePage.setOnClickListener(this)
        ivDrivingLicenseSecondPage.setOnClickListener(this)
        ivTrafficInsurance.setOnClickListener(this)
        ivBusinessInsurance.setOnClickListener(this)
        tvNext.setOnClickListener(this)
        val manager = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvGearbox.layoutManager = manager
        val gearboxList = resources.getStringArray(R.array.gearbox).asList()
        val gearboxAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, gearboxList)
        rvGearbox.adapter = gearboxAdapter
        gearboxAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                // Setting index before notifyDataSetChanged lets the adapter redraw every item
                // with the new selection, which moves the highlight off the previously chosen
                // item.
                gearboxAdapter.index = position
                gearboxAdapter.notifyDataSetChanged()
                // Stores the displayed label itself, so the request carries whatever text the
                // gearbox array holds at that position.
                mParam.bian_su_xiang = gearboxList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager1 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvSeatNumber.layoutManager = manager1
        val seatNumberList = resources.getStringArray(R.array.seatNumber).asList()
        val seatNumberAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, seatNumberList)
        rvSeatNumber.adapter = seatNumberAdapter
        seatNumberAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                seatNumberAdapter.index = position
                seatNumberAdapter.notifyDataSetChanged()
                // Maps the seat option's position to a seat count, for example position 2 gives 5
                // seats. Positions past 4 give 0, which checkFirstStepInput treats as not
                // selected.
                mParam.zuo_wei_shu = when (position) {
                    0 -> 2
                    1 -> 4
                    2 -> 5
                    3 -> 6
                    4 -> 7
                    else -> 0
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager2 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvCoriumSeat.layoutManager = manager2
        val coriumSeatList = resources.getStringArray(R.array.radioSelection).asList()
        val coriumSeatAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, coriumSeatList)
        rvCoriumSeat.adapter = coriumSeatAdapter
        coriumSeatAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                coriumSeatAdapter.index = position
                coriumSeatAdapter.notifyDataSetChanged()
                // Uses the shared radioSelection array and stores the position as a string ("0",
                // "1", ...) rather than its label, unlike the gearbox and dormer lists.
                mParam.zhen_pi_zuo_yi = position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager3 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvDormerSetting.layoutManager = manager3
        val dormerSettingList = resources.getStringArray(R.array.dormerSetting).asList()
        val dormerSettingAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, dormerSettingList)
        rvDormerSetting.adapter = dormerSettingAdapter
        dormerSettingAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                dormerSettingAdapter.index = position
                dormerSettingAdapter.notifyDataSetChanged()
                // Stores the label of the tapped dormer option; the reverse assistance, driving
                // method and device type lists below do the same with their own arrays.
                mParam.tian_chuang_pei_zhi = dormerSettingList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager4 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvReverseAssistance.layoutManager = manager4
        val reverseAssistanceList = resources.getStringArray(R.array.reverseAssistance).asList()
        val reverseAssistanceAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, reverseAssistanceList)
        rvReverseAssistance.adapter = reverseAssistanceAdapter
        reverseAssistanceAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                reverseAssistanceAdapter.index = position
                reverseAssistanceAdapter.notifyDataSetChanged()
                mParam.dao_che_fu_zhu = reverseAssistanceList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager5 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvDrivingMethod.layoutManager = manager5
        val drivingMethodList = resources.getStringArray(R.array.drivingMethod).asList()
        val drivingMethodAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, drivingMethodList)
        rvDrivingMethod.adapter = drivingMethodAdapter
        drivingMethodAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                drivingMethodAdapter.index = position
                drivingMethodAdapter.notifyDataSetChanged()
                mParam.qu_dong_fang_shi = drivingMethodList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager6 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvDeviceType.layoutManager = manager6
        val deviceTypeList = resources.getStringArray(R.array.deviceType).asList()
        val deviceTypeAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, deviceTypeList)
        rvDeviceType.adapter = deviceTypeAdapter
        deviceTypeAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                deviceTypeAdapter.index = position
                deviceTypeAdapter.notifyDataSetChanged()
                // device_type receives the label text, and checkFirstStepInput requires it before
                // the device serial number is read.
                mParam.device_type = deviceTypeList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
    }

    /**
     * Runs only once, on the first move to step two. It wires Address, Description and Confirm and
     * builds eight option lists using the same click pattern as step one. Colour, fuel and mileage
     * store their labels; the five yes/no lists store the tapped position as a string.
     */
    private fun initSecondStepView() {
        llAddressToGetCar.setOnClickListener(this)
        llCarDescription.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
        val manager = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvCarColor.layoutManager = manager
        val carColorList = resources.getStringArray(R.array.carColor).asList()
        val carColorAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, carColorList)
        rvCarColor.adapter = carColorAdapter
        carColorAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                carColorAdapter.index = position
                carColorAdapter.notifyDataSetChanged()
                // Writes the colour label that checkSecondStepInput tests first.
                mParam.che_liang_yan_se = carColorList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager1 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvPetrolType.layoutManager = manager1
        val petrolTypeList = resources.getStringArray(R.array.petrolType).asList()
        val petrolTypeAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, petrolTypeList)
        rvPetrolType.adapter = petrolTypeAdapter
        petrolTypeAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                petrolTypeAdapter.index = position
                petrolTypeAdapter.notifyDataSetChanged()
                mParam.you_xing = petrolTypeList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager2 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvMileage.layoutManager = manager2
        val mileageList = resources.getStringArray(R.array.mileage).asList()
        val mileageAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, mileageList)
        rvMileage.adapter = mileageAdapter
        mileageAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                mileageAdapter.index = position
                mileageAdapter.notifyDataSetChanged()
                // Stores the mileage label as text; no numeric value is derived from it.
                mParam.li_cheng_shu = mileageList[position]
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager3 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvNavigator.layoutManager = manager3
        // All five yes/no lists from here on use the radioSelection array. Each gets its own
        // adapter, so each keeps its own highlighted index.
        val navigatorList = resources.getStringArray(R.array.radioSelection).asList()
        val navigatorAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, navigatorList)
        rvNavigator.adapter = navigatorAdapter
        navigatorAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                navigatorAdapter.index = position
                navigatorAdapter.notifyDataSetChanged()
                // Position stored as text, for example the first option becomes "0". Because any
                // tap yields a non-empty string, the second-step check only requires that some
                // option was tapped.
                mParam.dao_hang_yi = position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager4 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvTachograph.layoutManager = manager4
        val tachographList = resources.getStringArray(R.array.radioSelection).asList()
        val tachographAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, tachographList)
        rvTachograph.adapter = tachographAdapter
        tachographAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                tachographAdapter.index = position
                tachographAdapter.notifyDataSetChanged()
                mParam.xing_che_ji_lu_yi = position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager5 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvOutsideSoundSourceInterface.layoutManager = manager5
        val outsideSoundSourceInterfaceList = resources.getStringArray(R.array.radioSelection).asList()
        val outsideSoundSourceInterfaceAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, outsideSoundSourceInterfaceList)
        rvOutsideSoundSourceInterface.adapter = outsideSoundSourceInterfaceAdapter
        outsideSoundSourceInterfaceAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                outsideSoundSourceInterfaceAdapter.index = position
                outsideSoundSourceInterfaceAdapter.notifyDataSetChanged()
                mParam.wai_jie_yin_yuan = position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager6 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvChildSafetySeat.layoutManager = manager6
        val childSafetySeatList = resources.getStringArray(R.array.radioSelection).asList()
        val childSafetySeatAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, childSafetySeatList)
        rvChildSafetySeat.adapter = childSafetySeatAdapter
        childSafetySeatAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                childSafetySeatAdapter.index = position
                childSafetySeatAdapter.notifyDataSetChanged()
                mParam.er_tong_zuo_yi = position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
        val manager7 = AutoNewLineLayoutManager().apply { setAutoMeasureEnabled(true) }
        rvSpareKey.layoutManager = manager7
        val spareKeyList = resources.getStringArray(R.array.radioSelection).asList()
        val spareKeyAdapter = CarInfoSelectionAdapter(this, R.layout.carrental_car_info_selection_item, spareKeyList)
        rvSpareKey.adapter = spareKeyAdapter
        spareKeyAdapter.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                spareKeyAdapter.index = position
                spareKeyAdapter.notifyDataSetChanged()
                // Last required yes/no choice. After this come the prices and the address, which
                // are checked in checkSecondStepInput.
                mParam.bei_yong_yao_shi = position.toString()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int) = true
        })
    }

    /**
     * Public so code outside this class can signal success. It shows a toast, reports RESULT_OK to
     * the screen that opened this one, and closes the form.
     */
    fun addCarSuccess() {
        ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_add_success))
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Each request code is distinct, so onActivityResult can route every returning result. The
     * photo codes are handed to the picture popup, and the other three to toActivity.
     */
    companion object {
        private const val REQUEST_CODE_SELECT_CAR_TYPE = 2001
        private const val REQUEST_CODE_GET_CAR_ADDRESS = 2002
        private const val REQUEST_CODE_CAR_DESCRIPTION = 2003
        private const val REQUEST_CODE_TAKE_PHOTO = 2004
        private const val REQUEST_CODE_FROM_ALBUM = 2005
    }
}
