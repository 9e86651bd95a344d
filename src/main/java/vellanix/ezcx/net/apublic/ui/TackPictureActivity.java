/*
 * Full-screen camera capture that writes one JPEG to a path given by the caller and returns that
 * path. Once camera permission is granted, a SurfaceView is added. Its surfaceCreated callback
 * opens and configures the camera and starts preview, and surfaceDestroyed releases it. The
 * shutter button or the hardware camera key takes a picture; the callback saves it and opens a
 * preview screen, and when that screen answers with result 100 the path is returned under
 * FILE_PATH with result 100. isDealingPicture is shared by both capture paths so that only one
 * capture runs at a time, and denying permission finishes the screen.
 */
package vellanix.ezcx.net.apublic.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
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

import vellanix.ezcx.net.apublic.R;

import ezcx.seldenor.thirdlibrary.permissionlib.EasyPermissions;
import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import vellanix.ezcx.net.apublic.utils.LUtil;

public class TackPictureActivity extends PermissionActivity implements SurfaceHolder.Callback, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private FrameLayout mFlContainer;
    private ImageView mIvBack;
    private ImageView mIvFocus;
    private ImageView mIvFlash;
    private ImageView mIvExample;
    private ImageView mIvTake;
    /**
     * Result extra key that holds the saved image path.
     */
    public static final String FILE_PATH = "filePath";
    private String mImageFilePath;
    private Camera camera;
    private Camera.Parameters parameters = null;
    private String mCurrFileName;
    /**
     * Set when a capture starts and cleared when the callback finishes or fails, or in onRestart;
     * while it is set, shutter taps and key presses are ignored.
     */
    private boolean isDealingPicture;


    public static void actionStart(Context context, String dir, String fileName, int requestCode) {
        actionStart(context, dir, fileName, 0, requestCode);
    }

    /**
     * The context is cast to Activity to start for result, so it must be an Activity. An exampleId
     * of 0 means no sample image, and the shorter overload passes 0.
     */
    public static void actionStart(Context context, String dir, String fileName, int exampleId, int requestCode) {
        Intent intent = new Intent(context, TackPictureActivity.class);
        intent.putExtra("dir", dir);
        intent.putExtra("fileName", fileName);
        intent.putExtra("exampleResId", exampleId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView, so the window is
        // created without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_app_activity_take_picture);
        mFlContainer = findViewById(R.id.fl_container);
        mIvBack = findViewById(R.id.iv_take_picture_back);
        mIvFocus = findViewById(R.id.iv_take_picture_focus);
        mIvFlash = findViewById(R.id.iv_take_picture_flash);
        mIvExample = findViewById(R.id.iv_take_picture_example);
        mIvTake = findViewById(R.id.iv_take_picture_take);
        mIvBack.setOnClickListener(this);
        mIvFocus.setOnClickListener(this);
        mIvFlash.setOnClickListener(this);
        mIvTake.setOnClickListener(this);
        // The permission check only adds the SurfaceView, and the camera opens later in
        // surfaceCreated, so the path fields set below are ready before any capture.
        checkCameraPermission();
        mCurrFileName = getIntent().getStringExtra("fileName");
        // The target file is dir plus separator plus fileName; for example, dir "/x/pics" and name
        // "a.jpg" give "/x/pics/a.jpg".
        mImageFilePath = getIntent().getStringExtra("dir") + File.separator + mCurrFileName;
        int srcResId = getIntent().getIntExtra("exampleResId", 0);
        if (srcResId != 0) {
            mIvExample.setImageResource(srcResId);
        }
    }

    private void checkCameraPermission() {
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                initCameraView();
            }
        }, R.string.permission_camera, Manifest.permission.CAMERA);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        finish();
    }

    private void initCameraView() {
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFlContainer.addView(surfaceView);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setKeepScreenOn(true);
        // Registering this activity as the holder callback is what opens the camera, because
        // surfaceCreated runs once the surface exists.
        surfaceView.getHolder().addCallback(this);
    }

    private void toShowPicture() {
        // Request code 1 is matched in onActivityResult to return the path.
        PrePictureActivity.actionStart(this, mImageFilePath, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_take_picture_back) {
            finish();
        } else if (v.getId() == R.id.iv_take_picture_flash) {
            // The button's selected state mirrors the torch, where selected means torch on, so
            // each tap flips both together.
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
            if (camera != null && !isDealingPicture) {
                // The flag is set before takePicture, so a second tap that comes before the
                // callback does nothing.
                isDealingPicture = true;
                camera.takePicture(null, null, new MyPictureCallback());
            }
        }
    }

    public void turnOnFlash() {
        if (camera != null) {
            parameters = camera.getParameters();
            // Torch mode keeps the light on continuously during preview, not only at the moment of
            // capture.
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
        // Returning from the preview screen clears the flag so that another picture can be taken.
        isDealingPicture = false;
    }

    public void savePictureToFile(byte[] data) throws IOException {
        File file = new File(mImageFilePath);
        // Opening the stream creates or truncates the file, so a retake overwrites the earlier
        // picture; the stream is closed even if write throws.
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            outputStream.write(data);
        } finally {
            outputStream.close();
        }
    }

    private final class MyPictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                savePictureToFile(data);
                Toast.makeText(getApplicationContext(), R.string.photograph_success, Toast.LENGTH_SHORT).show();
                // Preview stops after takePicture, so it is restarted before moving to the preview
                // screen. On any exception the flag is still cleared so the user can try again.
                camera.startPreview();
                toShowPicture();
                isDealingPicture = false;
            } catch (Exception e) {
                e.printStackTrace();
                isDealingPicture = false;
            }

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            doAutoFocus();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            initCamera();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(getPreviewDegree(this));
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing and nulling the camera frees it for other apps, and it lets the next
        // surfaceCreated open it again through initCamera.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void initCamera() {
        // An existing camera is reused; otherwise Camera.open() opens the first back-facing
        // camera.
        if (camera == null) {
            camera = Camera.open();//开启相机
        }
        parameters = camera.getParameters();
        setPreviewSize();
        setPictureSize();
        // Pictures come back as JPEG at quality 100, and these are the bytes MyPictureCallback
        // writes straight to the file.
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(getPreviewDegree(this));
        camera.startPreview();
        camera.cancelAutoFocus();
    }

    private void setPreviewSize() {
        List<Camera.Size> list = parameters.getSupportedPreviewSizes();
        int w, h;
        // 选取支持的最大分辨率
        if (list.size() > 1) {
            w = list.get(0).width;
            h = list.get(0).height;
            for (Camera.Size size : list) {
                // Starting from the first entry, a size replaces the current pick only if it is at
                // least as large in both width and height. For example, 640x480, 1920x1080,
                // 1280x720 ends at 1920x1080, but 1280x720 followed by 1080x1080 stays at 1280x720
                // because the second size is narrower.
                if (size.width >= w && size.height >= h) {
                    w = size.width;
                    h = size.height;
                }
            }
        } else {
            w = list.get(0).width;
            h = list.get(0).height;
        }
        LUtil.e("PreviewW = " + w + ",PreviewH = " + h);
        parameters.setPreviewSize(w, h);
    }

    private void setPictureSize() {
        List<Camera.Size> list = parameters.getSupportedPictureSizes();
        int w, h;
        // 选取支持的最大分辨率
        if (list.size() > 1) {
            w = list.get(0).width;
            h = list.get(0).height;
            for (Camera.Size size : list) {
                // Same selection rule as setPreviewSize, applied here to the supported picture
                // sizes.
                if (size.width >= w && size.height >= h) {
                    w = size.width;
                    h = size.height;
                }
            }
        } else {
            w = list.get(0).width;
            h = list.get(0).height;
        }
        LUtil.e("PictureW = " + w + ",PictureH = " + h);
        parameters.setPictureSize(w, h);
    }

    private void doAutoFocus() {
        if (camera != null) {
            parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            // Focus runs once in auto mode. On success it switches to continuous-picture focus,
            // except on one device model matched by Build.MODEL, which is set back to auto mode
            // instead. A failed focus leaves the mode as auto.
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                        if (!Build.MODEL.equals("KORIDY H30")) {
                            parameters = camera.getParameters();
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            camera.setParameters(parameters);

                        } else {
                            parameters = camera.getParameters();
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            camera.setParameters(parameters);

                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
                // A repeat count of 0 fires only on the first key-down, so holding the key takes a
                // single picture; the event still goes on to super afterwards.
                if (camera != null && event.getRepeatCount() == 0 && !isDealingPicture) {
                    isDealingPicture = true;
                    camera.takePicture(null, null, new MyPictureCallback());
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提供一个静态方法，用于根据手机方向获得相机预览画面旋转的角度
     */
    public static int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Maps display rotation to preview rotation: 0 becomes 90, 90 becomes 0, 180 becomes 270,
        // and 270 becomes 180. For example, ROTATION_0 yields 90, and any unmatched value keeps
        // the default 0. Both initCamera and surfaceCreated use it.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down anywhere that no child view handles refocuses the camera, and returning
        // true consumes the rest of the gesture.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            doAutoFocus();
            break;

        default:
            break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from the preview screen with result 100 counts as confirmation; any
        // other answer keeps this screen open for a retake.
        if (requestCode == 1 && resultCode == 100) {
            Intent intent = new Intent();
            intent.putExtra(FILE_PATH, mImageFilePath);
            setResult(100, intent);
            finish();
        }
    }
}
