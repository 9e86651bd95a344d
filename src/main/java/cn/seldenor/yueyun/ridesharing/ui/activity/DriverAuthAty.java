/*
 * Collects a driver's licence details (name, licence number, first-issue date, city, gender, age
 * and licence photos), checks them, can verify a live face image against the name and licence
 * number, and passes the result to the presenter. The "from" extra picks the mode:
 * "driverfragment" starts a new certification and opens DriverAuthNextAty on success, while
 * "update" fills the form from the cached beanOne and writes the edits back to it. When
 * Constant.OCR_CONTROLLER is on, a second set of "_1" views is used and filled by reading camera
 * photos with OCR; otherwise the plain views are used. Pickers and the camera, album, city and
 * liveness screens report back through onActivityResult, which sets receive_date, Licencepath and
 * the two photo paths that validation and commitAuthInfo read later. The OCR and face access
 * tokens are requested in onCreate, and policeVerify does nothing until the face token has
 * arrived.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriveAuthPresenter;

import com.baidu.aip.fp.APIService;
import com.baidu.aip.fp.Config;
import com.baidu.aip.fp.OfflineFaceLivenessActivity;
import com.baidu.aip.fp.exception.FaceException;
import com.baidu.aip.fp.model.LivenessVsIdcardResult;
import com.baidu.entity.DrivingLicenseEntity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.utils.RecognizeService;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.AuthBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;
import vellanix.ezcx.net.apublic.widget.AvatarPopupWindow;

/**
 * 司机认证
 */
public class DriverAuthAty extends BaseActivity<DriverAuthAty, DriveAuthPresenter> implements View.OnClickListener {

    /**
     * Request codes that onActivityResult switches on: the first two load one licence photo into
     * driverAuthLicence, and the third brings back the chosen city.
     */
    private static final int TAKE_PHOTO = 1; //跳转到 启动相机拍照 的回调标识
    private static final int SELECT_FROM_ALBUM = 2; // 跳转到 相册选取 的回调标识
    private static final int SELECT_FROM_CCITY = 3; // 跳转到 城市 的回调标识

    /**
     * Most form values exist twice: the plain views serve non-OCR mode and the "_1" views serve
     * OCR mode. Pickers and the update pre-fill write both copies, so whichever layout is visible
     * shows the same value. OCR results fill only the "_1" copies.
     */
    TextView driver_auth_remark;
    TextView driverAuthNext;
    EditText driverAuthDrivingLicence;
    EditText driverAuthRelaname;
    ImageView driverAuthLicence;
    TextView nitialAccreditationDate;
    TextView nitialAccreditationCity;
    TextView nitialAccreditationGender;
    TextView nitialAccreditationAge;

