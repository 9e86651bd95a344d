/*
 * Scans QR codes through a DecoratedBarcodeView driven by a CaptureManager, whose pause, resume,
 * save and destroy calls follow the activity lifecycle. Alongside decoding, the camera's
 * CameraManager is fetched by reflection and asked for a preview frame every 500 ms. onPreview
 * averages the sampled luminance, stores it in the four-slot darkList and shows the torch button
 * when the reading is dark or the torch is on. A picked gallery image is decoded through UriUtil,
 * and isLight tracks the torch so onDestroy can turn it off.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.google.zxing.Result
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.SourceData
import com.journeyapps.barcodescanner.camera.CameraInstance
import com.journeyapps.barcodescanner.camera.CameraManager
import com.journeyapps.barcodescanner.camera.PreviewCallback
import kotlinx.android.synthetic.main.intercity_activity_scan.*
import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.UriUtil
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.presenter.ScanPresenter

/**
 * 扫描二维码界面
 */
class ScanActivity : BaseActivity<ScanActivity, ScanPresenter>(), PreviewCallback {
    override fun getLayoutResId(): Int {
        return 0
    }
    override fun initPresenter(): ScanPresenter {
        return ScanPresenter()
    }
    var captureManager: CaptureManager? = null
    var isLight: Boolean = false
    /**
     * The next write position in darkList, which is used as a four-slot ring buffer of brightness
     * averages.
     */
    internal var darkIndex = 0
    /**
     * Every slot starts at 255, so all four slots cannot hold dark readings until four new
     * averages have replaced them.
     */
    internal var darkList = longArrayOf(255, 255, 255, 255)
    internal var waitScanTime = 300
    internal var darkValue = 60
    internal var lastRecordTime = System.currentTimeMillis()
    /**
     * Constructed on the main thread, so the retry and the 500 ms frame loop run there. onDestroy
     * clears its queue.
     */
    private val previewHandler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen(this)
        setContentView(R.layout.intercity_activity_scan)
        val dbvScanner  = findViewById<DecoratedBarcodeView>(R.id.dbvScanner)
        captureManager = CaptureManager(this, dbvScanner)
        // The capture manager reads its settings from the launching intent and saved state before
        // decode starts scanning.
        captureManager!!.initializeFromIntent(intent, savedInstanceState)
        captureManager!!.decode()
        dbvScanner.setStatusText("")

        val barcodeView = dbvScanner.getBarcodeView()
        val cameraInstance = barcodeView.getCameraInstance()
        // The camera instance can still be null right after setup, so one retry is made after a
        // second. If it is still null then, brightness sampling never starts.
        if (cameraInstance != null) {
            setPreviewLinsenter(cameraInstance)
        } else {
            previewHandler.postDelayed(object : Runnable {
                override fun run() {
                    barcodeView.getCameraInstance()?.let { setPreviewLinsenter(it) }
                }
            }, 1000)
        }
        //选择照片
        tvPhoto.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, 1)
        }
        //手电筒
        tvLight.setOnClickListener {
            if(isLight) {
                dbvScanner.setTorchOff()
                isLight=false
            }else{
                dbvScanner.setTorchOn()
                isLight=true
            }
        }
    }
    override fun onPause() {
        super.onPause()
        captureManager!!.onPause()
    }
    override fun onResume() {
        super.onResume()
        captureManager!!.onResume()
    }
    override fun onDestroy() {
        // The torch is turned off and the handler queue is cleared before teardown, which stops
        // the repeating frame request.
        if (isLight) {
            findViewById<DecoratedBarcodeView>(R.id.dbvScanner).setTorchOff()
            isLight=false
        }
        previewHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        captureManager!!.onDestroy()
    }
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager!!.onSaveInstanceState(outState)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return (findViewById<DecoratedBarcodeView>(R.id.dbvScanner).onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event))
    }

    // 通过反射取得 CameraManager，每 500ms 请求一帧预览用于检测环境亮度
    private fun setPreviewLinsenter(mCameraInstance: CameraInstance) {
        val c = mCameraInstance.javaClass
        try {
            // getCameraManager is looked up and made accessible by reflection. Any failure falls
            // into the empty catch and leaves brightness sampling off.
            val method = c.getDeclaredMethod("getCameraManager")
            method.isAccessible = true
            val mCameraManager = method.invoke(mCameraInstance) as CameraManager
            mCameraManager.requestPreviewFrame(this)
            previewHandler.postDelayed(object : Runnable {
                override fun run() {
                    mCameraManager.requestPreviewFrame(this@ScanActivity)
                    // The runnable reposts itself, so a frame is requested every 500 ms until the
                    // handler queue is cleared.
                    previewHandler.postDelayed(this, 500)
                }
            }, 500)
        } catch (e: Exception) {
        }
    }

    override fun onPreview(sourceData: SourceData?) {
        if (sourceData == null) return
        val data = sourceData.data
        val currentTimeMillis = System.currentTimeMillis()
        // With waitScanTime at 300, a frame that arrives 200 ms after the last processed one is
        // dropped, and lastRecordTime stays unchanged.
        if (currentTimeMillis - lastRecordTime < waitScanTime) {
            return
        }
        lastRecordTime = currentTimeMillis
        val area = (sourceData.dataWidth * sourceData.dataHeight).toLong()
        // A YUV 4:2:0 frame holds a full luminance plane plus half that again for colour. A 640 by
        // 480 frame gives an area of 307200 and an expected size of 460800.
        if (Math.abs(data.size.toFloat() - area * 1.5f) < 0.00001f) {//判断摄像头数据的有效性
            var cameraLight = 0L
            // Only the luminance plane is read, sampling every tenth byte. Masking with 0xFF turns
            // each signed byte into 0 to 255.
            for (i in 0 until area.toInt() step 10){
                val brightness = data[i].toLong() and 0xFFL
                cameraLight+=brightness
            }
            // Dividing by area/10 averages the samples; for 307200 pixels that is 30720 sampled
            // bytes.
            cameraLight=cameraLight/(area/10)
            darkIndex %= darkList.size
            darkList[darkIndex] = cameraLight
            darkIndex++
            var isDark = true
            for (i in darkList.indices) {
                if (darkList[i] >= darkValue) {
                    isDark = false
                }
            }
            Log.e("ScanActivity", "摄像头环境亮度为 ： " + cameraLight)
            if (!isFinishing) {
               Handler(Looper.getMainLooper()).post()  {
                   //由于在子线程中配置findViewById
                    if (cameraLight <= 20 || isLight) {
                        // Visible when this reading is 20 or less, or while the torch is on.
                        // darkList is not used here.
                        findViewById<TextView>(R.id.tvLight).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvLight).visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                var result: Result? = null
                try {
                    try {
                        val photo_path = UriUtil.getPath(data.data, this)
                        result = UriUtil.scanningImage(photo_path)
                        // Dereferencing the result turns a null decode into an exception, which
                        // sends control to the Uri fallback.
                        result!!.text
                    } catch (e: Exception) {
                        // 按路径识别失败时，直接按 Uri 再试一次
                        val photo_path2 = data.data
                        // This second attempt decodes straight from the Uri. If it throws as well,
                        // the outer catch absorbs it.
                        result = UriUtil.scanningImage(photo_path2)
                        result!!.text
                    }
                } catch (e: Exception) {
                } finally {
                    // The finally block decides the outcome: a decoded result is only logged, and
                    // a null one shows a toast.
                    if (result != null) {
                        Log.e("----", result.text)
                    } else {
                        ToastSingleUtil.showShort(this@ScanActivity, "未识别出二维码")
                    }
                }
            }
        }
    }
}
