/*
 * Runs the first identity step: the user photographs both sides of an ID card, the front photo
 * goes to the Baidu OCR service to prefill name and ID number, and a commit starts an online face
 * check. Camera and face results both return through onActivityResult, which copies each photo
 * into the cache directory, shows a downscaled bitmap and records its path according to
 * mCurrentType, set when that capture started. check() requires both paths and both text fields
 * before the face check and copies them into the host's mAuthInfoBean. A passed face check asks
 * the host to show fragment 2.
 */
package cn.seldenor.share.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.widget.NormalPopupSingleWindow;

import com.baidu.idl.face.platform.ui.FaceOnlineVerifyActivity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 身份认证第一步
 */
public class IdentityAuthenticationOneFragment extends BaseFragment<IdentityAuthenticationOneFragment, BasePresenter<IdentityAuthenticationOneFragment>, ModifyIdentityAuthenticationActivity> implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell a returned card photo (102) from a returned
     * face check (103).
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_AUTH = 103;
    TextView authenticationCommit;
    ImageView authenticationIdentityCardFm;
    ImageView authenticationIdentityCardZm;
    EditText authenticationIdcard;
    EditText authenticationName;

    /**
     * Side being captured, 1 for front and 2 for back; written when the camera starts and read
     * again when the photo returns to pick the view and path it belongs to, so starting a second
     * capture before the first returns would reassign it.
     */
    private int mCurrentType;

    /**
     * Every bitmap shown in either card view, kept so onDestroy can recycle them; retaking a side
     * adds a new entry instead of replacing the old one.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    /**
     * Paths of the cached copies of the front and back photos; null until that side is captured,
     * which check() reports as not uploaded.
     */
    private String mIDFrontPath;
    private String mIDBehindPath;
    private String mLicenceMainPath;
    private String mLicenceSidePath;
    /**
     * 身份证信息
     */
    private String mIdCardName;
    /**
     * Set from the text fields by check() and passed to the face check as its username and
     * idnumber extras.
     */
    private String mIdCardNumber;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_identity_authentication_one;
    }

    @Override
    protected void initView(View view) {
        authenticationCommit = (TextView) view.findViewById(R.id.authentication_commit);
        authenticationIdentityCardFm = (ImageView) view.findViewById(R.id.authentication_identity_card_fm);
        authenticationIdentityCardZm = (ImageView) view.findViewById(R.id.authentication_identity_card_zm);
        authenticationIdcard = (EditText) view.findViewById(R.id.authentication_idcard);
        authenticationName = (EditText) view.findViewById(R.id.authentication_name);
        authenticationIdentityCardZm.setOnClickListener(this);
        authenticationIdentityCardFm.setOnClickListener(this);
        authenticationCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requests the OCR access token once when data is set up; the success callback does
        // nothing and errors are only printed, so a failed request shows the user nothing.
        initAccessToken();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.authentication_identity_card_zm) {
            showPictureSelectWindow(1);
        } else if (id == R.id.authentication_identity_card_fm) {
            showPictureSelectWindow(2);
        } else if (id == R.id.authentication_commit) {
            commit();
        }
    }

    /**
     * Starts the SDK camera for one card side, telling it to write to the file from
     * FileUtil.getSaveFile; onActivityResult reads that same file back and copies it under a
     * timestamped name. A type other than 1 or 2 records mCurrentType but starts nothing.
     */
    private void showPictureSelectWindow(int type) {
        mCurrentType = type;
        Intent intent = new Intent(mActivity, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());
        if (type == 1) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else if (type == 2) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {

            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, mActivity.getApplicationContext());
    }

    private void commit() {
        if (check()) {
            jumpToOnlineVerify();
        }
    }

    /**
     * 调用在线人脸校验
     */
    private void jumpToOnlineVerify() {
        // The face check's outcome comes back in onActivityResult under REQUEST_CODE_AUTH as a
        // verify_result boolean plus, on failure, a reason_result string.
        Intent intent = new Intent(mActivity, FaceOnlineVerifyActivity.class);
        intent.putExtra("username", mIdCardName);
        intent.putExtra("idnumber", mIdCardNumber);
        startActivityForResult(intent, REQUEST_CODE_AUTH);
    }


    /**
     * Validates in a fixed order (front photo, back photo, name, ID number) and stops at the first
     * gap with a toast naming it; only when all four are present are they written to mAuthInfoBean
     * and true returned. TextUtils.isEmpty treats null and "" as missing, so whitespace-only text
     * passes.
     */
    private boolean check() {
        if (TextUtils.isEmpty(mIDFrontPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.upload_id_card_front));
            return false;
        }
        if (TextUtils.isEmpty(mIDBehindPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.upload_id_card_behind));
            return false;
        }
        mIdCardName = authenticationName.getText().toString();
        if (TextUtils.isEmpty(mIdCardName)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.input_real_name));
            return false;
        }
        mIdCardNumber = authenticationIdcard.getText().toString();
        if (TextUtils.isEmpty(mIdCardNumber)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.input_id_card_number));
            return false;
        }

        mActivity.mAuthInfoBean.setIdName(mIdCardName);
        mActivity.mAuthInfoBean.setIdNumber(mIdCardNumber);
        mActivity.mAuthInfoBean.setIdCardFrontPath(mIDFrontPath);
        mActivity.mAuthInfoBean.setIdCardBackPath(mIDBehindPath);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: only result code 1000 with non-null data is handled; any other code
        // leaves the previous photo and path as they were.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == 1000) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                File saveFile = FileUtil.getSaveFile(mActivity.getApplicationContext());
                LUtil.e(saveFile.getName() + ", " + "path = " + saveFile.getAbsolutePath() + ", size = " + saveFile.length() / 1024);
                // Only the front side is sent to OCR; the back photo is just copied and shown.
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, saveFile.getAbsolutePath());
                    }
                }
                //保存文件
                try {
                    // Copies the shared save file to a timestamped .jpg in the default cache
                    // directory so a later capture cannot overwrite it; OCR above reads the
                    // original file, not this copy. On FileNotFoundException the photo is neither
                    // shown nor recorded.
                    String path = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(saveFile));
                    //压缩图片并显示
                    compressAndSetValue(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_AUTH && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 读取人脸校验结果
                boolean verifyResult = data.getBooleanExtra("verify_result", false);

                if (verifyResult) { // 人脸校验通过
                    ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.identity_auth_success));
                    // Passed: the host activity is asked to show fragment 2; nothing from the face
                    // check is stored here.
                    mActivity.showFragment(2);
                } else { // 人脸校验未通过
                    String reasonResult = data.getStringExtra("reason_result"); // 校验失败原因
                    // Failed: the returned reason is shown in a one-button popup whose button only
                    // closes it, leaving the user on this step.
                    final NormalPopupSingleWindow window = new NormalPopupSingleWindow(mActivity);
                    window.setPromptTitle(getString(R.string.identity_auth_failure))
                            .setPromptDesc(reasonResult)
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    window.dismiss();
                                }
                            }).show();
                }

            }
        }
    }

    /**
     * 识别身份证
     *
     * @param idCardSide 身份证正反面
     * @param filePath   图片路径
     */
    private void recIDCard(String idCardSide, String filePath) {
        // Builds the OCR request from the file on disk with direction detection on and image
        // quality 50 out of 100; the outcome arrives in the listener below.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(50);

        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    LUtil.e(result.toString());
                    // Overwrites whatever the user typed with the recognised values; check() reads
                    // the fields, not the OCR result, so the user can still correct them before
                    // committing.
                    setRecognizeData(result.getName().toString(), result.getIdNumber().toString());
                }
            }

            @Override
            public void onError(OCRError error) {
                // Recognition errors are only logged, leaving the fields for the user to fill by
                // hand.
                LUtil.e(error.getMessage());
            }
        });
    }

    /**
     * 压缩图片并显示
     *
     * @param mIDFrontPath 图片路径
     */
    private void compressAndSetValue(String mIDFrontPath) {
        // Decodes a bitmap bounded by 720 by 1280 from the cached copy and routes it by
        // mCurrentType. The parameter shadows the mIDFrontPath field, so the front branch must use
        // this. to store it, while the back branch stores it in mIDBehindPath.
        Bitmap bmp;
        bmp = PictureUtil.getSmallBitmap(mIDFrontPath, 720, 1280);
        File file = new File(mIDFrontPath);
        LUtil.e(file.getName() + ", " + "path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024);

        if (mCurrentType == 1) {
            //身份证正面
            authenticationIdentityCardZm.setImageBitmap(bmp);
            this.mIDFrontPath = mIDFrontPath;
            // The name and ID fields are enabled once a front photo is shown; nothing here
            // disables them again.
            authenticationName.setEnabled(true);
            authenticationIdcard.setEnabled(true);
        } else if (mCurrentType == 2) {
            //身份证反面
            authenticationIdentityCardFm.setImageBitmap(bmp);
            mIDBehindPath = mIDFrontPath;
        }
        mBitmapsList.add(bmp);
    }

    /**
     * 识别成功后显示身份证信息
     *
     * @param name       姓名
     * @param identityNo 身份证号
     */
    public void setRecognizeData(String name, String identityNo) {
        // Null or empty recognised values clear the field rather than keeping old text.
        authenticationName.setText(TextUtils.isEmpty(name) ? "" : name);
        authenticationIdcard.setText(TextUtils.isEmpty(identityNo) ? "" : identityNo);
    }

    @Override
    public void onDestroy() {
        // Removes the default cache directory holding every photo copied in onActivityResult, then
        // recycles each non-null kept bitmap before the base class is destroyed.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
