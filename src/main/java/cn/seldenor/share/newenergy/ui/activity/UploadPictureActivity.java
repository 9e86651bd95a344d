/*
 * Collects two photos, a front photo and a surroundings photo, and returns their file paths to the
 * calling screen. Tapping either image records which slot is being filled and opens the picture
 * popup. onActivityResult takes a camera path or copies an album pick into the cache.
 * compressAndSetValue then shrinks the file in place and shows it in the slot chosen by
 * mCurrentType. Commit refuses to finish until both paths exist, and onDestroy recycles every
 * bitmap that was made.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.widget.PictureSelectPopupWindow;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class UploadPictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These two values serve twice: as request codes given to the popup and matched in
     * onActivityResult, and as mCurrentType values, where 1 means the front-photo slot and 2 the
     * surroundings slot.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_FROM_ALBUM = 2;

    public static final String RESULT_FACE = "face";
    public static final String RESULT_AROUND = "around";

    /**
     * 正面照下标
     */
    private int mCurrentType;

    /**
     * 获取本页面
     *
     * @param context
     */
    public static void actionStart(Context context, int requestCode) {
        // The cast needs an Activity context; any other Context throws ClassCastException. The
        // caller gets RESULT_FACE and RESULT_AROUND back in its own onActivityResult under
        // requestCode.
        Intent intent = new Intent(context, UploadPictureActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_upload_pictures;
    }

    // 选择拍照窗口
    private PictureSelectPopupWindow mSelectPopupWindow;

    private ImageView mIvEnvironmentFace;

    private ImageView mIvEnvironmentBeyond;

    private TextView mTvCommit;

    /**
     * Keeps every scaled bitmap, including ones later replaced by a new pick, so onDestroy can
     * recycle all of them.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();

    /**
     * 正面照
     */
    private String mFacePath;

    /**
     * 环顾照片
     */
    private String mAroundPath;


    @Override
    protected void initView() {
        super.initView();
        mIvEnvironmentFace = findViewById(R.id.iv_environment_face);
        mIvEnvironmentBeyond = findViewById(R.id.iv_environment_beyond);
        mTvCommit = findViewById(R.id.tv_commit);

        mIvEnvironmentFace.setOnClickListener(this);
        mIvEnvironmentBeyond.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Commit is refused with a toast until both paths are set. The front photo is checked
        // first, so with both missing only the front-photo message appears.
        if (id == R.id.tv_commit) {
            // 提交
            if (TextUtils.isEmpty(mFacePath)) {
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_face_photo));
                return;
            }
            if (TextUtils.isEmpty(mAroundPath)) {
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_around_photo));
                return;
            }
            setResultData();
        } else if (id == R.id.iv_environment_face) {
            // 正面照选择
            showPictureSelectWindow(TAKE_PHOTO);
        } else if (id == R.id.iv_environment_beyond) {
            // 环顾照片
            showPictureSelectWindow(SELECT_FROM_ALBUM);
        }
    }

    /**
     * Only reached after onClick's checks, so neither returned path is empty.
     */
    private void setResultData() {
        Intent intent = new Intent();
        intent.putExtra(RESULT_FACE, mFacePath);
        intent.putExtra(RESULT_AROUND, mAroundPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 创建图片选择框
     *
     * @param flag
     */
    private void showPictureSelectWindow(int flag) {
        // Records which slot the next result fills; compressAndSetValue goes by this value, not by
        // the request code that comes back.
        mCurrentType = flag;
        // The popup is built once and reused, so setOnlyTakePhoto is applied only at creation.
        if (mSelectPopupWindow == null) {
            mSelectPopupWindow = new PictureSelectPopupWindow(this, TAKE_PHOTO, SELECT_FROM_ALBUM);
            mSelectPopupWindow.setOnlyTakePhoto();
        }
        // Each show sets a new name made from the current millisecond count plus ".jpg", so a new
        // capture does not reuse the previous file name.
        mSelectPopupWindow.setFileName(Long.toString(System.currentTimeMillis()).concat(".jpg"));
        mSelectPopupWindow.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored whatever its resultCode, and the slot keeps its
        // earlier picture.
        if ((data != null)) {
            if (requestCode == SELECT_FROM_ALBUM) {
                if (resultCode == RESULT_OK) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        try {
                            // An album pick is copied from its content Uri into a new
                            // timestamp-named file in the default cache dir. The later compression
                            // then overwrites this copy rather than the picked source.
                            compressAndSetValue(FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), getContentResolver().openInputStream(uri)));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == TAKE_PHOTO) {
                // The camera result carries its path in the "filePath" extra; resultCode is not
                // consulted in this branch.
                String filePath = data.getStringExtra("filePath");
                compressAndSetValue(filePath);
            }
        }
    }

    private void compressAndSetValue(String path) {
        // Scales the picture with 720 by 1280 bounds, then re-encodes it as JPEG at quality 90
        // over the same path, so the stored path points at the smaller file.
        Bitmap smallBitmap = PictureUtil.getSmallBitmap(path, 720, 1280);
        PictureUtil.saveBitmap(smallBitmap, 90, path, Bitmap.CompressFormat.JPEG);
        LUtil.e(path);
        // The slot is picked by mCurrentType. With any other value no path is set, but the bitmap
        // is still kept for recycling.
        if (mCurrentType == TAKE_PHOTO) {
            mIvEnvironmentFace.setImageBitmap(smallBitmap);
            mFacePath = path;
        } else if (mCurrentType == SELECT_FROM_ALBUM) {
            mIvEnvironmentBeyond.setImageBitmap(smallBitmap);
            mAroundPath = path;
        }
        mBitmapsList.add(smallBitmap);
    }

    @Override
    public void onDestroy() {
        // Recycling waits until destroy because the ImageViews still show these bitmaps while the
        // screen is alive.
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }
}
