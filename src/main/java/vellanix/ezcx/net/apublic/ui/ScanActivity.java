/*
 * Full-screen barcode scanner built on the journeyapps CaptureManager and DecoratedBarcodeView.
 * onCreate ties the manager to the view and starts decoding, and the pause, resume, destroy and
 * save-state callbacks are passed on to the manager so camera handling follows the activity. A
 * preview callback estimates scene brightness from camera frames, throttled and averaged over the
 * last four readings, and logs it. onActivityResult decodes a QR code from an image returned under
 * request code 1, trying a file path first and then the Uri, and shows a toast when neither works.
 */
package vellanix.ezcx.net.apublic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.google.zxing.Result;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

import java.lang.reflect.Method;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UriUtil;

public class ScanActivity extends BaseActivity implements View.OnClickListener, PreviewCallback {

    private DecoratedBarcodeView dbvScanner;
    private CaptureManager captureManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scan;
    }
    public static final int REQUESTCODE =100;
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);

        dbvScanner = (DecoratedBarcodeView) findViewById(R.id.dbvScanner);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The manager must exist before initializeFromIntent, which reads scan options from the
        // launching intent and any saved state; decode() then starts scanning.
        captureManager = new CaptureManager(this, dbvScanner);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        // An empty status text hides the view's default prompt line.
        dbvScanner.setStatusText("");
    }
    /**
     * Reaches the CameraManager behind the CameraInstance by reflection, with setAccessible so the
     * call works even when getCameraManager is not public, and asks it for one preview frame
     * delivered to onPreview. Any exception is swallowed.
     */
    private void setPreviewLinsenter(CameraInstance cameraInstance) {
        Class cameraInstanceClass = cameraInstance.getClass();
        try {
            Method cameraManagerF = cameraInstanceClass.getDeclaredMethod("getCameraManager");
            cameraManagerF.setAccessible(true);
             final CameraManager mCameraManager = (CameraManager) cameraManagerF.invoke(cameraInstance);
            mCameraManager.requestPreviewFrame(this);
            // The runnable reposts itself on a new Handler every 500 ms, so onPreview keeps
            // getting a frame about twice a second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCameraManager.requestPreviewFrame(ScanActivity.this);
                    new Handler().postDelayed(this,500);
                }
            },500);
        } catch (Exception e) {


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // CaptureManager needs each lifecycle step to stop and restart the camera preview along
        // with the activity.
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the manager store its state so initializeFromIntent can restore it after
        // recreation.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees the key first; only keys it does not consume reach the default
        // handling.
        return dbvScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, so any click closes the screen.
        finish();
    }
    boolean isOpen = false;
    @Override
    public void onPreview(SourceData sourceData) {
        final byte[] bytes = sourceData.getData();
        long currentTime = System.currentTimeMillis();
        // Frames within waitScanTime (300 ms) of the last measured one are dropped; lastRecordTime
        // starts at construction, so early frames are skipped too.
        if(currentTime - lastRecordTime <waitScanTime){
            return;
        }
        lastRecordTime = currentTime;
        long total = sourceData.getDataWidth()*sourceData.getDataHeight();
        //YUV格式文件,Y表示亮度
        if(Math.abs(bytes.length-total*1.5f)<0.00001f){
            long sum = 0;
            int n = 10;
            // Every 10th luminance byte is sampled and masked to 0..255; at 640x480 that is 30720
            // samples, and dark is their mean.
            for (int i =0 ;i<total;i+=n) {

                sum += bytes[i] & 0xFF;
            }
            long dark = (long)(sum/(total/n));
           // The index is wrapped before use, so darkList works as a four-slot ring; it starts at
           // 255, so the average begins at full brightness and follows real readings after four
           // frames.
           darkList[darkIndex%=darkList.length]=dark;
            darkIndex++;

            long sumDark = 0;
            for (int i=0;i<darkList.length;i++) {
              sumDark+= darkList[i];
            }
            if(sumDark/darkList.length<darkValue){
            }else{
            }

            Log.e("ScanActivity","摄像头环境亮度为 ： "+dark);
            if(isFinishing())return;
        }
    }
    long lastRecordTime = System.currentTimeMillis();
    int waitScanTime = 300;
    int darkValue = 60;
    long[] darkList = {255,255,255,255};
    int darkIndex = 0;
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                Result objResult = null;
                try {
                    //1、通过地址解析
                    objResult = UriUtil.scanningImage(UriUtil.getPath(data.getData(), this));
                    // getText() throws when scanningImage returned null, which sends control to
                    // the Uri-based attempt.
                    objResult.getText();
                } catch (Exception e1) {
                    try {
                        //2、通过Uri解析
                         objResult = UriUtil.scanningImage(data.getData());
                        objResult.getText();
                    } catch (Exception e) {

                    }

                }finally {
                    // objResult is non-null only if one attempt decoded; its text is only logged,
                    // otherwise a toast says no QR code was recognised.
                    if (objResult != null) {
                        Log.e("----", objResult.getText());
                    } else {
                        ToastSingleUtil.showShort(this, "未识别出二维码");


                    }
                }
            }

        }
    }

}
