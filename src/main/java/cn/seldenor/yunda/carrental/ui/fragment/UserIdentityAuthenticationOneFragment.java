/*
 * Runs the first step of identity authentication by collecting photos of both sides of an identity
 * card, plus a name and an ID number. Tapping either card image records the slot in mCurrentType
 * and opens the SDK camera, which writes to one shared save file. onActivityResult copies that
 * capture into the cache directory under a timestamp name and shows a scaled preview in the slot.
 * For the front side it also runs OCR, which asynchronously fills the name and number fields.
 * Commit validates, stores the values in the host activity's mAuthInfoBean and asks the host to
 * show fragment 2.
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
import cn.seldenor.yunda.carrental.ui.activity.CarrentalModifyIdentityAuthenticationAty;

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
 * 用户认证 -- 身份证信息
 */
public class UserIdentityAuthenticationOneFragment extends BaseFragment<IdentityAuthenticationOneFragment, BasePresenter<IdentityAuthenticationOneFragment>, CarrentalModifyIdentityAuthenticationAty> implements View.OnClickListener {

    /**
     * One request code serves both card sides; mCurrentType and the returned contentType tell them
     * apart.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    TextView authenticationCommit;
    ImageView authenticationIdentityCardFm;
    ImageView authenticationIdentityCardZm;
    EditText authenticationIdcard;
    EditText authenticationName;

    private String mIdCardName;
    private String mIdCardNumber;

    private String mIDFrontPath;    // 身份证正面
    private String mIDBehindPath;   // 身份证背面
    private String mLicenceMainPath;    // 驾驶证主页
    private String mLicenceSidePath;    // 驾驶证副页
    /**
     * Written by showPictureSelectWindow before the camera opens and read by compressAndSetValue
     * after it returns, so it always refers to the most recent tap.
     */
    private int mCurrentType;   // 当前选择的图片 1. 身份证正面 2. 身份证背面
    /**
     * Every decoded preview is appended, including retakes, so photographing the front twice holds
     * two bitmaps until onDestroy recycles them.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();  // 存放本地图像，销毁资源使用


    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created; this step only gathers data locally and hands it to the host
        // activity.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_fragment_identity_authentication_one;
    }

    @Override
    protected void initView(View view) {
        authenticationCommit = view.findViewById(R.id.authentication_commit);
        authenticationIdentityCardFm = view.findViewById(R.id.authentication_identity_card_fm);
        authenticationIdentityCardZm = view.findViewById(R.id.authentication_identity_card_zm);
        authenticationIdcard = view.findViewById(R.id.authentication_idcard);
        authenticationName = view.findViewById(R.id.authentication_name);
        authenticationIdentityCardZm.setOnClickListener(this);
        authenticationIdentityCardFm.setOnClickListener(this);
        authenticationCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Requests the OCR token when data loads so that recognition after a capture can run;
        // success does nothing here and failure is only printed.
        initAccessToken();
    }

    @Override
    public void onClick(View v) {
        // Front image maps to slot 1, back image to slot 2, and the commit button to validation.
        int i = v.getId();
        if (i == R.id.authentication_identity_card_zm) {
            showPictureSelectWindow(1);
        } else if (i == R.id.authentication_identity_card_fm) {
            showPictureSelectWindow(2);
        } else if (i == R.id.authentication_commit) {
            commit();
        }
    }

    private void showPictureSelectWindow(int type) {
        // Stored before launching because compressAndSetValue has no other way to know which
        // preview to fill.
        mCurrentType = type;
        Intent intent = new Intent(mActivity, CameraActivity.class);
        // Every capture targets the same save file, so each new photo overwrites the previous one;
        // this is why results are copied out in onActivityResult.
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());

        // onClick passes only 1 or 2; any other type would still change mCurrentType but launch
        // nothing.
        if (type == 1) {
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else if (type == 2) {
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }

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
        // check also writes the values into mAuthInfoBean, so the bean is filled only when every
        // field passes; showFragment(2) then moves on to the licence step.
        if (check()) {
            mActivity.showFragment(2);
        }
    }

    /**
     * 验证输入信息
     */
    private boolean check() {

        // 上传身份证正面判空
        if (TextUtils.isEmpty(mIDFrontPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_upload_id_card_front_string));
            return false;
        }

