/*
 * Previews a photo given by file path, with back and confirm buttons. On creation it decodes a
 * downscaled copy and rotates it by the camera preview angle. It writes the result back over the
 * same file, so the caller finds the rotated image at the path it passed. Confirm ends with result
 * code 100, and back ends without setting a result.
 */
package vellanix.ezcx.net.apublic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import vellanix.ezcx.net.apublic.R;

import vellanix.ezcx.net.apublic.utils.PictureUtil;

public class PrePictureActivity extends Activity implements View.OnClickListener{
    private ImageView                  mIvPic;
    private ImageView                  mIvBack;
    private ImageView                  mIvConfirm;
    private Bitmap                  mCameraBitmap;

    /**
     * The context is cast to Activity, so it must be one. requestCode comes back to that
     * activity's onActivityResult.
     */
    public static void actionStart(Context context, String filePath, int requestCode) {
        Intent intent = new Intent(context, PrePictureActivity.class);
        intent.putExtra("filePath", filePath);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //去掉信息栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_app_activity_pre_picture);
        mIvPic = (ImageView) findViewById(R.id.iv_preview_picture_image);
        mIvBack = (ImageView) findViewById(R.id.iv_preview_picture_back);
        mIvConfirm = (ImageView) findViewById(R.id.iv_preview_picture_confirm);
        mIvBack.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);
        setImageBitmap();
    }
    public void setImageBitmap() {
        String filePath = getIntent().getStringExtra("filePath");
        // Decodes through PictureUtil.getSmallBitmap with 720 and 1280 as arguments. The rotation
        // uses the angle from TackPictureActivity.getPreviewDegree, and createBitmap filters while
        // rotating.
        mCameraBitmap = PictureUtil.getSmallBitmap(filePath, 720, 1280);
        Matrix matrix = new Matrix();
        matrix.setRotate(TackPictureActivity.getPreviewDegree(this));
        mCameraBitmap = Bitmap.createBitmap(mCameraBitmap, 0, 0, mCameraBitmap.getWidth(), mCameraBitmap.getHeight(), matrix, true);
        // Overwrites the original file at JPEG quality 100 with the rotated bitmap.
        PictureUtil.saveBitmap(mCameraBitmap, 100, filePath, Bitmap.CompressFormat.JPEG);
        mIvPic.setImageBitmap(mCameraBitmap);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the preview bitmap's pixels once the activity is torn down.
        mCameraBitmap.recycle();
        mCameraBitmap = null;
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_preview_picture_back){
            finish();
        }else if(view.getId() == R.id.iv_preview_picture_confirm){
            // Confirm returns code 100 and no data Intent, while back leaves the default canceled
            // result.
            setResult(100);
            finish();
        }
    }
}
