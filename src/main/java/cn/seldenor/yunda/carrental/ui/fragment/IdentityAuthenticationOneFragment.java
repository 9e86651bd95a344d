/*
 * Runs the first identity step: it photographs the front and back of an ID card, reads the name
 * and number from the front by OCR, and collects them into the host activity's shared auth bean.
 * Each tap records the side in mCurrentType and then opens the camera. onActivityResult sends
 * front shots to OCR, copies every shot into the cache directory, and hands the copy to
 * compressAndSetValue, which reads mCurrentType to choose the image slot and the path field.
 * commit only moves on to fragment 2 after check has copied everything into
 * mActivity.mAuthInfoBean. onDestroy deletes the cache copies and recycles every bitmap it kept.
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
import cn.seldenor.yunda.carrental.ui.activity.ModifyIdentityAuthenticationActivity;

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

public class IdentityAuthenticationOneFragment extends BaseFragment<IdentityAuthenticationOneFragment, BasePresenter<IdentityAuthenticationOneFragment>, ModifyIdentityAuthenticationActivity> implements View.OnClickListener {


    TextView authenticationCommit;
    ImageView authenticationIdentityCardFm;
    ImageView authenticationIdentityCardZm;
    EditText authenticationIdcard;
    EditText authenticationName;


    private String mLicenceMainPath;
    private String mLicenceSidePath;
    /**
     * Identifies the camera result in onActivityResult; results with any other request code are
     * ignored.
     */
    private final static int REQUEST_CODE_CAMERA = 102;

    // 1：身份证正面，2：身份证反面
    private int mCurrentType;
    /**
     * Holds every bitmap decoded in compressAndSetValue, including ones replaced by a retake, so
     * that onDestroy can recycle all of them.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_fragment_identity_authentication_one;
    }


    @Override
    protected BasePresenter initPresenter() {
        // No presenter, because this step only gathers data locally; the upload happens in the
        // second fragment.
        return null;
    }

    @Override
    protected void initView(View rootView) {
        authenticationCommit = (TextView) rootView.findViewById(R.id.authentication_commit);
        authenticationIdentityCardFm = (ImageView) rootView.findViewById(R.id.authentication_identity_card_fm);
        authenticationIdentityCardZm = (ImageView) rootView.findViewById(R.id.authentication_identity_card_zm);
        authenticationIdcard = (EditText) rootView.findViewById(R.id.authentication_idcard);
        authenticationName = (EditText) rootView.findViewById(R.id.authentication_name);


        authenticationIdentityCardZm.setOnClickListener(this);
        authenticationIdentityCardFm.setOnClickListener(this);
        authenticationCommit.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        super.initData();
        // Requests the OCR access token when data is set up, before the user can take a front
        // photo that triggers recognition.
        initAccessToken();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.authentication_identity_card_zm) {
            // 1 selects the front and 2 the back; compressAndSetValue tests these same values
            // through mCurrentType.
            showPictureSelectWindow(1);
        } else if (id == R.id.authentication_identity_card_fm) {
            showPictureSelectWindow(2);
        } else if (id == R.id.authentication_commit) {
            commit();
        }
    }

    private void showPictureSelectWindow(int type) {


        // Stored here because the camera result arrives later, and compressAndSetValue reads this
        // field to choose where the picture goes.
        mCurrentType = type;

        Intent intent = new Intent(mActivity, CameraActivity.class);
        // The camera writes to one fixed save file, which every capture reuses; onActivityResult
        // copies it out before the next shot can overwrite it.
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(mActivity.getApplicationContext()).getAbsolutePath());


        // Any other type value sets mCurrentType but launches nothing.
        if (type == 1) {
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else if (type == 2) {
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }

    }


    private void initAccessToken() {
        // The success callback does nothing and errors are only printed, so the user gets no
        // feedback either way.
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

    private String mIdCardName;
    private String mIdCardNumber;
    /**
     * Set by compressAndSetValue to the cache copy of each photo; check requires both to be
     * non-empty.
     */
    private String mIDFrontPath;
    private String mIDBehindPath;


    private void commit() {

        if (!check()) {
            return;
        }

        // Reached only after check has written all four values into the shared bean, which the
        // next fragment reads on submit.
        mActivity.showFragment(2);
    }

    /**
     * Checks the front photo, the back photo, the name and the number in that order, and shows a
     * toast and stops at the first empty one. The shared bean is only written when every check
     * passes. Text is not trimmed.
     */
    private boolean check() {
        if (TextUtils.isEmpty(mIDFrontPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_upload_id_card_front));
            return false;
        }

        if (TextUtils.isEmpty(mIDBehindPath)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_upload_id_card_behind));
            return false;
        }

        mIdCardName = authenticationName.getText().toString();

        if (TextUtils.isEmpty(mIdCardName)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_input_real_name));
            return false;
        }

        mIdCardNumber = authenticationIdcard.getText().toString();

        if (TextUtils.isEmpty(mIdCardNumber)) {
            ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.carrental_input_id_card_number));
            return false;
        }

        // Writing into the activity's bean is how these values reach the second fragment's upload.
        mActivity.mAuthInfoBean.setIdName(mIdCardName);
        mActivity.mAuthInfoBean.setIdNumber(mIdCardNumber);
        mActivity.mAuthInfoBean.setIdCardFrontPath(mIDFrontPath);
        mActivity.mAuthInfoBean.setIdCardBackPath(mIDBehindPath);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照回调，身份证正面时进行识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == 1000 && data != null) {
            String contentType = data.getStringExtra("contentType");
            File saveFile = FileUtil.getSaveFile(mActivity.getApplicationContext());
            LUtil.e(saveFile.getName() + ", path = " + saveFile.getAbsolutePath() + ", size = " + saveFile.length() / 1024L);
            // Only the front side goes to OCR; a back-side shot is just stored and shown.
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    // Recognition is asynchronous, so its callback may fill the name and number
                    // after the image appears, replacing anything typed meanwhile.
                    recIDCard("front", saveFile.getAbsolutePath());
                }
            }

            try {
                // The copy is named with the current milliseconds plus ".jpg", so each capture
                // keeps its own file in the cache directory.
                String url = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(saveFile));
                compressAndSetValue(url);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量
        param.setImageQuality(50);

        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result is ignored; a null name or number field is passed as null, which
                // setRecognizeData turns into empty text.
                if (result != null) {
                    LUtil.e(result.toString());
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
     * 压缩图片，并设置图片在UI上
     *
     * @param fileUrl 图片文件路径
     */
    private void compressAndSetValue(String fileUrl) {

        // The decode is bounded by 720 by 1280 for display only; the stored path still points at
        // the full-size cache copy.
        Bitmap bitmap = PictureUtil.getSmallBitmap(fileUrl, 720, 1280);
        File file = new File(fileUrl);
        LUtil.e(file.getName() + ", path = " + file.getAbsolutePath() + ", size = " + file.length() / 1024L);

        if (mCurrentType == 1) {
            authenticationIdentityCardZm.setImageBitmap(bitmap);
            mIDFrontPath = fileUrl;

            // A front photo unlocks the name and number inputs so the user can correct the OCR
            // values.
            authenticationName.setEnabled(true);
            authenticationIdcard.setEnabled(true);

        } else if (mCurrentType == 2) {
            authenticationIdentityCardFm.setImageBitmap(bitmap);
            mIDBehindPath = fileUrl;
        }

        // The bitmap is kept even when it replaces an earlier one, so onDestroy can free both.
        mBitmapsList.add(bitmap);

    }


    public void setRecognizeData(String name, String code) {
        // Null or empty values clear the field instead of showing "null".
        authenticationName.setText(TextUtils.isEmpty(name) ? "" : name);
        authenticationIdcard.setText(TextUtils.isEmpty(code) ? "" : code);
    }

    @Override
    public void onDestroy() {
        // Removes the default cache directory that holds the copied photos.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int size = mBitmapsList.size();
        // Bitmaps are recycled here, after the views that showed them belong to a fragment being
        // destroyed.
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }
}