        // 上传身份证反面判空
        if (TextUtils.isEmpty(mIDBehindPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_upload_id_card_behind_string));
            return false;
        }

        // 输入真实姓名判空
        mIdCardName = authenticationName.getText().toString();
        // TextUtils.isEmpty only rejects null or zero length, so a name made only of spaces
        // passes.
        if (TextUtils.isEmpty(mIdCardName)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_input_real_name_string));
            return false;
        }

        // 输入身份证号码判空
        mIdCardNumber = authenticationIdcard.getText().toString();
        if (TextUtils.isEmpty(mIdCardNumber)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(),
                    getString(R.string.carrental_input_id_card_number_string));
            return false;
        }

        ((CarrentalModifyIdentityAuthenticationAty) mActivity).mAuthInfoBean.setIdName(mIdCardName);
        ((CarrentalModifyIdentityAuthenticationAty) mActivity).mAuthInfoBean.setIdNumber(mIdCardNumber);
        ((CarrentalModifyIdentityAuthenticationAty) mActivity).mAuthInfoBean.setIdCardFrontPath(mIDFrontPath);
        ((CarrentalModifyIdentityAuthenticationAty) mActivity).mAuthInfoBean.setIdCardBackPath(mIDBehindPath);

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 with non-null data is handled; any other return leaves previews,
        // paths and fields unchanged.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == 1000 && data != null) {

            String pathType = data.getStringExtra("contentType");

            File file = FileUtil.getSaveFile(mActivity.getApplicationContext());

            // Size is logged in KB by integer division, e.g. 1,536,000 bytes logs 1500.
            LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length()/1024);

            // Only the front side goes through OCR; recognition runs asynchronously on the shared
            // file while the copy below proceeds.
            if (!TextUtils.isEmpty(pathType) && "IDCardFront".equals(pathType)) {
                // 识别正面照片数据，并设置身份证信息值
                recIDCard("front", file.getAbsolutePath());
            }
            try {
                // Copies the capture into the cache directory as "<current millis>.jpg", e.g.
                // 1234567890123.jpg, giving each photo its own file. If the stream cannot be
                // opened, the error is printed and no path is set, so check keeps rejecting that
                // side.
                String fullPath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                compressAndSetValue(fullPath);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 识别身份证信息（借用百度API）
     */
    private void recIDCard(String idCardSide, String filePath) {
        // Recognition uses orientation detection and image quality 50; the callback passes the
        // name and number to setRecognizeData, replacing anything already typed.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(50);

        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result is ignored; a missing name or number is passed as null and becomes
                // empty text.
                if (result != null) {
                    LUtil.e(result.toString());
                    // 识别身份证数据结果，并设置值
                    setRecognizeData(result.getName() == null ? null : result.getName().toString(),
                            result.getIdNumber() == null ? null : result.getIdNumber().toString());
                }
            }
            @Override
            public void onError(OCRError error) {
                LUtil.e(error.getMessage());
            }
        });
    }


    /**
     * 压缩图片，设置显示值
     */
    private void compressAndSetValue(String fullPath) {
        Bitmap bitmapTemp;
        // Decodes the copy scaled to fit within 720 by 1280 for the preview.
        bitmapTemp = PictureUtil.getSmallBitmap(fullPath, 720, 1280);
        File file = new File(fullPath);
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length()/1024);

        // The front slot also enables the name and ID fields, so they become editable once a front
        // photo is taken.
        if (mCurrentType == 1) {
            authenticationIdentityCardZm.setImageBitmap(bitmapTemp);
            mIDFrontPath = fullPath;
            authenticationName.setEnabled(true);
            authenticationIdcard.setEnabled(true);
        } else if (mCurrentType == 2) {
            authenticationIdentityCardFm.setImageBitmap(bitmapTemp);
            mIDBehindPath = fullPath;
        }
        mBitmapsList.add(bitmapTemp);
    }

    /**
     * 识别图像成功，设置值
     */
    public void setRecognizeData(String name, String idCardNumber) {
        // Null or empty values clear the field rather than keeping its previous text.
        authenticationName.setText(TextUtils.isEmpty(name) ? "" : name);
        authenticationIdcard.setText(TextUtils.isEmpty(idCardNumber) ? "" : idCardNumber);
    }

    @Override
    public void onDestroy() {
        // 清除所有缓存
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        // Bitmaps are recycled after the cache is cleared; null entries, which come from a decode
        // that returned null, are skipped.
        int length = mBitmapsList.size();
        for (int i = 0; i < length; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }
}
