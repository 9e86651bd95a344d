/*
 * Runs the second step of authentication by collecting photos of the driving licence main and side
 * pages, the first-issue date, the end date and the driving type. Photos follow the same capture
 * flow as the identity step, using one request code and slots 3 and 4. Main-page captures are also
 * sent to RecognizeService, and the returned JSON is parsed with Gson to fill the dates and type.
 * The date fields are filled by one lazily built picker. Commit validates the input, writes it
 * into the host's mAuthInfoBean and passes the whole bean, including the identity-step values, to
 * the presenter for upload.
 */
package cn.seldenor.yunda.carrental.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.presenter.UserIdentityAuthenticationTwoPresenter;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalModifyIdentityAuthenticationAty;
import cn.seldenor.yunda.carrental.ui.activity.WaitingVerifyActivity;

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
 * 用户认证 -- 驾驶证信息
 */
public class UserIdentityAuthenticationTwoFragment extends BaseFragment<UserIdentityAuthenticationTwoFragment, UserIdentityAuthenticationTwoPresenter, CarrentalModifyIdentityAuthenticationAty> implements View.OnClickListener {

    /**
     * One request code serves both licence pages; mCurrentType distinguishes them when the camera
     * returns.
     */
    private static final int REQUEST_CODE_DRIVING_LICENSE = 121;

    TextView authenticationCommit;

    TextView authenticationEndDate;
    EditText authenticationDrivingType;
    TextView authenticationFirstDate;
    ImageView authenticationLicenceFm;
    ImageView authenticationLicenceZm;

    /**
     * Read from the views in check and then copied into the host bean.
     */
    private String mFirstGetDate;
    private String mEndDate;
    private String mCarType;

    private String mLicenceMainPath;    // 驾驶证主页
    private String mLicenceSidePath;    // 驾驶证副页
    /**
     * Numbered 3 and 4 so the values do not overlap the identity step's 1 and 2.
     */
    private int mCurrentType;   // 当前选择的图片 3. 驾驶证正面 4. 驾驶证背面
    private List<Bitmap> mBitmapsList = new ArrayList<>();  // 存放本地图像，销毁资源使用

