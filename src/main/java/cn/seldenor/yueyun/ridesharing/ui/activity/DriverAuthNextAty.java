/*
 * Collects a vehicle's licence details for a driver certification step and hands them to
 * DriveAuthNextPresenter.DriveAuth. The plate comes from a popup key grid, the brand from
 * SelectCartypeAty, the registration date from a date picker, and the owner and engine from text
 * fields. Photos come either from the avatar popup or from CameraActivity, depending on
 * Constant.OCR_CONTROLLER. A camera shot of page 1 also runs OCR to fill the fields. onCreate
 * reads the cached user and, in "update" mode, the cached beanTwo, and DriverAuthNextSuccess
 * writes both back. receive_date, Licencepath, mLicenceSidePath and mCurrentType are shared
 * between the click handlers and onActivityResult.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import vellanix.ezcx.net.apublic.adapter.CarsChooseAdapter;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriveAuthNextPresenter;

import com.baidu.entity.VehicleLicenseEntity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.utils.RecognizeService;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;
import vellanix.ezcx.net.apublic.widget.AvatarPopupWindow;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.NoScrollGridView;

public class DriverAuthNextAty extends BaseActivity<DriverAuthNextAty, DriveAuthNextPresenter> implements View.OnClickListener {


    TextView driverAuthNextRamark;
    TextView driverAuthNextUpdatequ;
    EditText ownerAuthName;
    TextView nitialCarBrand;
    TextView nitialAccreditationDate;
    EditText ownerAuthEngine;
    ImageView driverAuthLicense;
    TextView driverAuthCommit;
    TextView hecheng;
    LinearLayout ll_driver_auth;
    /**
     * Formats the picked registration date for display only; the value sent to the presenter is
     * receive_date.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

    private ImageView driving_xxz_home;
    private ImageView driving_xxz_back;
    private AvatarPopupWindow mLicenceWindow = null;

    /**
     * TAKE_PHOTO and SELECT_FROM_ALBUM are matched in the final switch of onActivityResult.
     * REQUEST_CODE_DRIVING_LICENSE is used for the CameraActivity launch, and the brand picker
     * uses the literal 2002.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_FROM_ALBUM = 2;
    private static final int REQUEST_CODE_DRIVING_LICENSE = 130;


    /**
     * Set only from a successful brand picker result; its brand, model and colour names are joined
     * into nitialCarBrand.
     */
    ClassifyBean beanm;
    /**
     * Registration time in seconds. It is set by the date picker (milliseconds / 1000), by OCR, or
     * from the cached beanTwo, and is passed unchanged to the presenter.
     */
    long receive_date;
    UserEntry.DataBean.UserBean user;
    private EditText license;
    private NoScrollGridView gv_mycars_licence_grid;

    private TextView gv_mycars_licence_commit;

    private ImageView gv_mycars_licence_cancel;

    private ImageView gv_mycars_licence_confirm;

    private CustomPopupWindow mLicenseWindow;
    /*****************Data*********************/
    private List<String> options1Items = null;
    /**
     * Holds the plate characters while the key popup is open. After the first tap gg points at
     * this same builder, so edits through either name affect both.
     */
    private StringBuilder builder = null;
    StringBuilder gg = new StringBuilder();

    /**
     * 是否能扫码
     */
    private boolean ocrController;


    /**
     * 注册日期选择
     */
    private TimePickerView tvOptions;
    /**
     * Intent extra that selects the screen mode. "driverfragment" shows the remark and "Submit for
     * review" text; "update" pre-fills from the cache.
     */
    String from;
    /**
     * Page being photographed, 1 for the main page and 2 for the side page. It is written before
     * the camera launch and read back in onActivityResult.
     */
    int mCurrentType;

    /**
     * Photo path sent to the presenter as the licence image. It is set by the album and TAKE_PHOTO
     * paths, or by a page-1 camera shot, and stays "" until one of those runs.
     */
    String Licencepath = "";

    /**
     * Only bitmaps from compressAndSetValue are added; onDestroy recycles them all.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();

    CertificationstatusBean.DataBean.CertifyTwoBean beanTwo;

    /**
     * Copied from the cached user in onCreate and sent with every submit.
     */
    int certify_id;
    /**
     * 字母
     */
    public boolean isLetter(String str) {
        // Matches one or more uppercase ASCII letters only: "A" passes, while "a", "5" and the
        // empty string fail.
        String regex = "^[A-Z]+$";
        return Pattern.compile(regex).matcher(str).matches();
    }


    @Override
    protected DriveAuthNextPresenter initPresenter() {
        return new DriveAuthNextPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // The OCR token is requested up front so it can be ready before recDrivingLicense runs.
        initAccessToken();
        ocrController = Constant.OCR_CONTROLLER;
        ll_driver_auth = (LinearLayout) findViewById(R.id.ll_driver_auth);
        driverAuthNextRamark = (TextView) findViewById(R.id.driver_auth_next_ramark);
        driverAuthNextUpdatequ = (TextView) findViewById(R.id.driver_auth_next_updatequ);
        View view = findViewById(R.id.ll_xxz);
        ownerAuthName = (EditText) findViewById(R.id.owner_auth_name);
        nitialCarBrand = (TextView) findViewById(R.id.nitial_car_brand);
        nitialAccreditationDate = (TextView) findViewById(R.id.nitial_accreditation_date);
        ownerAuthEngine = (EditText) findViewById(R.id.owner_auth_engine);
        driverAuthLicense = (ImageView) findViewById(R.id.driver_auth_license);
        driverAuthCommit = (TextView) findViewById(R.id.driver_auth_commit);
        driving_xxz_home = (ImageView) findViewById(R.id.driving_xxz_home);
        driving_xxz_back = (ImageView) findViewById(R.id.driving_xxz_back);
        hecheng = (TextView) findViewById(R.id.hecheng);
        //是否能扫码设置是否可见
        driverAuthLicense.setVisibility(Constant.OCR_CONTROLLER ? View.GONE : View.VISIBLE);
        view.setVisibility(Constant.OCR_CONTROLLER ? View.VISIBLE : View.GONE);
        // Cursors stay hidden until the plate grid or the date picker is used; those handlers turn
        // them back on.
        ownerAuthName.setCursorVisible(false);
        ownerAuthEngine.setCursorVisible(false);
        hecheng.setText(SpannableUtil.changePartText(this, 1, R.color.gray_999, "提交资料代表同意《合乘协议》",
                new String[]{"《合乘协议》"}));
        driverAuthNextUpdatequ.setOnClickListener(this);
        nitialCarBrand.setOnClickListener(this);
        nitialAccreditationDate.setOnClickListener(this);
        driverAuthLicense.setOnClickListener(this);
        driverAuthCommit.setOnClickListener(this);
        hecheng.setOnClickListener(this);
        driving_xxz_home.setOnClickListener(this);
        driving_xxz_back.setOnClickListener(this);
        // Highlights the second line of the remark in blue at size 13.
        driverAuthNextRamark.setText(SpannableUtil.changePartText(this, 3, R.color.btn_blue_pressed, 13,
                "第二步 填写行驶证信息\n本人或他人行驶证均可", new String[]{"本人或他人行驶证均可"}));

    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentition_next;
    }


    private void showLicenceWindow() {
        // Hides the soft keyboard first so it does not sit over the popup.
        WindowUtil.hideSoftInput(this);

        // The popup is built once and reused; the file name is reset on each show.
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow<>(this);
            mLicenceWindow.setPopContainer(ll_driver_auth)
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setPopLayoutId(vellanix.ezcx.net.apublic.R.layout.popup_personal_avatar)
                    .create();
        }
        mLicenceWindow.setFileName("license.jpg");
        mLicenceWindow.show();
    }

    /**
     * 提交成功后更新本地缓存并关闭页面
     */
    public void DriverAuthNextSuccess() {
        // Marks the second certification step in the cached user with 0 before closing.
        user.setCertify_two(0);
        SPUtils.putBean(this, "user", user);
        // In update mode the edited fields are copied into the cached beanTwo with state 0.
        // Screens that read "beanTwo" from SPUtils then see the new values without reloading them.
        if ("update".equals(from)) {
            beanTwo.setEngine_number(ownerAuthEngine.getText().toString());
            beanTwo.setOwner_name(ownerAuthName.getText().toString());
            beanTwo.setState(0);
            beanTwo.setVehicle_brand(nitialCarBrand.getText().toString());
            beanTwo.setVehicle_registration_date(receive_date);
            SPUtils.putBean(this, "beanTwo", beanTwo);

        }
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields used below are only assigned in initView, so they must already be bound
        // when super.onCreate returns.
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);

        from = getIntent().getStringExtra("from");
        // A cached "user" bean is required; certify_id is read from it straight away.
        user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        certify_id = user.getCertify_id();
        Log.i("DriverFragment", "========certify_id:2 ==" + certify_id);

        if ("driverfragment".equals(from)) {
            driverAuthNextRamark.setVisibility(View.VISIBLE);
            driverAuthCommit.setText("提交审核");
        } else if ("update".equals(from)) {
            driverAuthNextRamark.setVisibility(View.GONE);
            driverAuthCommit.setText("修改提交");
            beanTwo = (CertificationstatusBean.DataBean.CertifyTwoBean) SPUtils.getBean(this, "beanTwo");
            if (beanTwo != null) {
                driverAuthNextUpdatequ.setText(beanTwo.getLicence_plate());
                ownerAuthName.setText(beanTwo.getOwner_name());
                nitialCarBrand.setText(beanTwo.getVehicle_brand());
                nitialAccreditationDate.setText(TimeUtil.formatDate3(beanTwo.getVehicle_registration_date()));
                ownerAuthEngine.setText(beanTwo.getEngine_number());
                // Seeding receive_date from the cache means a resubmit without picking a new date
                // still sends the old one.
                receive_date = beanTwo.getVehicle_registration_date();
                // Clears the placeholder background so the photo loaded by Glide is not drawn over
                // it.
                driverAuthLicense.setBackground(null);
                Glide.with(DriverAuthNextAty.this).load(beanTwo.getDriving_permit_photo()).into(driverAuthLicense);
            }
        }



        // 加载选择器
        tvOptions = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //默认当前时间，不循环滚动
        tvOptions.setTime(new Date());
        tvOptions.setCyclic(false);
        tvOptions.setCancelable(true);


    }


    @Override
    public void onClick(View v) {
        // Single dispatcher for every clickable view registered in initView.
        if (v.getId() == R.id.driver_auth_next_updatequ) {
            showLicenseWindow();
        } else if (v.getId() == R.id.nitial_car_brand) {
            startActivityForResult(new Intent(this, SelectCartypeAty.class), 2002);
        }
        else if (v.getId() == R.id.hecheng) {
            // The router returns an Intent for the about screen; type 26 is passed through as
            // given.
            Intent in = (Intent) Router.invoke(this, "activity://app.AboutAty");
            in.putExtra("type", 26);
            startActivity(in);
        } else if (v.getId() == R.id.nitial_accreditation_date) {
            tvOptions.show();
            // The listener is set again on every open, replacing the previous one. Dividing by
            // 1000 keeps receive_date in seconds, the same unit used by the cache and OCR paths.
            tvOptions.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    nitialAccreditationDate.setText(simpleDateFormat.format(date));
                    receive_date = date.getTime() / 1000;
                    ownerAuthEngine.setCursorVisible(true);

                }
            });
        } else if (v.getId() == R.id.driver_auth_license) {
            showLicenceWindow();
        } else if (v.getId() == R.id.driver_auth_commit) {
            // Licencepath is the single photo or the page-1 shot. mLicenceSidePath stays null
            // unless a page-2 shot was taken.
            mPresenter.DriveAuth(driverAuthNextUpdatequ.getText().toString(), ownerAuthName.getText().toString(), nitialCarBrand.getText().toString(),
                    receive_date, ownerAuthEngine.getText().toString(), certify_id,Licencepath,mLicenceSidePath);
        } else if (v.getId() == R.id.driving_xxz_home) {
            showPictureSelectWindow(1);
        } else if (v.getId() == R.id.driving_xxz_back) {
            showPictureSelectWindow(2);

        }
    }

    /**
     * The popup is rebuilt whenever mLicenseWindow is null. Every close path nulls it, so each
     * opening starts with a fresh grid and a fresh builder.
     */
    private void showLicenseWindow() {
        if (mLicenseWindow == null) {
            mLicenseWindow = (CustomPopupWindow) new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.pop_ride_mycar_licence)
                    .setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .create();
            View inflate = mLicenseWindow.getContentView();
            license = inflate.findViewById(R.id.license);
            gv_mycars_licence_cancel = inflate.findViewById(R.id.gv_mycars_licence_cancel);
            gv_mycars_licence_confirm = inflate.findViewById(R.id.gv_mycars_licence_confirm);
            gv_mycars_licence_grid = inflate.findViewById(R.id.gv_mycars_licence_grid);
            gv_mycars_licence_commit = inflate.findViewById(R.id.gv_mycars_licence_commit);
            options1Items = new ArrayList<>();
            license.setText("");
            // Clears gg, which may still point at the builder from an earlier session.
            if (gg.length() > 0) {
                //清空gg内容
                gg.delete(0, gg.length());
            }
            builder = new StringBuilder();
            // The first key has to come from the encoding_type array.
            options1Items = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
            CarsChooseAdapter chooseAdapter1 = new CarsChooseAdapter();
            chooseAdapter1.setData(this, options1Items);
            gv_mycars_licence_grid.setAdapter(chooseAdapter1);
            gv_mycars_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Appends the tapped key; gg and builder are the same object from here on.
                    gg = builder.append(options1Items.get(position));

                    // After the first key the grid switches to letter_type for the remaining keys.
                    if (gg.length() == 1) {
                        options1Items = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        chooseAdapter1.setData(getBaseContext(), options1Items);

                    } else if (gg.length() == 2) {
                        String letter = options1Items.get(position);
                        if (!isLetter(letter)) {
                            gg.deleteCharAt(1);
                        }

                    } else if (gg.length() == 8) {

                        mLicenseWindow.dismiss();
                        mLicenseWindow = null;
                        driverAuthNextUpdatequ.setText(gg);
                        Log.i("DriverAuthNextAty", "========license===: " + gg);


                    }
                    // Mirrors the current input in the popup's preview field after every tap.
                    license.setText(gg);
                    ownerAuthName.setCursorVisible(true);
                }
            });

            // Works as backspace. With more than one key left, it removes the last one and keeps
            // the letter grid. With exactly one left, it empties the input and restores the
            // encoding_type grid. With none left it does nothing.
            gv_mycars_licence_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (gg.length() > 1) {

                        options1Items = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        chooseAdapter1.setData(getBaseContext(), options1Items);

                        gg.delete(gg.length() - 1, gg.length());
                        license.setText(gg);

                    } else if (gg.length() == 1) {


                        options1Items = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
                        chooseAdapter1.setData(getBaseContext(), options1Items);

                        gg.delete(gg.length() - 1, gg.length());
                        license.setText(gg);
                    }

                }
            });


            // Throws away the input and clears the plate shown on the form.
            gv_mycars_licence_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;

                    if (gg.length() > 0) {
                        gg.delete(0, gg.length());
                    }
                    license.setText("");
                    driverAuthNextUpdatequ.setText("");


                }
            });
            // Accepts the input as it stands, even if shorter than eight keys.
            gv_mycars_licence_commit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    license.setText(gg);
                    driverAuthNextUpdatequ.setText(gg);
                    mLicenseWindow.dismiss();
                    mLicenseWindow = null;


                }
            });
        }
        mLicenseWindow.show();


    }

    private String mLicenceMainPath;
    private String mLicenceSidePath;

    //图片回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                beanm = (ClassifyBean) intent.getSerializableExtra("bean");
                // Brand, model and colour names are joined with single spaces.
                nitialCarBrand.setText(beanm.getBrandName() + " " + beanm.getModelName()+" "+beanm.getColorName());
            }
        }else if (requestCode==REQUEST_CODE_DRIVING_LICENSE){
            // Only result code 1000 is handled; any other result leaves the form unchanged.
            if (resultCode == 1000) {
                // Same fixed file that showPictureSelectWindow passed to CameraActivity as
                // outputFilePath.
                File file = FileUtil.getSaveFile(getApplicationContext());
                if (mCurrentType == 1) {
                    // OCR runs only for page 1 and reads the fixed save file asynchronously, while
                    // the copy below proceeds.
                    recDrivingLicense();
                }
                try {
                    // Each shot is copied into the cache dir under a millisecond timestamp name.
                    // The camera always writes to the same file, so page 1 and page 2 would
                    // otherwise overwrite each other.
                    String licencePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                    compressAndSetValue(licencePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }else {
            String licencePath;
            switch (requestCode) {
                case SELECT_FROM_ALBUM:
                    // Album results are used whenever a Uri is returned; resultCode is not checked
                    // here.
                    if (intent != null && intent.getData() != null) {
                        Uri imageUri = intent.getData();
                        try {
                            // The picked image is copied to license.jpg in the cache dir, then
                            // scaled to fit 1200x1200 and re-saved over itself at JPEG quality 90.
                            licencePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), "license.jpg", getContentResolver().openInputStream(imageUri));
                            Bitmap bitmap = PictureUtil.getSmallBitmap(licencePath, 1200, 1200);
                            PictureUtil.saveBitmap(bitmap, 90, licencePath, Bitmap.CompressFormat.JPEG);
                            Licencepath = licencePath;
                            driverAuthLicense.setBackground(null);
                            driverAuthLicense.setImageBitmap(bitmap);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TAKE_PHOTO:
                    // The photo path is used only when the result code is 100, and the image is
                    // read from the filePath extra.
                    if (resultCode == 100) {
                        String imagePath = intent.getStringExtra("filePath");
                        LUtil.e(imagePath);
                        Bitmap head = PictureUtil.getSmallBitmap(imagePath, 1200, 1200);
                        PictureUtil.saveBitmap(head, 90, imagePath, Bitmap.CompressFormat.JPEG);
                        Licencepath = imagePath;
                        driverAuthLicense.setBackground(null);
                        driverAuthLicense.setImageBitmap(head);
                    }
                    break;
            }
        }

    }


    @Override
    protected void onDestroy() {
        // Deletes the cache dir, which holds every copied photo, so the stored paths no longer
        // point to files after this.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }


    /**
     * 行驶证识别
     */
    private void recDrivingLicense() {
        // Reads the same fixed save file the camera wrote to.
        RecognizeService.recVehicleLicense(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        Log.e("---", result);

                        // If parsing yields null, nothing is filled in.
                        VehicleLicenseEntity entity = JsonUtils.parseJsonToBean(result, VehicleLicenseEntity.class);
                        if (null != entity) {
                            // Passes the words of five result fields, in order: plate, owner,
                            // brand/model, registration date and engine number.
                            setRecognizeData(entity.words_result.号牌号码.words,
                                    entity.words_result.所有人.words,
                                    entity.words_result.品牌型号.words,
                                    entity.words_result.注册日期.words,
                                    entity.words_result.发动机号码.words);


                        }


                    }
                });


    }

    /**
     * 填入行驶证识别结果
     */
    private void setRecognizeData(String license, String brand, String model, String validity, String engine) {
        driverAuthNextUpdatequ.setText(license);
        // The second argument fills the owner name field.
        ownerAuthName.setText(brand);
        if (!TextUtils.isEmpty(validity)) {
            // Expects digits in year-month-day order and splits them at positions 4 and 6. An
            // eight-digit value becomes four digits, dash, two, dash, two. A value shorter than
            // six characters throws StringIndexOutOfBoundsException.
            String datatime = validity.substring(0, 4) + "-" + validity.substring(4, 6) + "-" + validity.substring(6, validity.length());
            // " 00:00" is appended so the text matches the "yyyy-MM-dd HH:mm" pattern given to
            // DateTimeUtil.
            receive_date = DateTimeUtil.changeTimeSecond(datatime + " 00:00", "yyyy-MM-dd HH:mm");
            nitialAccreditationDate.setText(datatime);

        }
        ownerAuthEngine.setText(engine);
    }


    /**
     * 初始化OCR的AccessToken
     */
    private void initAccessToken() {
        // Errors are only printed and a successful token is not stored here; OCR calls simply fail
        // if the token never arrives.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }

            @Override
            public void onResult(AccessToken accessToken) {
            }
        }, getApplicationContext());
    }


    /**
     * 压缩图片并显示到对应位置
     */
    private void compressAndSetValue(final String licencePath) {
        // Decodes a copy bounded to 720x1280 for the preview; the file on disk is not changed.
        Bitmap picFromBytes = PictureUtil.getSmallBitmap(licencePath, 720, 1280);
        File file = new File(licencePath);
        // The logged size is in whole kilobytes (integer division).
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);

        // Page 1 also becomes Licencepath, so a camera shot of the main page replaces any album or
        // popup photo for submission.
        if (mCurrentType == 1) {
            driving_xxz_home.setImageBitmap(picFromBytes);
            mLicenceMainPath = licencePath;
            Licencepath = licencePath;

        } else if (mCurrentType == 2) {
            driving_xxz_back.setImageBitmap(picFromBytes);
            mLicenceSidePath = licencePath;
        }
        // Kept so onDestroy can recycle it.
        mBitmapsList.add(picFromBytes);

    }

    /**
     * @param type 1:行驶证主页2:行驶证副页
     */
    private void showPictureSelectWindow(int type) {
        // Must be set before the launch, because onActivityResult reads it to choose the OCR step
        // and the target preview.
        mCurrentType = type;
        Intent intent = new Intent(this, CameraActivity.class);
        // Always the same output file, so each new shot replaces the previous one until
        // onActivityResult copies it.
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType",
                "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);

    }

}
