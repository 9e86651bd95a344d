/*
 * Full-screen camera screen that takes one JPEG, saves it to a path the caller chose and returns
 * that path. A caller starts it with actionStart, giving a directory, a file name and an optional
 * example image. onCreate builds the target path and requests the camera permission; the
 * permission callback adds a SurfaceView, and the surface callbacks open, configure and release
 * the shared camera field. A shutter tap or the camera key calls takePicture, guarded by
 * isDealingPicture so only one capture runs at a time. The picture callback saves the bytes and
 * opens the preview screen with request code 1; when that screen returns result 100, the path goes
 * back to the caller under FILE_PATH and this screen closes.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.seldenor.share.newenergy.R;

import ezcx.seldenor.thirdlibrary.permissionlib.EasyPermissions;
import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import vellanix.ezcx.net.apublic.utils.LUtil;

/**
 * 拍照
 */
public class TakePictureActivity extends PermissionActivity implements SurfaceHolder.Callback, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private ImageView mIvFocus;
    /**
     * Opened by initCamera from surfaceCreated, then released and set to null in surfaceDestroyed.
     * Every other user here checks it for null first, because it stays null before the surface
     * exists or when opening fails.
     */
    private Camera camera;
    // 记录系统参数
    private Camera.Parameters parameters = null;
    private FrameLayout mFlContainer;
    private ImageView mIvFlash;
    /**
     * Set just before each takePicture call and cleared when the picture callback ends, whether it
     * succeeds or fails, and again in onRestart. While it is set, further shutter taps and
     * camera-key presses are ignored.
     */
    private boolean isDealingPicture;
    private ImageView mIvTake;
    /**
     * Built in onCreate as dir + separator + fileName from the launching intent, so dir "/a" with
     * name "1.jpg" gives "/a/1.jpg". savePictureToFile writes there, and the preview screen and
     * the returned result both reuse it.
     */
    private String mImageFilePath;
    /**
     * Result extra key under which onActivityResult hands mImageFilePath back to the caller.
     */
    public static final String FILE_PATH = "filePath";

    private String mCurrFileName;
    private ImageView mIvExample;

    /**
     * Overload without an example image; it passes 0, which onCreate treats as no example.
     */
    public static void actionStart(Context context, String fileDir, String fileName, int requestCode) {
        actionStart(context, fileDir, fileName, 0, requestCode);
    }

    /**
     * The context is cast to Activity in order to start for a result, so it must be one.
     * exampleImgResId is put in the example ImageView only when it is non-zero.
     */
    public static void actionStart(Context context, String fileDir, String fileName, int exampleImgResId, int requestCode) {
        Intent intent = new Intent(context, TakePictureActivity.class);
        intent.putExtra("dir", fileDir);
        intent.putExtra("fileName", fileName);
        intent.putExtra("exampleResId", exampleImgResId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private ImageView mIvBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ne_take_picture);

        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
        mIvBack = (ImageView) findViewById(R.id.iv_take_picture_back);
        mIvFocus = (ImageView) findViewById(R.id.iv_take_picture_focus);
        mIvFlash = (ImageView) findViewById(R.id.iv_take_picture_flash);
        mIvExample = (ImageView) findViewById(R.id.iv_take_picture_example);
        mIvTake = (ImageView) findViewById(R.id.iv_take_picture_take);

        mIvBack.setOnClickListener(this);
        mIvFocus.setOnClickListener(this);
        mIvFlash.setOnClickListener(this);
        mIvTake.setOnClickListener(this);

        // The camera preview is built only from the permission callback, so no camera work happens
        // before then. The path fields set below are ready before any capture, since a capture
        // needs a later tap or key press.
        checkCameraPermission();

        //拍照路径
        mCurrFileName = getIntent().getStringExtra("fileName");
        mImageFilePath = getIntent().getStringExtra("dir") + File.separator + mCurrFileName;
        int exampleImgResId = getIntent().getIntExtra("exampleResId", 0);
        if (exampleImgResId != 0)
            mIvExample.setImageResource(exampleImgResId);
    }

    /**
     * Asks for CAMERA through the base class. The callback's superPermission runs initCameraView,
     * and a denial arrives in onPermissionsDenied, which closes the screen.
     */
    private void checkCameraPermission() {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                initCameraView();
            }
        }, R.string.permission_camera, Manifest.permission.CAMERA);
    }

    /**
     * Without the camera permission there is nothing to show, so the screen finishes once the base
     * class has handled the denial.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        finish();
    }

    /**
     * 初始化相机
     */
    private void initCameraView() {
        //预览界面
        SurfaceView surfaceView = new SurfaceView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(layoutParams);
        // Fills the container. The holder callback registered below drives the camera from open in
        // surfaceCreated to release in surfaceDestroyed.
        mFlContainer.addView(surfaceView);

        // The old Camera preview needs the push-buffers surface type on early Android versions;
        // later versions ignore this call.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 预览时保持屏幕常亮
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(this);
    }

    private void toShowPicture() {
        // Opens the preview with request code 1, the code onActivityResult checks for.
        PrePictureActivity.actionStart(this, mImageFilePath, 1);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onClick(View v) {

        if (v.getId() == R.id.iv_take_picture_back) {
            finish();
        } else if (v.getId() == R.id.iv_take_picture_flash) {
            // The view's selected state records whether the torch is on, so each tap toggles it.
            // The state flips even when the camera is null and the flash call then does nothing.
            if (v.isSelected()) {
                v.setSelected(false);
                turnOffFlash();
            } else {
                v.setSelected(true);
                turnOnFlash();
            }
        } else if (v.getId() == R.id.iv_take_picture_focus) {
            if (camera != null) {
                doAutoFocus();
            }
        } else if (v.getId() == R.id.iv_take_picture_take) {
            // Only the JPEG callback gets data, because the shutter and raw callbacks are passed
            // as null.
            if (camera != null && !isDealingPicture) {
                isDealingPicture = true;
                camera.takePicture(null, null, new MyPictureCallback());
            }
        }
    }

    /**
     * Torch mode keeps the light on during the preview, rather than firing only at capture.
     */
    public void turnOnFlash() {
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    public void turnOffFlash() {
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the capture guard on return from the preview screen so that another shot can be
        // taken.
        isDealingPicture = false;
    }

    /*
     * 将拍照得到的字节数据写入文件
     */
    public void savePictureToFile(byte[] data) throws IOException {

        // Overwrites any file already at mImageFilePath. The stream is closed in finally even when
        // write throws, and the IOException reaches the picture callback's catch.
        File file = new File(mImageFilePath);
        FileOutputStream outSteam = new FileOutputStream(file);
        try {
            outSteam.write(data);
        } finally {
            outSteam.close();
        }
    }

    /**
     * SurfaceHolder.Callback
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Starts a focus pass whenever the surface format or size changes.
        if (camera != null) {
            doAutoFocus();
        }
    }

    /**
     * SurfaceHolder.Callback
     *
     * @param holder
     */
    public void surfaceCreated(SurfaceHolder holder) {

        // initCamera has already started a preview without a display. The holder is attached here
        // and the preview started again so frames reach this surface. If opening failed, nothing
        // is shown.
        initCamera();
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(getPreviewDegree(this));
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SurfaceHolder.Callback
     *
     * @param holder
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview and releases the device when the surface goes away, such as on leaving
        // the screen, so the device is free again. The next surfaceCreated reopens it.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 初始化camera
     */
    private void initCamera() {
        // Camera.open() opens the first back-facing camera and throws RuntimeException when the
        // camera is unavailable or in use. The exception is only logged, and the null check below
        // then skips setup.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (camera == null) {
            return;
        }
        // Reads the parameters once into the shared field. Both size setters change that object,
        // and a single setParameters call applies all the changes.
        parameters = camera.getParameters();
        //设置预览和拍照的尺寸
        setPreviewSize();
        setPictureSize();
        parameters.setPictureFormat(PixelFormat.JPEG);
        parameters.setJpegQuality(100);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(getPreviewDegree(this));
        camera.startPreview();
        camera.cancelAutoFocus();
    }

    /**
     * 设置相机预览尺寸
     */
    private void setPreviewSize() {
        int width = 0;
        int height = 0;
        //CommonHasSize指的是在有几个以上的预览尺寸才进行宽高值的选择
        int CommonHASSize = 1;
        //获取所有支持的预览尺寸
        List<Camera.Size> PreviewSizeList = parameters.getSupportedPreviewSizes();
        // With more than one size, a size replaces the current pick only when both its width and
        // its height are at least as large. For the list 1280x720, 1920x1080, 1080x1920, the pick
        // starts at 1280x720, takes 1920x1080, then skips 1080x1920 because its width is smaller.
        // The pick therefore depends on the order of the list.
        if (PreviewSizeList.size() > CommonHASSize) {
            width = PreviewSizeList.get(0).width;
            height = PreviewSizeList.get(0).height;
            for (Camera.Size size : PreviewSizeList) {
                if (size.width >= width && size.height >= height) {
                    width = size.width;
                    height = size.height;
                }
            }
        }else {
            // With a single supported size, that size is used as it is.
            width = PreviewSizeList.get(0).width;
            height = PreviewSizeList.get(0).height;
        }
        LUtil.e("PreviewW = " + width + ",PreviewH = " + height);
        parameters.setPreviewSize(width, height);
    }

    /**
     * 设置相机拍照尺寸
     */
    private void setPictureSize() {
        int width = 0;
        int height = 0;
        int CommonHASSize = 1;
        List<Camera.Size> PictureSizeList = parameters.getSupportedPictureSizes();
        // Uses the same selection rule as setPreviewSize, applied to the supported picture sizes.
        if (PictureSizeList.size() > CommonHASSize) {
            // 从支持的尺寸列表中取宽高都最大的尺寸
            width = PictureSizeList.get(0).width;
            height = PictureSizeList.get(0).height;
            for (Camera.Size size : PictureSizeList) {
                if (size.width >= width && size.height >= height) {
                    width = size.width;
                    height = size.height;
                }
            }
        } else {
            width = PictureSizeList.get(0).width;
            height = PictureSizeList.get(0).height;
        }
        LUtil.e("PictureW = " + width + ",PictureH = " + height);
        parameters.setPictureSize(width, height);
    }

    /**
     * Sets FOCUS_MODE_AUTO and starts one focus pass. This is called from the focus button, from
     * screen taps and from surfaceChanged.
     */
    private void doAutoFocus() {
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                // The camera here is the callback argument, which shadows the field. On success it
                // cancels the pass and switches to continuous-picture focus, except on one device
                // model, which stays in auto mode. On failure the mode stays auto.
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                        if (Build.MODEL.equals("KORIDY H30")) {// 如果设备型号是这个
                            parameters = camera.getParameters();
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            camera.setParameters(parameters);
                        } else {
                            parameters = camera.getParameters();
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            camera.setParameters(parameters);
                        }

                    }
                }
            });
        }
    }

    /**
     * 键盘事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
                // Only the first event of a held camera key captures, because repeats have a
                // non-zero repeat count. The key is still passed on to super either way.
                if (camera != null && event.getRepeatCount() == 0 && !isDealingPicture) {
                    isDealingPicture = true;
                    camera.takePicture(null, null, new MyPictureCallback());
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * PictureCallback
     */
    private final class MyPictureCallback implements Camera.PictureCallback {

        /**
         * takePicture stops the preview, so it is restarted after saving, and then the preview
         * screen opens. Any exception, including a failed save, is logged, and only the guard is
         * reset so the user can shoot again.
         */
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                savePictureToFile(data);
                Toast.makeText(getApplicationContext(), R.string.photograph_success, Toast.LENGTH_SHORT).show();
                //让界面继续预览
                camera.startPreview();
                toShowPicture();
                isDealingPicture = false;
            } catch (Exception e) {
                e.printStackTrace();
                isDealingPicture = false;
            }
        }
    }

    /**
     * 根据屏幕方向计算相机预览角度
     */
    public static int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        // Maps the display rotation to a preview rotation. For example, a phone held upright
        // (ROTATION_0) gets 90 and ROTATION_270 gets 180. Any value outside the four cases returns
        // 0.
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    /**
     * 点击屏幕自动对焦
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that no child view consumes starts a focus pass, and the event is always
        // reported as handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            doAutoFocus();
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the preview opened with request 1 sends the path back, using
        // that same code. Any other result leaves this screen open for another shot.
        if (requestCode == 1 && resultCode == 100) {
            Intent intent = new Intent();
            intent.putExtra(FILE_PATH, mImageFilePath);
            setResult(100, intent);
            finish();
        }
    }
}
