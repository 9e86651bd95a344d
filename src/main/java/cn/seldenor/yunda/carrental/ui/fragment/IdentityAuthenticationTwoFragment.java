/*
 * Runs the second identity step: it photographs the main and side pages of a driving licence,
 * reads the first-issue date, end date and vehicle class from the main page, and submits all the
 * collected data. mCurrentType (3 or 4) records which page the camera is taking, and
 * onActivityResult and compressAndSetValue use it to route the picture. mCurrentTimeSelect (1 or
 * 2) tells the single shared time picker listener which date field to fill. On commit, check
 * copies this page's values into the host activity's shared bean, and the presenter uploads every
 * field from it. onUploadAuthMaterialSuccess updates the cached user and opens the waiting screen.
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
import cn.seldenor.yunda.carrental.presenter.IdentityAuthenticationTwoPresenter;
import cn.seldenor.yunda.carrental.ui.activity.ModifyIdentityAuthenticationActivity;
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

public class IdentityAuthenticationTwoFragment extends BaseFragment<IdentityAuthenticationTwoFragment, IdentityAuthenticationTwoPresenter, ModifyIdentityAuthenticationActivity> implements View.OnClickListener {


    TextView authenticationCommit;
    EditText authenticationDrivingType;
    TextView authenticationEndDate;
    TextView authenticationFirstDate;
    ImageView authenticationLicenceFm;
    ImageView authenticationLicenceZm;

    /**
     * Cache-copy paths set by compressAndSetValue; check refuses to submit while either is empty.
     */
    private String mLicenceMainPath;
    private String mLicenceSidePath;
    // 3：驾驶证主页，4：驾驶证副页
    private int mCurrentType;
    /**
     * Tags the camera launch so that onActivityResult handles only its own results.
     */
    private final static int REQUEST_CODE_DRIVING_LICENSE = 121;
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    /**
     * Created lazily on first use and reused for both date fields.
     */
    private TimePickerView mTimePickerView;
    // 1：初次领证日期，2：有效期截止日期
    private int mCurrentTimeSelect;


    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_fragment_identity_authentication_two;
    }

    @Override
    protected IdentityAuthenticationTwoPresenter initPresenter() {
        // The presenter is used by commit to upload the collected material.
        return new IdentityAuthenticationTwoPresenter();
    }


    @Override
    protected void initView(View rootView) {
        authenticationDrivingType = (EditText) rootView.findViewById(R.id.authentication_driving_type);
        authenticationEndDate = (TextView) rootView.findViewById(R.id.authentication_end_date);
        authenticationFirstDate = (TextView) rootView.findViewById(R.id.authentication_first_date);
        authenticationCommit = (TextView) rootView.findViewById(R.id.authentication_commit);
        authenticationLicenceFm = (ImageView) rootView.findViewById(R.id.authentication_licence_fm);
        authenticationLicenceZm = (ImageView) rootView.findViewById(R.id.authentication_licence_zm);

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
        int id = v.getId();
        if (id == R.id.authentication_licence_zm) {
            // 3 is the main page and 4 the side page; both are launched the same way and differ
            // only in the value stored in mCurrentType.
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

    private void showTimePickerView(int type) {


        // Set before show because the one listener created below reads this field at selection
        // time to pick the target field.
        mCurrentTimeSelect = type;
        if (mTimePickerView == null) {
            mTimePickerView = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);
            // Limits the selectable years to 1950 through 2050, starting at the current date, with
            // no wrap-around scrolling.
            mTimePickerView.setRange(1950, 2050);


            mTimePickerView.setTime(new Date());
            mTimePickerView.setCyclic(false);
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {

                    // Produces eight digits, year then month then day with no separators, the same
                    // text check later reads back from the view.
                    String content = DateTimeUtil.format("yyyyMMdd", date);

                    if (mCurrentTimeSelect == 1) {
                        authenticationFirstDate.setText(content);
                    } else if (mCurrentTimeSelect == 2) {
                        authenticationEndDate.setText(content);
                    }
                }
            });


        }
        mTimePickerView.show();
    }


    private void showPictureSelectWindow(int type) {
        mCurrentType = type;

        Intent intent = new Intent(mActivity, CameraActivity.class);
        // Both pages use contentType "general" and the same fixed save file, unlike the ID-card
        // step, which passes the side.
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_DRIVING_LICENSE);


    }

    private String mFirstGetDate;
    private String mEndDate;
    /**
     * These three values are read from the views in check and then copied into the shared bean.
     */
    private String mCarType;

    public void setRecognizeData(String date1, String date2, String carType) {
        // Null or empty recognition results leave the field blank.
        authenticationFirstDate.setText(TextUtils.isEmpty(date1) ? "" : date1);
        authenticationEndDate.setText(TextUtils.isEmpty(date2) ? "" : date2);
        authenticationDrivingType.setText(TextUtils.isEmpty(carType) ? "" : carType);

    }


    private void initAccessToken() {
        // Same token request as the first step; failures are only printed.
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

    private void commit() {

        if (!check()) {
            return;
        }

        // Every argument comes from the shared bean. This fragment's check must have filled the
        // licence fields, and the first fragment's check the ID-card fields.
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

    /**
     * Checks the main page, the side page, the first-issue date, the end date and the vehicle
     * class in that order; the last three share one prompt. The bean is written only when all
     * pass.
     */
    private boolean check() {
        if (TextUtils.isEmpty(mLicenceMainPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_upload_license_main));
            return false;
        }

        if (TextUtils.isEmpty(mLicenceSidePath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_upload_license_side));
            return false;
        }

        mFirstGetDate = authenticationFirstDate.getText().toString();

        if (TextUtils.isEmpty(mFirstGetDate)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_input_driving_license_prompt));
            return false;
        }

        mEndDate = authenticationEndDate.getText().toString();

        if (TextUtils.isEmpty(mEndDate)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_input_driving_license_prompt));
            return false;
        }

        mCarType = authenticationDrivingType.getText().toString();

        if (TextUtils.isEmpty(mCarType)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_input_driving_license_prompt));
            return false;
        }

        mActivity.mAuthInfoBean.setLicenceFrontPath(mLicenceMainPath);
        mActivity.mAuthInfoBean.setLicenceBackPath(mLicenceSidePath);
        mActivity.mAuthInfoBean.setFirstGetDate(mFirstGetDate);
        mActivity.mAuthInfoBean.setEndDate(mEndDate);
        mActivity.mAuthInfoBean.setCarType(mCarType);

        return true;
    }

    public void onUploadAuthMaterialSuccess() {
        // The cached user is stored under the key "user"; the same key is used below to write it
        // back.
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity().getApplicationContext(), "user");

        //提交认证资料成功
        userBean.setShared_certify(3);

        // Persists the changed certification state so that later reads of the cached user see it.
        SPUtils.putBean(getActivity().getApplicationContext(), "user", userBean);

        // Finishing the host activity after opening the waiting screen closes the whole two-step
        // flow.
        toActivity(WaitingVerifyActivity.class);
        mActivity.finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照回调，驾驶证主页时进行识别
        if (requestCode == REQUEST_CODE_DRIVING_LICENSE && resultCode == 1000) {
            File saveFile = FileUtil.getSaveFile(mActivity.getApplicationContext());
            // Only the main page is recognized; a side-page shot is just stored and shown.
            if (mCurrentType == 3) {
                // Recognition is asynchronous; the copy and preview below run without waiting for
                // it.
                RecognizeService.recDrivingLicense(FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String idResult) {
                        LUtil.e(idResult);

                        try {
                            Gson gson = new Gson();
                            // Malformed JSON is caught below and leaves the fields unchanged.
                            DrivingLicenseEntity entity = gson.fromJson(idResult, DrivingLicenseEntity.class);

                            if (entity != null) {

                                // Fills the first-issue date, end date and vehicle class from the
                                // recognized words, replacing any earlier input.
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
                // Copies the shared save file to a timestamp-named file in the cache, so the next
                // shot does not overwrite this page's image.
                String url = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(saveFile));
                compressAndSetValue(url);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 压缩图片，并设置图片在UI上
     *
     * @param fileUrl 图片文件路径
     */
    private void compressAndSetValue(String fileUrl) {
        // Downscaled for display only; the stored path keeps the full-size copy for upload.
        Bitmap bitmap = PictureUtil.getSmallBitmap(fileUrl, 720, 1280);
        File file = new File(fileUrl);
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024L);
        // mCurrentType, set when the camera was opened, decides which preview and path this shot
        // fills.
        if (mCurrentType == 3) {
            authenticationLicenceZm.setImageBitmap(bitmap);
            mLicenceMainPath = fileUrl;
        } else if (mCurrentType == 4) {
            authenticationLicenceFm.setImageBitmap(bitmap);
            mLicenceSidePath = fileUrl;
        }

        // Kept so onDestroy can recycle it, even if a retake has replaced it.
        mBitmapsList.add(bitmap);
    }

    @Override
    public void onDestroy() {
        // Deletes the same default cache directory that the first fragment clears, then frees
        // every bitmap this fragment decoded.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }


}
