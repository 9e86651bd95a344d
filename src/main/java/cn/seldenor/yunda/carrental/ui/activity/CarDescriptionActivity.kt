/*
 * Lets the user edit a car's description and up to six images, then hands both back to the calling
 * screen. Image paths live in mImageList, which ends with an empty-string placeholder whenever
 * fewer than six images are present. The adapter shows that list in a three-column grid, and
 * tapping the placeholder opens the camera/album popup. onActivityResult compresses the chosen
 * file and inserts its path before the placeholder. Save strips the placeholder and returns the
 * text and paths with RESULT_OK.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.presenter.CarDescriptionPresenter
import cn.seldenor.yunda.carrental.ui.adapter.AddCarImageAdapter

import java.io.FileNotFoundException

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.FileUtil
import vellanix.ezcx.net.apublic.utils.LUtil
import vellanix.ezcx.net.apublic.utils.PictureUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.WindowUtil
import vellanix.ezcx.net.apublic.widget.PictureSelectPopupWindow

/**
 * 添加车辆说明
 */
class CarDescriptionActivity : BaseActivity<CarDescriptionActivity, CarDescriptionPresenter>() {

    //相册/相机选择框
    private var mSelectPopupWindow: PictureSelectPopupWindow? = null

    //车辆图片集合
    private val mImageList = ArrayList<String>()
    //车辆图片Adapter
    private var mAdapter: AddCarImageAdapter? = null
    //图片Bitmap集合, 需要保存以保证销毁时释放
    private val mBitmapsList = mutableListOf<Bitmap>()

    override fun initPresenter(): CarDescriptionPresenter {
        return CarDescriptionPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_car_description
    }

    /**
     * Prefills the editor with any passed description, with the cursor at the end. Seeds the image
     * list from the "imageList" extra, which is expected to hold an ArrayList<String>.
     */
    override fun initView() {
        super.initView()
        val description = intent.getStringExtra("description")
        if (!description.isNullOrEmpty()) {
            findViewById<EditText>(R.id.etCarDescription).run{
                setText(description)
                setSelection(text.length)
            }
        }

        val imageList = intent.getSerializableExtra("imageList") as ArrayList<String>
        mImageList.addAll(imageList)

        // The placeholder is added only below six images, so when six are passed in, no add slot
        // appears.
        if (mImageList.size < 6)
            mImageList.add("")

        findViewById<RecyclerView>(R.id.rvCarImg).layoutManager = GridLayoutManager(this, 3)
        mAdapter = AddCarImageAdapter(this, R.layout.carrental_item_add_car_image, mImageList)
        findViewById<RecyclerView>(R.id.rvCarImg).adapter = mAdapter
        mAdapter!!.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                // Only the trailing empty placeholder reacts: with 2 images plus placeholder, size
                // is 3 and only position 2 opens the picker. Taps on real images do nothing.
                if (mImageList.size <= 6 && position == mImageList.size - 1 && mImageList[position].isEmpty()) {
                    showPictureSelectWindow()
                }
            }

            // Long presses are consumed without any action.
            override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                return true
            }
        })

        findViewById<TextView>(R.id.tvSave).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val etCarDescription = findViewById<EditText>(R.id.etCarDescription).text
                if (etCarDescription.isNullOrEmpty()) {
                    ToastSingleUtil.showShort(applicationContext,
                            getString(R.string.carrental_please_input_car_description))
                    return
                } else if (mImageList.size == 1) {
                    ToastSingleUtil.showShort(applicationContext,
                            getString(R.string.carrental_please_upload_car_image))
                    return
                }
                val intent = Intent()
                intent.putExtra("description", findViewById<EditText>(R.id.etCarDescription).text.toString())
                //删除占位图
                if (mImageList[mImageList.lastIndex].isEmpty()) mImageList.removeAt(mImageList.lastIndex)
                // The list now holds only real paths and is sent as a Serializable ArrayList, the
                // same form initView reads back.
                intent.putExtra("imageList", mImageList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    /**
     * 展示图片选择窗口
     */
    private fun showPictureSelectWindow() {
        WindowUtil.hideSoftInput(this)
        // The popup is built once and reused. 2004 and 2005 are the request codes onActivityResult
        // matches for camera and album results.
        if (mSelectPopupWindow == null) {
            mSelectPopupWindow = PictureSelectPopupWindow(this@CarDescriptionActivity,
                    2004, 2005)
        }
        // Each show gets a new timestamp file name, so a new capture does not reuse an earlier
        // file name.
        mSelectPopupWindow!!.setFileName(System.currentTimeMillis().toString() + ".jpg")
        mSelectPopupWindow!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data intent is ignored for both codes. Camera results carry their path in the
        // "filePath" extra, while album results need RESULT_OK and a content URI.
        if (data != null) {
            when (requestCode) {
                //拍照
                2004 -> {
                    val filePath = data.getStringExtra("filePath")
                    compressAndSetValue(filePath)
                }
                //相册
                2005 -> if (resultCode == Activity.RESULT_OK && data.data != null) {
                    val uri = data.data
                    try {
                        // Copies the picked content into a timestamp-named .jpg in the default
                        // cache dir so compression works on a local path. If the URI cannot be
                        // opened, FileNotFoundException is printed and no image is added.
                        val filePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(),
                                System.currentTimeMillis().toString() + ".jpg", contentResolver.openInputStream(uri!!))
                        compressAndSetValue(filePath)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }

                }
                else -> {
                }
            }
        }
    }

    /**
     * 压缩并设置图片
     */
    private fun compressAndSetValue(path: String) {
        // Gets a bitmap bounded by 720 and 1280 and writes it back over the same path as JPEG
        // quality 90, so the stored path refers to the compressed file.
        val scanImgBitmap = PictureUtil.getSmallBitmap(path, 720, 1280)
        PictureUtil.saveBitmap(scanImgBitmap, 90, path, Bitmap.CompressFormat.JPEG)
        LUtil.e(path)
        // Inserts before the last slot: [a, b, ""] becomes [a, b, c, ""]. When this makes seven
        // entries, the trailing placeholder is dropped, leaving six images and no add slot.
        mImageList.add(mImageList.size - 1, path)
        if (mImageList.size > 6)
            mImageList.removeAt(mImageList.size - 1)
        mAdapter!!.notifyDataSetChanged()
        // Each compressed bitmap is kept so onDestroy can recycle it.
        mBitmapsList.add(scanImgBitmap)
    }

    override fun onDestroy() {
        // Recycles every kept bitmap before the superclass teardown runs.
        for (i in mBitmapsList.indices)
            mBitmapsList[i].recycle()
        super.onDestroy()
    }
}
