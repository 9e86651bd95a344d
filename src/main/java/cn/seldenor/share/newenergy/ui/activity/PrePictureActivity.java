/*
 * Previews a photo file before the caller accepts it. actionStart passes the file path.
 * setImageBitmap loads a scaled bitmap, rotates it by TakePictureActivity's preview angle,
 * overwrites the file once with the rotated JPEG, and displays the result. Confirm returns result
 * code 100, while back just finishes.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.utils.PictureUtil;

public class PrePictureActivity extends Activity implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvPic;
    private ImageView mIvConfirm;
    private Bitmap mCameraBitmap;
    /**
     * Guards the rotate-and-save step. When the activity is recreated with saved state, the file
     * on disk was already rotated, and rotating it again would turn it further.
     */
    private boolean mAlreadyRotated;


    /**
     * The context must be an Activity, because of the cast used to start for a result.
     */
    public static void actionStart(Context context, String path, int requestCode) {
        Intent intent = new Intent(context, PrePictureActivity.class);
        intent.putExtra("filePath", path);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ne_pre_picture);
        //获取拍摄控件
        mIvPic = (ImageView) findViewById(R.id.iv_preview_picture_image);
        //取消拍摄按钮
        mIvBack = (ImageView) findViewById(R.id.iv_preview_picture_back);
        //确定按钮
        mIvConfirm = (ImageView) findViewById(R.id.iv_preview_picture_confirm);
        mIvBack.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);
        mAlreadyRotated = savedInstanceState != null;
        setImageBitmap();
    }

    public void setImageBitmap() {
        String path = getIntent().getStringExtra("filePath");
        // The bitmap is requested at 720 by 1280 rather than at the file's full size.
        mCameraBitmap = PictureUtil.getSmallBitmap(path, 720, 1280);
        if (!mAlreadyRotated) {
            Matrix matrix = new Matrix();
            matrix.setRotate(TakePictureActivity.getPreviewDegree(this));
            // createBitmap returns a new rotated bitmap with filtering on, and it replaces the
            // loaded one.
            mCameraBitmap = Bitmap.createBitmap(mCameraBitmap,0,0, mCameraBitmap.getWidth(), mCameraBitmap.getHeight(), matrix, true);
            // The file is overwritten at JPEG quality 100, so the caller later reads the rotated
            // picture from the same path.
            PictureUtil.saveBitmap(mCameraBitmap, 100, path, Bitmap.CompressFormat.JPEG);
            mAlreadyRotated = true;
        }
        mIvPic.setImageBitmap(mCameraBitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory; this relies on setImageBitmap having loaded a bitmap
        // in onCreate.
        mCameraBitmap.recycle();
        mCameraBitmap = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_preview_picture_back) {
            finish();
        } else if (v.getId() == R.id.iv_preview_picture_confirm) {
            // The caller checks for 100; a back tap leaves the default cancelled result.
            setResult(100);
            finish();
        }
    }
}
