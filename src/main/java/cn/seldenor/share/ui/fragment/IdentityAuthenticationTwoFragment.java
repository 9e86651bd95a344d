/*
 * Second step of identity verification: collects photos of both driving-licence pages, the
 * first-issue date, the end date and the vehicle class, then asks the presenter to upload
 * everything. Tapping either photo opens the camera with one shared output file; onActivityResult
 * copies that file into the cache directory, shows a scaled bitmap and records the path for the
 * page held in mCurrentType. Main-page shots (type 3) are also sent for licence recognition, which
 * prefills the three text fields. One lazily built picker serves both date fields, and its target
 * is chosen by mCurrentTimeSelect. commit runs check, which copies the form into the host
 * activity's mAuthInfoBean before the presenter reads it back.
 */
package cn.seldenor.share.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.presenter.IdentityAuthenticationTwoPresenter;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.ui.activity.WaitingVerifyActivity;

import com.baidu.entity.DrivingLicenseEntity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.utils.RecognizeService;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * @description 身份认证第二步，上传驾驶证
 */
public class IdentityAuthenticationTwoFragment extends
        BaseFragment<IdentityAuthenticationTwoFragment,
                IdentityAuthenticationTwoPresenter, ModifyIdentityAuthenticationActivity>
        implements View.OnClickListener {

    //驾驶证拍照请求码
    private static final int REQUEST_CODE_DRIVING_LICENSE = 121;
    /**
     * View references bound in initView; they are null until the view has been created.
     */
    EditText authenticationDrivingType;
    TextView authenticationEndDate;
    TextView authenticationFirstDate;
    TextView authenticationCommit;
    ImageView authenticationLicenceFm;
    ImageView authenticationLicenceZm;
    private TimePickerView mTimePickerView;
    //当前选择的时间 1: 首次领证 2: 截止日期
    private int mCurrentTimeSelect;
    /**
     * Every bitmap decoded for either image view, kept so onDestroy can recycle them; retaking a
     * photo appends a new bitmap rather than replacing the old one.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    //当前的上传类型 3: 主页 4: 副页
    private int mCurrentType;

    /**
     * 驾驶证主页路径
     */
    private String mLicenceMainPath;

    /**
     * 驾驶证副页路径
     */
    private String mLicenceSidePath;

    /**
     * Form values captured by check just before they are written into the activity's bean.
     */
    private String mFirstGetDate;
    private String mEndDate;
    private String mCarType;


    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_identity_authentication_two;
    }

    @Override
    protected IdentityAuthenticationTwoPresenter initPresenter() {
        return new IdentityAuthenticationTwoPresenter();
    }

    /**
     * Both photos, both date fields and the commit button all report to onClick.
     */
    @Override
    protected void initView(View view) {
        authenticationDrivingType = view.findViewById(R.id.authentication_driving_type);
        authenticationEndDate = view.findViewById(R.id.authentication_end_date);
        authenticationFirstDate = view.findViewById(R.id.authentication_first_date);
        authenticationCommit = view.findViewById(R.id.authentication_commit);
        authenticationLicenceFm = view.findViewById(R.id.authentication_licence_fm);
        authenticationLicenceZm = view.findViewById(R.id.authentication_licence_zm);
        authenticationLicenceZm.setOnClickListener(this);
        authenticationLicenceFm.setOnClickListener(this);
        authenticationFirstDate.setOnClickListener(this);
        authenticationEndDate.setOnClickListener(this);
        authenticationCommit.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
        // The token is requested when data is initialised, so recognition can run once a main page
        // is shot; a success result is ignored and an error is only printed.
        initAccessToken();
    }

    @Override
    public void onClick(View v) {
        // 3 and 4 are the page codes that onActivityResult and compressAndSetValue later read back
        // from mCurrentType; 1 and 2 pick the date field the picker writes to.
        int id = v.getId();
        if (id == R.id.authentication_licence_zm) {
            showPictureSelectWindow(3);
        } else if (id == R.id.authentication_licence_fm) {
            showPictureSelectWindow(4);
        } else if (id == R.id.authentication_first_date) {
            showTimePickerView(1);
        } else if (id == R.id.authentication_end_date) {
            showTimePickerView(2);
        } else if (id == R.id.authentication_commit) {
            commit();
        }
    }

    private void showTimePickerView(int currentTimeSelect) {
        // Stored before the picker is shown because the listener below reads it only when a date
        // is chosen, which lets the single picker serve both date fields.
        mCurrentTimeSelect = currentTimeSelect;
        if (mTimePickerView == null) {
            mTimePickerView = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);
            //控制时间范围
            mTimePickerView.setRange(1950, 2050);
            // The picker opens on the current date; only the first call sets this, and later calls
            // reuse the same picker.
            mTimePickerView.setTime(new Date());
            mTimePickerView.setCyclic(false);
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // The chosen date becomes eight digits with no separators, year then month
                    // then day.
                    String time = DateTimeUtil.format("yyyyMMdd", date);
                    if (mCurrentTimeSelect == 1) {
                        authenticationFirstDate.setText(time);
                    } else if (mCurrentTimeSelect == 2) {
                        authenticationEndDate.setText(time);
                    }
                }
            });
        }
        mTimePickerView.show();
    }

    /**
     * 弹出图片选择窗口
     */
    private void showPictureSelectWindow(int currentType) {
        // The result arrives later in onActivityResult, and this field is the only record there of
        // which page was photographed.
        mCurrentType = currentType;
        Intent intent = new Intent(mActivity, CameraActivity.class);
        // Both pages use the same output file, so each shot overwrites the previous one; that is
        // why the result handler copies the file out.
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
    }

    /**
     * 显示扫码识别结果
     */
    public void setRecognizeData(String firstGetLicense, String endDate, String canDriveType) {
        // Null or empty values become an empty string, so a missing recognised field clears
        // whatever was typed before.
        authenticationFirstDate.setText(TextUtils.isEmpty(firstGetLicense) ? "" : firstGetLicense);
        authenticationEndDate.setText(TextUtils.isEmpty(endDate) ? "" : endDate);
        authenticationDrivingType.setText(TextUtils.isEmpty(canDriveType) ? "" : canDriveType);
    }

    /**
     * 初始化识别的token,用于百度识别
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {

            }

            @Override
            public void onError(OCRError error) {
                // Failure is only printed; later recognition calls are still made.
                error.printStackTrace();
            }
        }, mActivity.getApplicationContext());
    }

    /**
     * 点击了提交按钮
     * 上传该页面的材料并且上传之前页面的材料
     */

    private void commit() {
        if (check()) {
            // Reads every value from mActivity.mAuthInfoBean, which check has just filled with
            // this page's fields; the name, ID and ID-card paths come from values set earlier in
            // the flow.
            mPresenter.uploadAuthMaterial(mActivity.mAuthInfoBean.getIdName(),
                    mActivity.mAuthInfoBean.getIdNumber(),
                    mActivity.mAuthInfoBean.getIdNumber(),
                    mActivity.mAuthInfoBean.getIdCardFrontPath(),
                    mActivity.mAuthInfoBean.getIdCardBackPath(),
                    mActivity.mAuthInfoBean.getLicenceFrontPath(),
                    mActivity.mAuthInfoBean.getLicenceBackPath(),
                    mActivity.mAuthInfoBean.getFirstGetDate(),
                    mActivity.mAuthInfoBean.getEndDate(),
                    mActivity.mAuthInfoBean.getCarType());
        }
    }

    /**
     * Checks in order main photo, side photo, first date, end date, vehicle class, and stops at
     * the first missing one with a toast; the three text fields share one prompt. The bean is
     * written only when all five pass, so a failed check leaves it unchanged.
     */
    private boolean check() {
        if (TextUtils.isEmpty(mLicenceMainPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.upload_license_main));
            return false;
        }
        if (TextUtils.isEmpty(mLicenceSidePath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.upload_license_side));
            return false;
        }
        mFirstGetDate = authenticationFirstDate.getText().toString();
        if (TextUtils.isEmpty(mFirstGetDate)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.input_driving_license_prompt));
            return false;
        }
        mEndDate = authenticationEndDate.getText().toString();
        if (TextUtils.isEmpty(mEndDate)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.input_driving_license_prompt));
            return false;
        }
        mCarType = authenticationDrivingType.getText().toString();
        if (TextUtils.isEmpty(mCarType)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.input_driving_license_prompt));
            return false;
        }
        mActivity.mAuthInfoBean.setLicenceFrontPath(mLicenceMainPath); //驾驶证正面图片
        mActivity.mAuthInfoBean.setLicenceBackPath(mLicenceSidePath); //驾驶证背面图片
        mActivity.mAuthInfoBean.setFirstGetDate(mFirstGetDate); //首次领证
        mActivity.mAuthInfoBean.setEndDate(mEndDate); //驾驶证截止期
        mActivity.mAuthInfoBean.setCarType(mCarType); //驾驶证等级
        return true;
    }

    /**
     * 上传驾驶证成功
     */
    public void onUploadAuthMaterialSuccess() {
        // Marks the stored user's shared_certify as 3 and saves it back before opening the waiting
        // screen and closing the host activity.
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity().getApplicationContext(), "user");
        userBean.setShared_certify(3);
        SPUtils.putBean(getActivity().getApplicationContext(), "user", userBean);
        toActivity(WaitingVerifyActivity.class);
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //驾驶证返回
        if (requestCode == REQUEST_CODE_DRIVING_LICENSE && resultCode == 1000) {
            // This is the camera's shared output file, the same path passed in
            // showPictureSelectWindow.
            File file = FileUtil.getSaveFile(mActivity.getApplicationContext());
            // Only the main page is sent for recognition, and the side page is only stored;
            // recognition reads the shared file while the copy below proceeds separately.
            if (mCurrentType == 3) {
                // 驾驶证识别
                RecognizeService.recDrivingLicense(FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath(),
                        new RecognizeService.ServiceListener() {
                            @Override
                            public void onResult(String result) {
                                //Gson 解析错误 捕获异常
                                LUtil.e(result);
                                // Malformed JSON is caught and printed, and a null entity skips
                                // the prefill, so the form keeps its current text.
                                try {
                                    DrivingLicenseEntity entity = new Gson().fromJson(result, DrivingLicenseEntity.class);
                                    if (entity != null) {
                                        setRecognizeData(entity.getWords_result().getFirstGetLicenseBean().getWords(),
                                                entity.getWords_result().getEndDateBean().getWords(),
                                                entity.getWords_result().getCanDriveTypeBean().getWords());
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
            try {
                // The copy is named with the current time in milliseconds plus .jpg, so each shot
                // gets its own file and the stored path survives the next shot overwriting the
                // shared file.
                String path = FileUtil.saveFile(FileUtil.getDefaultCacheDir(),
                        Long.toString(System.currentTimeMillis()).concat(".jpg"),
                        new FileInputStream(file));
                compressAndSetValue(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    //图片压缩
    private void compressAndSetValue(String path) {
        // The bitmap shown is decoded through PictureUtil with bounds of 720 and 1280, while the
        // path recorded below is the copied file passed in.
        Bitmap options = PictureUtil.getSmallBitmap(path, 720, 1280);
        File compress = new File(path);
        // The size is logged in whole kilobytes; for example, 2560 bytes divided by 1024 gives 2.
        LUtil.e(compress.getName() + ", path = " + compress.getAbsolutePath() + ", size = " + compress.length() / 1024);
        // The page code picks both the image view and the path field that check later requires.
        if (mCurrentType == 3) {
            authenticationLicenceZm.setImageBitmap(options);
            mLicenceMainPath = path;
        } else if (mCurrentType == 4) {
            authenticationLicenceFm.setImageBitmap(options);
            mLicenceSidePath = path;
        }
        mBitmapsList.add(options);
    }

    @Override
    public void onDestroy() {
        //删除缓存的压缩图片并回收图片
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int size = mBitmapsList.size();
        // Null entries are skipped; each non-null bitmap is recycled before super.onDestroy runs.
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

}
