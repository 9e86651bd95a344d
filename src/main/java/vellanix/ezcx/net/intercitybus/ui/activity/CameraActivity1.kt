/*
 * Full-screen capture screen built on the legacy android.hardware.Camera API that returns an image
 * path to its caller. Once camera permission is granted, a SurfaceView is added to fl_container
 * and the sizes of the container and of iv are recorded after layout. When the surface is created,
 * the camera is opened and configured and a preview starts, and roughly every 300 ms a preview
 * frame's average brightness decides whether tvLight is shown. btnTake saves a JPEG cropped to
 * iv's area, tvPhoto picks a gallery image instead, and both finish with CameraActivityResultCode
 * and a "url" extra. The shared camera and parameters fields are cleared in surfaceDestroyed.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.aip.fp.utils.BitmapUtil

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.intercity_activity_camera.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.apublic.utils.FileUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.LUtil
import vellanix.ezcx.net.apublic.utils.PictureUtil
import vellanix.ezcx.net.apublic.utils.UriUtil
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.presenter.AddPassengerPresenter
import vellanix.ezcx.net.intercitybus.presenter.AddPassengerView

class CameraActivity1 : BaseActivity<AddPassengerView, AddPassengerPresenter>(),AddPassengerView, SurfaceHolder.Callback {

    //闪光灯是否打开
    var isLight = false

    var height: Int = 0
    var width: Int = 0
    var ivHeight: Int = 0
    var ivWidth: Int = 0
    var parameters: Camera.Parameters? = null
    var camera: Camera? = null
    /**
     * Ring of the last four brightness averages, seeded with 255; darkIndex is wrapped modulo its
     * size before each write.
     */
    internal var darkList = longArrayOf(255, 255, 255, 255)
    internal var darkIndex: Int = 0
    /**
     * Minimum milliseconds between two preview frames that are actually measured; frames arriving
     * sooner are skipped.
     */
    internal var waitScanTime = 300 //扫描的间隔时间
    internal var darkValue = 60//暗值
    internal var lastRecordTime: Long = System.currentTimeMillis()

    /**
     * Required by AddPassengerView; does nothing on this screen.
     */
    override fun add() {

    }

    override fun initPresenter(): AddPassengerPresenter {
        return AddPassengerPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_camera
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is set on the window before the base onCreate runs.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        super.initData()
        // Permission is checked asynchronously; the SurfaceView and the size listeners are only
        // set up in the grant callback, so camera stays null until then.
        checkCameraPermission()
        ivBack.setOnClickListener { finish() }
        btnTake.setOnClickListener {
            // The JPEG bytes arrive in this callback; the file is then written, optionally
            // cropped, and its path is returned.
            camera!!.takePicture(null, null, Camera.PictureCallback { bytes, camera ->
                val file = File(FileUtil.getDefaultCacheDir(), "1.jpg")
                if (file.exists()) file.delete()
                val fos = FileOutputStream(file)
                fos.write(bytes)
                fos.close()
                Log.e("---", width.toString() + " - " + height)
                Log.e("---", ivWidth.toString() + " - " + ivHeight)
                Log.e("---", DensityUtils.dpTopx(this, ivWidth).toString() + " - " + DensityUtils.dpTopx(this, ivHeight))
                // width and height stay 0 until the container's layout listener fires; in that
                // case the full uncropped JPEG is returned.
                if (width != 0 && height != 0) {
                    val bitmap = PictureUtil.rotateBitmap(PictureUtil.getSmallBitmap(file.absolutePath, width, height), 90)
                    // Crops an ivWidth by ivHeight window centred on the container. For example,
                    // with a 1080x1920 container and an 800x500 iv, the origin is (140, 710).
                    PictureUtil.saveBitmapFile(Bitmap.createBitmap(bitmap, width / 2 - ivWidth / 2, height / 2 - ivHeight / 2, ivWidth, ivHeight), file.absolutePath)
                }
                val intent = Intent()
                intent.putExtra("url", file.absolutePath)
                // The result uses code 100, not RESULT_OK, so callers must compare against
                // CameraActivityResultCode.
                setResult(CameraActivityResultCode, intent)
                finish()
            })
        }
        tvLight.setOnClickListener {
            if (isLight) {
                turnOffFlash()
                isLight = false
            } else {
                turnOnFlash()
                isLight = true
            }
        }
        tvPhoto.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, CameraActivityRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CameraActivityRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // When the picked Uri cannot be resolved to a file path, the image is decoded
                // through BitmapUtil with a 500x500 bound and re-saved to the cache file.
                // Otherwise the resolved path is returned as is.
                if (TextUtils.isEmpty(UriUtil.getPath(data.data, this))) {
                    val bitmap = BitmapUtil.decodeUri(BaseApplication.context, data.data, 500, 500)
                    val file = File(FileUtil.getDefaultCacheDir(), "1.jpg")
                    if (file.exists()) file.delete()
                    val bmpImage = PictureUtil.saveBitmapFile(bitmap, file.absolutePath)
                    val intent = Intent()
                    intent.putExtra("url", bmpImage.absolutePath)
                    setResult(CameraActivityResultCode, intent)
                    finish()
                } else {
                    val intent = Intent()
                    intent.putExtra("url", UriUtil.getPath(data.data, this))
                    setResult(CameraActivityResultCode, intent)
                    finish()
                }
            } else finish()
        }
    }

    private fun checkCameraPermission() {
        checkPermission(object : PermissionActivity.CheckPermListener {
            override fun superPermission() {
                initCameraView()
                initCameraSize()
            }
        }, R.string.permission_camera, Manifest.permission.CAMERA)
    }

    private fun initCameraView() {
        val surfaceView = SurfaceView(this)
        surfaceView.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        fl_container.addView(surfaceView)
        surfaceView.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        surfaceView.holder.setKeepScreenOn(true)
        surfaceView.holder.addCallback(this)
    }

    private fun initCameraSize() {
        // Each listener reads the measured pixel size once and then unregisters itself, so later
        // layouts do not change the crop sizes.
        fl_container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                width = fl_container.measuredWidth
                height = fl_container.measuredHeight
                fl_container.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        iv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ivWidth = iv.measuredWidth
                ivHeight = iv.measuredHeight
                iv.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun initCamera() {
        // The camera is opened only when none is held. surfaceDestroyed nulls it, so a recreated
        // surface opens the camera again.
        if (camera == null) camera = Camera.open()
        parameters = camera!!.parameters
        setPreviewSize()
        setPictureSize()
        parameters!!.setPictureFormat(ImageFormat.JPEG)
        parameters!!.setJpegQuality(100)
        camera!!.parameters = parameters
        camera!!.setDisplayOrientation(getPreviewDegree(this))
        camera!!.startPreview()
        camera!!.cancelAutoFocus()
        // The preview callback is registered after startPreview and is removed in surfaceDestroyed
        // before the camera is released.
        camera!!.setPreviewCallback(Camera.PreviewCallback { data, camera -> // 每waitScanTime毫秒扫描一次
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastRecordTime < waitScanTime) {
                return@PreviewCallback
            }
            lastRecordTime = currentTime
            val size = camera.parameters.previewSize.width * camera.parameters.previewSize.height
            // Frames are only analysed when their length is width*height*1.5, the NV21/YUV420
            // layout whose first width*height bytes are luminance. For example, at 640x480 the
            // size is 307200 and the data is 460800 bytes.
            if (Math.abs((data!!.size - size * 1.5f).toDouble()) < 0.00001f) {
                var sum: Long = 0
                var i = 0
                // Samples every tenth luminance byte, masked to 0..255. The division below uses
                // the matching sample count, e.g. 30720 at 640x480.
                while (i < size) {
                    sum += (data[i].toInt() and 0xFF).toLong()
                    i += 10
                }
                val cameraLight = sum / (size / 10)
                val len = darkList.size
                darkIndex %= len
                darkList[darkIndex] = cameraLight
                darkIndex++
                Log.e("ScanActivity", "摄像头环境亮度为 ： $cameraLight")
                if (!isFinishing) {
                    // The frame callback is not guaranteed to run on the UI thread, so the
                    // visibility change is posted to the main looper.
                    Handler(Looper.getMainLooper()).post(object : Runnable {
                        override fun run() {
                            // An average of 50 or less counts as dark and shows the flash toggle;
                            // anything brighter hides it.
                            if (cameraLight <= 50) {
                                findViewById<TextView>(R.id.tvLight).visibility = View.VISIBLE
                            } else {
                                findViewById<TextView>(R.id.tvLight).visibility = View.INVISIBLE
                            }
                        }
                    })
                }
            }
        })
    }

    private fun setPreviewSize() {
        val previewSizes = parameters!!.supportedPreviewSizes
        var width = 0
        var height = 0
        // Starting from the first entry, a size replaces the current pick only if both its width
        // and height are at least as large. With [1280x720, 640x480, 1920x1080] the result is
        // 1920x1080, but with [1920x1080, 1440x1440] it stays 1920x1080.
        if (previewSizes.size > 1) {
            width = previewSizes[0].width
            height = previewSizes[0].height
            for (size in previewSizes) {
                if (size.width >= width && size.height >= height) {
                    width = size.width
                    height = size.height
                }
            }
        } else {
            width = previewSizes[0].width
            height = previewSizes[0].height
        }
        LUtil.e("PreviewW = $width,PreviewH = $height")
        // Only the shared parameters object is changed here; initCamera applies it to the camera
        // afterwards.
        parameters!!.setPreviewSize(width, height)
    }

    private fun setPictureSize() {
        val pictureSizes = parameters!!.supportedPictureSizes
        var width = 0
        var height = 0
        // Uses the same dominance rule as setPreviewSize, applied to the supported JPEG sizes.
        if (pictureSizes.size > 1) {
            width = pictureSizes[0].width
            height = pictureSizes[0].height
            for (size in pictureSizes) {
                if (size.width >= width && size.height >= height) {
                    width = size.width
                    height = size.height
                }
            }
        } else {
            width = pictureSizes[0].width
            height = pictureSizes[0].height
        }
        LUtil.e("PictureW = $width,PictureH = $height")
        parameters!!.setPictureSize(width, height)
    }

    /**
     * Maps display rotation to preview rotation: 0→90, 180→270 and 270→180. ROTATION_90 falls
     * through to 0.
     */
    fun getPreviewDegree(activity: Activity): Int {
        val rotation = activity.windowManager.defaultDisplay.rotation
        var degree = 0
        when (rotation) {
            Surface.ROTATION_0 -> degree = 90
            Surface.ROTATION_180 -> degree = 270
            Surface.ROTATION_270 -> degree = 180
        }
        return degree
    }

    fun turnOffFlash() {
        // Fresh parameters are read from the camera and written back, replacing the shared field,
        // so the size and format settings made in initCamera are kept.
        parameters = camera!!.parameters
        parameters!!.flashMode = Camera.Parameters.FLASH_MODE_OFF
        camera!!.parameters = parameters
    }

    fun turnOnFlash() {
        if (camera != null) {
            parameters = camera!!.parameters
            // Torch mode keeps the light on continuously during preview, unlike a single flash at
            // capture.
            parameters!!.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            camera!!.parameters = parameters
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        if (camera != null) {
            // The callback is cleared first so no frame reaches a stopped or released camera, and
            // camera is nulled so later code and initCamera see it as gone.
            camera!!.setPreviewCallback(null)
            camera!!.stopPreview()
            camera!!.release()
            camera = null
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        // initCamera already starts the preview; the display holder is attached afterwards and the
        // preview is started again.
        initCamera()
        try {
            camera!!.setPreviewDisplay(holder)
            camera!!.setDisplayOrientation(getPreviewDegree(this))
            camera!!.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        @JvmField
        var CameraActivityResultCode = 100
        @JvmField
        var CameraActivityRequestCode = 101

        @JvmStatic
        fun actionStart(context: Context, requestCode: Int) {
            val intent = Intent(context, CameraActivity1::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // and no result can be delivered in that case.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } else {
                // A requestCode of -1 means the caller wants no result, so the screen is started
                // with startActivity.
                if (requestCode == -1)
                    context.startActivity(intent)
                else
                    context.startActivityForResult(intent, requestCode)
            }
        }
    }

}