    private TimePickerView mTimePickerView;
    /**
     * The picker's single listener is installed once, so it reads the target field from this
     * variable instead of capturing the type.
     */
    private int mCurrentTimeSelect; // 当前选择的时间 1. 初次领证日期 2. 有效期截至日期


    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_fragment_identity_authentication_two;
    }

    @Override
    protected UserIdentityAuthenticationTwoPresenter initPresenter() {
        // The presenter performs the upload started by commit.
        return new UserIdentityAuthenticationTwoPresenter();
    }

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
        initAccessToken();
    }

    @Override
    public void onClick(View v) {

        // Licence main page maps to slot 3 and side page to slot 4; the two date fields open the
        // picker, and commit validates and uploads.
        int i = v.getId();
        if (i == R.id.authentication_licence_zm) {
            showPictureSelectWindow(3);
        } else if (i == R.id.authentication_licence_fm) {
            showPictureSelectWindow(4);
        } else if (i == R.id.authentication_first_date) {
            showTimePickerView(1);
        } else if (i == R.id.authentication_end_date) {
            showTimePickerView(2);
        } else if (i == R.id.authentication_commit) {
            commit();
        }
    }

    /**
     * 显示日历
     */
    private void showTimePickerView(int type) {
        // Set before show so the shared listener writes into the field just tapped.
        mCurrentTimeSelect = type;
        // The picker is built only on first use, limited to years 1950 to 2050 without
        // wrap-around, and is reused afterwards.
        if (null == mTimePickerView) {
            mTimePickerView = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.setRange(1950, 2050);
            mTimePickerView.setTime(new Date());
            mTimePickerView.setCyclic(false);
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Formats the picked day as eight digits, year then month then day, with no
                    // separators.
                    String selectDate = DateTimeUtil.format("yyyyMMdd", date);
                    if (mCurrentTimeSelect == 1) {
                        authenticationFirstDate.setText(selectDate);
                    } else if (mCurrentTimeSelect == 2) {
                        authenticationEndDate.setText(selectDate);
                    }
                }
            });
        }
        mTimePickerView.show();
    }

    private void showPictureSelectWindow(int type) {
        mCurrentType = type;
        Intent intent = new Intent(mActivity, CameraActivity.class);
        // Like the identity step, every capture targets the same shared save file, so results are
        // copied out before the next photo.
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());
        // Both pages use the "general" camera mode, so the camera gets no page hint; mCurrentType
        // decides the slot.
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);
    }


    /**
     * 设置识别数据
     */
    public void setRecognizeData(String firstDate, String endDate, String drivingType) {
        // Null or empty OCR values clear the field, overwriting anything the user picked or typed.
        authenticationFirstDate.setText(TextUtils.isEmpty(firstDate) ? "" : firstDate);
        authenticationEndDate.setText(TextUtils.isEmpty(endDate) ? "" : endDate);
        authenticationDrivingType.setText(TextUtils.isEmpty(drivingType) ? "" : drivingType);
    }

    /**
     * 初始化OCR AccessToken
     */
    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
            }
            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError对象
                error.printStackTrace();
            }
        }, mActivity.getApplicationContext());
    }


    /**
     * 提交
     */
    private void commit() {
        // check writes the licence values into the bean first, so the upload reads them together
        // with the identity values stored by the first step.
        if (check()) {
            mPresenter.uploadAuthMaterial(
                    mActivity.mAuthInfoBean.getIdName(),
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
     * 验证输入信息
     */
    private boolean check() {

        // 上传驾驶证主页判空
        if (TextUtils.isEmpty(mLicenceMainPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_upload_license_main));
            return false;
        }

        // 上传驾驶证副页判空
        if (TextUtils.isEmpty(mLicenceSidePath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_upload_license_side));
            return false;
        }

        // 输入初次领证日期判空
        mFirstGetDate = authenticationFirstDate.getText().toString();
        // The three text checks share one prompt string; whitespace-only text passes because only
        // null or zero length is rejected.
        if (TextUtils.isEmpty(mFirstGetDate)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_input_driving_license_prompt));
            return false;
        }

        // 输入有效期截至日期判空
        mEndDate = authenticationEndDate.getText().toString();
        if (TextUtils.isEmpty(mEndDate)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_input_driving_license_prompt));
            return false;
        }

        // 输入准驾车型判空
        mCarType = authenticationDrivingType.getText().toString();
        if (TextUtils.isEmpty(mCarType)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_input_driving_license_prompt));
            return false;
        }

        // Reached only when every check passed, so the bean never holds a partial set of licence
        // values from this step.
        mActivity.mAuthInfoBean.setLicenceFrontPath(mLicenceMainPath);
        mActivity.mAuthInfoBean.setLicenceBackPath(mLicenceSidePath);
        mActivity.mAuthInfoBean.setFirstGetDate(mFirstGetDate);
        mActivity.mAuthInfoBean.setEndDate(mEndDate);
        mActivity.mAuthInfoBean.setCarType(mCarType);

        return true;
    }

    /**
     * 上传认证材料成功
     */
    public void onUploadAuthMaterialSuccess() {
        // Public and not called within this class. It marks the cached "user" bean with
        // shared_certify 3, saves it back, opens the waiting screen and finishes the host so the
        // form is closed.
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity().getApplicationContext(), "user");
        userBean.setShared_certify(3);
        SPUtils.putBean(getActivity().getApplicationContext(), "user", userBean);

        toActivity(WaitingVerifyActivity.class);
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1000 is handled; the returned intent is not read, since the slot comes
        // from mCurrentType.
        if (requestCode == REQUEST_CODE_DRIVING_LICENSE && resultCode == 1000) {
            File file = FileUtil.getSaveFile(mActivity.getApplicationContext());
            // Only the main page is recognised; the callback runs asynchronously and may fill the
            // fields after the preview is set.
            if (mCurrentType == 3) {
                RecognizeService.recDrivingLicense(FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String data) {
                        LUtil.e(data);
                        Gson gson = new Gson();
                        try {
                            // Malformed JSON raises JsonSyntaxException, which is printed, leaving
                            // the fields unchanged; a null entity is skipped.
                            DrivingLicenseEntity drivingLicenseEntity = gson.fromJson(data, DrivingLicenseEntity.class);
                            if (drivingLicenseEntity != null) {
                                setRecognizeData(
                                        drivingLicenseEntity.getWords_result().getFirstGetLicenseBean().getWords(),
                                        drivingLicenseEntity.getWords_result().getEndDateBean().getWords(),
                                        drivingLicenseEntity.getWords_result().getCanDriveTypeBean().getWords());
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            try {
                // Copies the capture into the cache directory as "<current millis>.jpg" so each
                // page keeps its own file. If opening fails, no path is set and check keeps
                // rejecting that page.
                String fullPath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                compressAndSetValue(fullPath);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 压缩图片，设置显示值
     */
    private void compressAndSetValue(String fullPath) {
        Bitmap bitmapTemp;
        // Scales the copy to fit within 720 by 1280, then assigns the preview and path by slot.
        bitmapTemp = PictureUtil.getSmallBitmap(fullPath, 720, 1280);
        File file = new File(fullPath);
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length()/1024);

        if (mCurrentType == 3) {
            authenticationLicenceZm.setImageBitmap(bitmapTemp);
            mLicenceMainPath = fullPath;
        } else if (mCurrentType == 4) {
            authenticationLicenceFm.setImageBitmap(bitmapTemp);
            mLicenceSidePath = fullPath;
        }
        // Every preview is kept, retakes included, so onDestroy can recycle it.
        mBitmapsList.add(bitmapTemp);
    }

    @Override
    public void onDestroy() {
        // 清除所有缓存
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int length = mBitmapsList.size();
        for (int i = 0; i < length; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }
}