    /**
     * Path of the front licence image that commitAuthInfo sends as the main photo. It is set by
     * the camera or album result, or in OCR mode by the front-side capture.
     */
    String Licencepath = "";// 驾驶证路径保存
    String from;//从哪里跳过来
    CertificationstatusBean.DataBean.CertifyOneBean beanOne;
    UserEntry.DataBean.UserBean user;
    /**
     * Gender code sent to the server: 1 when the text reads "男" and 0 when it reads "女". The
     * submit handler recomputes it from the gender views on every press.
     */
    int sex = 0;
    ArrayList<String> seatData = null;
    ArrayList<String> AgeData = null;
    /**
     * First-issue date in seconds since the epoch. A value of 0 means no date was picked,
     * recognized or loaded, and the submit handler refuses to continue while it is 0.
     */
    long receive_date;//接收时间
    private AvatarPopupWindow mLicenceWindow;//选择照片弹窗
    private TimePickerView tvOptions;
    private OptionsPickerView mPvSexSelect;
    private OptionsPickerView mPvAgeSelect;
    /**
     * Builds the yyyy-MM-dd text shown after a date is picked, for example 2015-03-08.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    LinearLayout ll_authentication;// 封装子布局
    private String mLicenceMainPath;// 图片的路径
    private String mLicenceSidePath;// 图片的路径
    /**
     * Holds every bitmap that compressAndSetValue creates, including ones replaced by a retake, so
     * onDestroy can recycle all of them.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();// 存放在集合中在activity销毁的时候回收
    private static final int REQUEST_CODE_DRIVING_LICENSE = 121;
    /**
     * Written by showPictureSelectWindow just before the camera opens and read again when the
     * result returns. It decides which image view and path receive the photo, and only side 1 is
     * sent to OCR.
     */
    int mCurrentType; //正反面标识，1正面
    private TextView nitialAccreditationCity_1;
    private TextView nitialAccreditationGender_1;
    private TextView nitialAccreditationAge_1;
    private EditText driverAuthRelaname_1;
    private EditText driverAuthDrivingLicence_1;
    private TextView nitialAccreditationDate_1;
    /**
     * Copied from Constant.OCR_CONTROLLER in onCreate. Validation, submission and
     * DriverAuthSuccess use it to choose between the "_1" views and the plain views.
     */
    private boolean ocrController;//是否开启ocr识别
    private ImageView licence_home;
    private ImageView licence_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);
        // Both token requests run asynchronously. The face token clears waitAccesstoken when it
        // arrives, and policeVerify checks that flag.
        initAccessToken();
        initFaceAccessToken();
        ocrController = Constant.OCR_CONTROLLER;
        from = getIntent().getStringExtra("from");
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        // Any other value of from leaves the form empty and the button text unchanged, and
        // commitAuthInfo then sends nothing.
        if ("driverfragment".equals(from)) {
            driver_auth_remark.setVisibility(View.VISIBLE);
            driverAuthNext.setText("下一步");
        } else if ("update".equals(from)) {
            driver_auth_remark.setVisibility(View.GONE);
            driverAuthNext.setText("修改提交");
            //添加数据
            beanOne = (CertificationstatusBean.DataBean.CertifyOneBean) SPUtils.getBean(this, "beanOne");
            if (beanOne != null) {
                driverAuthRelaname.setText(beanOne.getReal_name());
                driverAuthRelaname_1.setText(beanOne.getReal_name());
                driverAuthDrivingLicence.setText(beanOne.getDriving_license_number());
                driverAuthDrivingLicence_1.setText(beanOne.getDriving_license_number());
                // Clearing the placeholder background lets the photo loaded by Glide show on its
                // own.
                driverAuthLicence.setBackground(null);
                receive_date = beanOne.getReceive_date();
                nitialAccreditationDate.setText(TimeUtil.formatDate3(receive_date));
                nitialAccreditationDate_1.setText(TimeUtil.formatDate3(receive_date));
                Glide.with(this).load(beanOne.getDriving_license_photo()).into(driverAuthLicence);
                nitialAccreditationCity.setText(beanOne.getCity_name());
                nitialAccreditationCity_1.setText(beanOne.getCity_name());
                // A gender code other than 0 or 1 leaves both gender views empty, and the submit
                // check then asks the user to pick one.
                sex = beanOne.getGender();
                if (sex == 0) {
                    nitialAccreditationGender.setText("女");
                    nitialAccreditationGender_1.setText("女");
                } else if (sex == 1) {
                    nitialAccreditationGender.setText("男");
                    nitialAccreditationGender_1.setText("男");
                }
                nitialAccreditationAge.setText(beanOne.getAge());
                nitialAccreditationAge_1.setText(beanOne.getAge());
            }
        }
        // Built once and reused for every date click. It starts at today and does not wrap past
        // the ends of its ranges.
        tvOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        tvOptions.setTime(new Date());//设置初始时间
        tvOptions.setCyclic(false);
        tvOptions.setCancelable(true);
    }

    @Override
    protected void initView() {
        super.initView();
        ll_authentication = (LinearLayout) findViewById(R.id.ll_authentication);
        driver_auth_remark = (TextView) findViewById(R.id.driver_auth_remark);
        nitialAccreditationCity = (TextView) findViewById(R.id.nitial_accreditation_city);
        nitialAccreditationCity_1 = (TextView) findViewById(R.id.nitial_accreditation_city_1);
        nitialAccreditationGender = (TextView) findViewById(R.id.nitial_accreditation_gender);
        nitialAccreditationGender_1 = (TextView) findViewById(R.id.nitial_accreditation_gender_1);
        nitialAccreditationAge = (TextView) findViewById(R.id.nitial_accreditation_age);
        nitialAccreditationAge_1 = (TextView) findViewById(R.id.nitial_accreditation_age_1);

        driver_auth_remark.setText(SpannableUtil.changePartText(this, 3, R.color.gray_999, 13,
                "第一步 填写本人驾驶证\n平台将保障你的个人隐私，信息公用于平台审核，不会泄露给任何组织或个人",
                new String[]{"平台将保障你的个人隐私，信息公用于平台审核，不会泄露给任何组织或个人"}));
        driverAuthRelaname = (EditText) findViewById(R.id.driver_auth_relaname);
        driverAuthRelaname_1 = (EditText) findViewById(R.id.driver_auth_relaname_1);
        driverAuthDrivingLicence = (EditText) findViewById(R.id.driver_auth_driving_licence);
        driverAuthDrivingLicence_1 = (EditText) findViewById(R.id.driver_auth_driving_licence_1);
        nitialAccreditationDate = (TextView) findViewById(R.id.nitial_accreditation_date);
        nitialAccreditationDate_1 = (TextView) findViewById(R.id.nitial_accreditation_date_1);
        driverAuthLicence = (ImageView) findViewById(R.id.driver_auth_licence);
        driverAuthNext = (TextView) findViewById(R.id.driver_auth_next);
        licence_home = (ImageView) findViewById(R.id.driving_licence_home);
        licence_back = (ImageView) findViewById(R.id.driving_licence_back);

        nitialAccreditationDate.setOnClickListener(this);
        nitialAccreditationDate_1.setOnClickListener(this);
        driverAuthLicence.setOnClickListener(this);
        driverAuthNext.setOnClickListener(this);
        nitialAccreditationCity.setOnClickListener(this);
        nitialAccreditationCity_1.setOnClickListener(this);
        nitialAccreditationGender.setOnClickListener(this);
        nitialAccreditationGender_1.setOnClickListener(this);
        nitialAccreditationAge.setOnClickListener(this);
        nitialAccreditationAge_1.setOnClickListener(this);
        licence_home.setOnClickListener(this);
        licence_back.setOnClickListener(this);
        // Exactly one of these two containers is visible, chosen by the same constant that
        // onCreate copies into ocrController.
        View driverAuthentication1 = findViewById(R.id.driver_authentication_1);
        View cardDriver = findViewById(R.id.card_driver);
        boolean ocrEnabled = Constant.OCR_CONTROLLER;
        driverAuthentication1.setVisibility(ocrEnabled ? View.VISIBLE : View.GONE);
        cardDriver.setVisibility(ocrEnabled ? View.GONE : View.VISIBLE);
    }

    @Override
    protected DriveAuthPresenter initPresenter() {
        return new DriveAuthPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentication;
    }

    /**
     * Success callback that carries the new certify_id. Both modes first save the cached user with
     * certify_one set to 0 and the returned certify_id.
     */
    public void DriverAuthSuccess(AuthBean.DataBean data) {
        if ("driverfragment".equals(from)) {
            //保存用户
            user.setCertify_one(0);
            user.setCertify_id(data.getCertify_id());
            SPUtils.putBean(this, "user", user);
            // New certification continues to the next step with the certify_id and closes this
            // screen, so Back does not return to the filled form.
            Intent intent = new Intent(this, DriverAuthNextAty.class);
            intent.putExtra("certify_id", data.getCertify_id());
            startActivity(intent);
            finish();
        } else if ("update".equals(from)) {
            //保存用户
            user.setCertify_one(0);
            user.setCertify_id(data.getCertify_id());
            SPUtils.putBean(this, "user", user);
            //保存认证信息
            beanOne.setState(0);
            beanOne.setReceive_date(receive_date);
            beanOne.setReal_name((ocrController ? driverAuthRelaname_1 : driverAuthRelaname).getText().toString());
            beanOne.setDriving_license_number((ocrController ? driverAuthDrivingLicence_1 : driverAuthDrivingLicence).getText().toString());
            beanOne.setAge((ocrController ? nitialAccreditationAge_1 : nitialAccreditationAge).getText().toString());
            beanOne.setGender(sex);
            // The city comes from the plain view in both modes, which is safe because the city
            // picker and the update pre-fill always set both city views together.
            beanOne.setCity_name(nitialAccreditationCity.getText().toString());

            SPUtils.putBean(this, "beanOne", beanOne);
            this.finish();
        }


    }

    private void showLicenceWindow() {
        WindowUtil.hideSoftInput(this);
        // The popup is created lazily, once, and anchored to ll_authentication. The file name is
        // set again before every show.
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow(this);
            mLicenceWindow.setPopContainer(ll_authentication)
                    .setPopLayoutId(vellanix.ezcx.net.apublic.R.layout.popup_personal_avatar)
                    .create();
        }
        mLicenceWindow.setFileName("driving_license_photo.jpg");
        mLicenceWindow.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nitial_accreditation_date || v.getId() == R.id.nitial_accreditation_date_1) {
            tvOptions.show();
            // The listener is replaced on every click. It writes both date views and stores
            // seconds, so a date of 2015-03-08 at local midnight becomes its millisecond time
            // divided by 1000.
            tvOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    nitialAccreditationDate.setText(simpleDateFormat.format(date));
                    nitialAccreditationDate_1.setText(simpleDateFormat.format(date));
                    receive_date = date.getTime() / 1000;
                }
            });
        } else if (v.getId() == R.id.driver_auth_licence) {
            showLicenceWindow();
        } else if (v.getId() == R.id.driver_auth_next) {
            // Either view reading male gives 1, and either reading female gives 0. If neither
            // matches, sex keeps its earlier value and the checks below reject the form.
            if ("男".equals(nitialAccreditationGender.getText().toString()) ||
                    "男".equals(nitialAccreditationGender_1.getText().toString())) {
                sex = 1;
            } else if ("女".equals(nitialAccreditationGender.getText().toString()) ||
                    "女".equals(nitialAccreditationGender_1.getText().toString())) {
                sex = 0;
            }
            // The checks stop at the first failure with a toast. OCR mode requires both the front
            // and back image paths, while the other mode checks only mLicenceMainPath before
            // checking the same text fields in the plain views.
            if (ocrController) {
                if (TextUtils.isEmpty(mLicenceMainPath) || TextUtils.isEmpty(mLicenceSidePath)) {
                    ToastSingleUtil.showShort(this, "请上传驾驶证图片");
                    return;
                } else if (TextUtils.isEmpty(driverAuthRelaname_1.getText().toString())) {
                    ToastSingleUtil.showShort(this, "姓名不能为空");
                    return;
                } else if (!(nitialAccreditationGender_1.getText().toString().equals("男")) &&
                        !nitialAccreditationGender_1.getText().toString().equals("女")) {
                    ToastSingleUtil.showShort(this, "请选择性别");
                    return;
                } else if (TextUtils.isEmpty(nitialAccreditationAge_1.getText().toString())) {
                    ToastSingleUtil.showShort(this, "请选择年龄");
                    return;
                } else if (TextUtils.isEmpty(driverAuthDrivingLicence_1.getText().toString())) {
                    ToastSingleUtil.showShort(this, "驾驶证号不能为空");
                    return;
                } else if (TextUtils.isEmpty(nitialAccreditationCity_1.getText().toString())) {
                    ToastSingleUtil.showShort(this, "请选择城市");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(mLicenceMainPath)) {
                    ToastSingleUtil.showShort(this, "请上传驾驶证图片");
                    return;
                } else if (TextUtils.isEmpty(driverAuthRelaname.getText().toString())) {
                    ToastSingleUtil.showShort(this, "姓名不能为空");
                    return;
                } else if (!"男".equals(nitialAccreditationGender.getText().toString()) &&
                        !"女".equals(nitialAccreditationGender.getText().toString())) {
                    ToastSingleUtil.showShort(this, "请选择性别");
                    return;
                } else if (TextUtils.isEmpty(nitialAccreditationAge.getText().toString())) {
                    ToastSingleUtil.showShort(this, "请选择年龄");
                    return;
                } else if (TextUtils.isEmpty(driverAuthDrivingLicence.getText().toString())) {
                    ToastSingleUtil.showShort(this, "驾驶证号不能为空");
                    return;
                } else if (TextUtils.isEmpty(nitialAccreditationCity.getText().toString())) {
                    ToastSingleUtil.showShort(this, "请选择城市");
                    return;
                }
            }
            // The date check runs after the field checks, so a missing date is reported only once
            // everything else is filled.
            if (receive_date == 0) {
                ToastSingleUtil.showShort(this, R.string.selsect_no_time);
                return;
            }
            // With face checking on, submission continues only after the liveness result returns
            // through onActivityResult and policeVerify passes. Otherwise the data is committed
            // right away.
            if (NetConfig.isOpenFace) {
                startActivityForResult(new Intent(this, OfflineFaceLivenessActivity.class), OFFLINE_FACE_LIVENESS_REQUEST);
            } else {
                commitAuthInfo();
            }
        } else if (v.getId() == R.id.nitial_accreditation_city || v.getId() == R.id.nitial_accreditation_city_1) {
            // Opens the city picker with the last saved city, or 深圳市 when none is saved. The
            // result returns under SELECT_FROM_CCITY.
            SelectCityActivity.actionStart(this, (String) SPUtils.get(this, "city", "深圳市"), SELECT_FROM_CCITY);
        } else if (v.getId() == R.id.nitial_accreditation_gender || v.getId() == R.id.nitial_accreditation_gender_1) {  //选择性别
            showSeatSelectWindow();
        } else if (v.getId() == R.id.nitial_accreditation_age || v.getId() == R.id.nitial_accreditation_age_1) {  //选择年龄
            showAgeSelectWindow();
        } else if (v.getId() == R.id.driving_licence_home) {//驾驶证正面照片
            showPictureSelectWindow(1);
        } else if (v.getId() == R.id.driving_licence_back) {//驾驶证反面照片
            showPictureSelectWindow(2);
        }
    }

    //选择性别
    public ArrayList<String> getSexData() {
        ArrayList<String> list = new ArrayList();
        list.add("男");
        list.add("女");
        return list;
    }

    //选择年龄
    public ArrayList<String> getAgeData() {
        ArrayList<String> list = new ArrayList();
        // Ages 15 to 80 inclusive, 66 entries in all. Picker index 0 gives "15" and index 10 gives
        // "25".
        for (int i = 15; i < 81; i++) {
            list.add(i + "");
        }
        return list;
    }

    //选择性别
    private void showSeatSelectWindow() {
        // Built once. seatData stays in a field so the listener can map the chosen index back to
        // text, for example index 1 to "女".
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView(this);
            seatData = getSexData();
            mPvSexSelect.setPicker(seatData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle("请选择性别");
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3) {
                    nitialAccreditationGender.setText(seatData.get(options1));
                    nitialAccreditationGender_1.setText(seatData.get(options1));
                }
            });
        }
        mPvSexSelect.show();
    }

    //选择年龄
    private void showAgeSelectWindow() {
        // Built once. AgeData stays in a field so the chosen index maps back to its age string for
        // both age views.
        if (mPvAgeSelect == null) {
            mPvAgeSelect = new OptionsPickerView(this);
            AgeData = getAgeData();
            mPvAgeSelect.setPicker(AgeData);
            mPvAgeSelect.setCyclic(false);
            mPvAgeSelect.setTitle("请选择年龄");
            mPvAgeSelect.setSelectOptions(0);
            mPvAgeSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3) {
                    nitialAccreditationAge.setText(AgeData.get(options1));
                    nitialAccreditationAge_1.setText(AgeData.get(options1));
                }
            });
        }
        mPvAgeSelect.show();
    }

    /**
     * Request code for the liveness screen. Its result is handled under the same case in
     * onActivityResult.
     */
    public static final int OFFLINE_FACE_LIVENESS_REQUEST = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case checks its own expected result code. Any other code, or an unknown request
        // code, leaves the form unchanged.
        switch (requestCode) {
            case TAKE_PHOTO:
                // Accepted only with result code 100. The photo is decoded through getSmallBitmap
                // with bounds 1200 by 1200 and written back over the same path as JPEG at quality
                // 90, so the uploaded file is the re-encoded one.
                if (resultCode == 100) {
                    String filePath = data.getStringExtra("filePath");
                    LUtil.e(filePath);
                    Bitmap bitmap = PictureUtil.getSmallBitmap(filePath, 1200, 1200);
                    PictureUtil.saveBitmap(bitmap, 90, filePath, Bitmap.CompressFormat.JPEG);
                    Licencepath = filePath;
                    driverAuthLicence.setBackground(null);
                    driverAuthLicence.setImageBitmap(bitmap);
                }
                break;
            case SELECT_FROM_ALBUM:
                if (data != null) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        try {
                            // The picked content is first copied into the cache directory as
                            // driving_license_photo.jpg, because a content Uri cannot be decoded
                            // as a file path. It is then re-encoded the same way as a camera
                            // photo. If the Uri cannot be opened, the error is only logged and
                            // nothing changes.
                            String savePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), "driving_license_photo.jpg", getContentResolver().openInputStream(uri));
                            Bitmap bitmap = PictureUtil.getSmallBitmap(savePath, 1200, 1200);
                            PictureUtil.saveBitmap(bitmap, 90, savePath, Bitmap.CompressFormat.JPEG);
                            Licencepath = savePath;
                            driverAuthLicence.setBackground(null);
                            driverAuthLicence.setImageBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case SELECT_FROM_CCITY:
                // The chosen city is saved to preferences first and then read back. Both views and
                // the next picker launch therefore share the same value.
                if (resultCode == 1001) {
                    SPUtils.put(getApplicationContext(), "city", data.getStringExtra("selected_city"));
                    nitialAccreditationCity.setText((String) SPUtils.get(this, "city", "深圳市"));
                    nitialAccreditationCity_1.setText((String) SPUtils.get(this, "city", "深圳市"));
                }
                break;
            case REQUEST_CODE_DRIVING_LICENSE: // 驾驶证识别
                if (resultCode == 1000) {
                    // The camera always writes to the same save file for both sides. The front is
                    // sent to OCR from that file, and then the file is copied under a millisecond
                    // timestamp name so that capturing the back cannot overwrite the front.
                    File file = FileUtil.getSaveFile(getApplicationContext());
                    if (mCurrentType == 1) {
                        recDrivingLicense();
                    }
                    try {
                        String path = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                        compressAndSetValue(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case OFFLINE_FACE_LIVENESS_REQUEST:
                // The liveness screen returns the best frame path under bestimage_path with code
                // 1001. An empty path shows a toast and stops the flow.
                if (resultCode == 1001) {
                    String imagePath = data.getStringExtra("bestimage_path");
                    if (TextUtils.isEmpty(imagePath)) {
                        Toast.makeText(this, "离线活体图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("bestimage_path", imagePath);
                    policeVerify(imagePath);
                }
                break;
        }
    }

    /**
     * 压缩并设置图片
     **/
    private void compressAndSetValue(String filePath) {
        // The bitmap is used only for display. The file at filePath is not rewritten here, so the
        // presenter receives the copy as captured.
        Bitmap bitmap = PictureUtil.getSmallBitmap(filePath, 720, 1280);
        File file = new File(filePath);
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + (file.length() / 1024));

        // 正面
        if (mCurrentType == 1) {
            licence_home.setImageBitmap(bitmap);
            mLicenceMainPath = filePath;
            Licencepath = filePath;
        } else if (mCurrentType == 2) {
            licence_back.setImageBitmap(bitmap);
            mLicenceSidePath = filePath;
        }
        mBitmapsList.add(bitmap);
    }

    @Override
    protected void onDestroy() {
        // 删除临时cache文件夹
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        for (int i = 0, length = mBitmapsList.size(); i < length; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    /**
     * 以license文件方式初始化
     */
    private void initAccessToken() {
        // Requests the OCR token using the application context. Success and failure are only
        // logged, and recognition later starts without checking the outcome.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                // 调用成功，返回AccessToken对象
                Log.e("AccessToken", "onResult");
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // 调用失败
                Log.e("AccessToken", error.getMessage());
            }
        }, getApplicationContext());
    }

    /**
     * 选择type 1 是正面，2反面
     **/
    private void showPictureSelectWindow(int type) {
        // Records which side is being captured and gives the camera the shared save file. The
        // result comes back under REQUEST_CODE_DRIVING_LICENSE.
        mCurrentType = type;
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
    }

    private void recDrivingLicense() {
        // Recognizes the same save file the camera just wrote. The JSON reply is parsed into
        // DrivingLicenseEntity and its licence number, name, first-issue date, sex and birthday
        // are read out. A JsonSyntaxException is logged and leaves the form as it was.
        RecognizeService.recDrivingLicense(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        try {

                            Log.e("---", result);
                            DrivingLicenseEntity dataEntity = JsonUtils.parseJsonToBean(result, DrivingLicenseEntity.class);
                            if (dataEntity != null) {
                                String licenseNumber = dataEntity.getWords_result().getLicenseBean().getWords(); // 证号
                                String name = dataEntity.getWords_result().getNameBean().getWords(); // 姓名
                                String firstGetDate = dataEntity.getWords_result().getFirstGetLicenseBean().getWords(); // 初次领证日期
                                String sex = dataEntity.getWords_result().getSexBean().getWords(); // 性别
                                String birthDay = dataEntity.getWords_result().getBirthDayBean().getWords(); // 出生日期
                                setRecognizeData(licenseNumber, name, firstGetDate, sex, birthDay);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills only the "_1" views. Dates are read as compact digits: "20150308" becomes
     * "2015-03-08", receive_date becomes the seconds for "2015-03-08 00:00", and a birthday in the
     * same form is turned into an age through DateTimeUtil.getAge.
     */
    private void setRecognizeData(String licenseNumber, String name, String firstGetDate, String sex, String birthDay) {
        driverAuthRelaname_1.setText(name);
        nitialAccreditationGender_1.setText(sex);
        driverAuthDrivingLicence_1.setText(licenseNumber);
        if (!TextUtils.isEmpty(firstGetDate)) {
            firstGetDate = firstGetDate.substring(0, 4)
                    + "-" + firstGetDate.substring(4, 6)
                    + "-" + firstGetDate.substring(6, firstGetDate.length());
            nitialAccreditationDate_1.setText(firstGetDate);
            receive_date = DateTimeUtil.changeTimeSecond(firstGetDate + " 00:00", "yyyy-MM-dd HH:mm");
        }
        if (!TextUtils.isEmpty(birthDay)) {
            birthDay = birthDay.substring(0, 4)
                    + "-" + birthDay.substring(4, 6)
                    + "-" + birthDay.substring(6, birthDay.length());
            int age = DateTimeUtil.getAge(birthDay);
            nitialAccreditationAge_1.setText(age + "");
        }
        if ("男".endsWith(sex)) {
            this.sex = 1;
        } else {
            this.sex = 0;
        }
    }

    /**
     * Stays true until the face token arrives. While it is true, policeVerify returns without
     * doing anything.
     */
    boolean waitAccesstoken = true;

    /**
     * Initializes the face service and requests a token with the key and secret from Config. Only
     * a non-empty token clears waitAccesstoken, and an error is only logged.
     */
    private void initFaceAccessToken() {
        APIService.getInstance().init(getApplicationContext());
        APIService.getInstance().initAccessTokenWithAkSk(new com.baidu.aip.fp.OnResultListener<com.baidu.aip.fp.model.AccessToken>() {
            @Override
            public void onResult(com.baidu.aip.fp.model.AccessToken result) {
                if (result != null && !TextUtils.isEmpty(result.getAccessToken())) {
                    waitAccesstoken = false;
                    Log.e("getAccessToken", "onResult");
                }
            }

            @Override
            public void onError(FaceException error) {
                Log.e("getAccessToken", error.getErrorMessage());
            }
        }, Config.apiKey, Config.secretKey);
    }


    private void policeVerify(final String imagePath) {
        // Returns silently, with no toast and no submission, when the path is empty, the token is
        // not ready or the file does not exist.
        if (TextUtils.isEmpty(imagePath) || waitAccesstoken) {
            return;
        }
        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }
        // Sends the name and licence number from whichever view set is in use, along with the
        // liveness image. A score of 80 or more submits the form, and a lower score, a null result
        // or an error only shows a failure toast.
        APIService.getInstance().policeVerify((ocrController ? driverAuthRelaname_1 : driverAuthRelaname).getText().toString(),
                (ocrController ? driverAuthDrivingLicence_1 : driverAuthDrivingLicence).getText().toString(),
                imagePath, new com.baidu.aip.fp.OnResultListener<LivenessVsIdcardResult>() {
                    @Override
                    public void onResult(LivenessVsIdcardResult result) {
                        if (result != null && result.getScore() >= 80) {
                            ToastSingleUtil.showShort(DriverAuthAty.this, "校验身份成功");
                            commitAuthInfo();
                        } else {
                            ToastSingleUtil.showShort(DriverAuthAty.this, "校验身份失败");
                        }
                    }

                    @Override
                    public void onError(FaceException error) {
                        ToastSingleUtil.showShort(DriverAuthAty.this, "校验身份失败");
                        Log.e("公安身份", "公安身份核实失败:" + error.getMessage());
                    }
                });
    }

    //提交验证信息
    private void commitAuthInfo() {
        // Handles four cases, by OCR mode and by from. A new entry sends 0 and certify id 0, and
        // an update sends 1 and beanOne's certify id. OCR mode adds the back image path, the plain
        // mode sends an empty string, and any other from sends nothing.
        if (ocrController) {
            if ("driverfragment".equals(from)) {
                mPresenter.DriveAuth(driverAuthRelaname_1.getText().toString(), driverAuthDrivingLicence_1.getText().toString(),
                        receive_date, 0, 0, Licencepath, nitialAccreditationCity_1.getText().toString(),
                        nitialAccreditationAge_1.getText().toString(), sex, mLicenceSidePath);
            } else if ("update".equals(from)) {
                mPresenter.DriveAuth(driverAuthRelaname_1.getText().toString(), driverAuthDrivingLicence_1.getText().toString(),
                        receive_date, 1, beanOne.getCertify_id(), Licencepath, nitialAccreditationCity_1.getText().toString(),
                        nitialAccreditationAge_1.getText().toString(), sex, mLicenceSidePath);
            }
        } else {
            if ("driverfragment".equals(from)) {
                mPresenter.DriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(),
                        receive_date, 0, 0, Licencepath, nitialAccreditationCity.getText().toString(),
                        nitialAccreditationAge.getText().toString(), sex, "");
            } else if ("update".equals(from)) {
                mPresenter.DriveAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(),
                        receive_date, 1, beanOne.getCertify_id(), Licencepath, nitialAccreditationCity.getText().toString(),
                        nitialAccreditationAge.getText().toString(), sex, "");
            }
        }

    }
}
