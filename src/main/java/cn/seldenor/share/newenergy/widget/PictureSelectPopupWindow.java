/*
 * Offers take photo, pick from gallery and cancel in a dimmed bottom popup, and starts the
 * matching screen for a result on the given Activity. On each tap the optional
 * OptionsOnClickListener is told first, then the window dismisses, then the camera or gallery
 * screen starts. Gallery results return to the Activity's onActivityResult with the gallery
 * request code. The photo is saved under mFileName in the default cache directory, and the
 * listener never receives the picture.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.ui.TackPictureActivity;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class PictureSelectPopupWindow extends CustomPopupWindow
        implements View.OnClickListener {

    private int mTakePhotoRequestCode;
    private int mGalleryRequestCode;
    /**
     * Fixed at construction unless setFileName replaces it before the next photo.
     */
    private String mFileName;
    private int mExampleResId;
    private OptionsOnClickListener mListener;

    private Activity mActivity;

    public PictureSelectPopupWindow(Activity activity,
                                    int requestCodeFromTakePhoto,
                                    int requestCodeFromGallery) {
        // The default name is the current epoch millisecond count plus ".jpg", worked out once per
        // window, so two photos from the same window share one name.
        this(activity,
                Long.toString(System.currentTimeMillis()).concat(".jpg"),
                requestCodeFromTakePhoto,
                requestCodeFromGallery);
    }

    public PictureSelectPopupWindow(Activity activity,
                                    String fileName,
                                    int requestCodeFromTakePhoto,
                                    int requestCodeFromGallery) {
        super(activity);
        mActivity = activity;
        mFileName = fileName;
        mTakePhotoRequestCode = requestCodeFromTakePhoto;
        mGalleryRequestCode = requestCodeFromGallery;
        setPopLayoutId(R.layout.ne_popup_img_select);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setPopBackgroundAlpha(0.5f);
        create();
        setOnClickListener();
    }

    private void setOnClickListener() {
        View contentView = getContentView();

        contentView.findViewById(R.id.tv_take_photo)
                .setOnClickListener(this);

        contentView.findViewById(R.id.tv_select_from_gallery)
                .setOnClickListener(this);

        contentView.findViewById(R.id.tv_cancle)
                .setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener runs while the window is still open and before any screen starts.
        if (id == R.id.tv_take_photo) {
            if (mListener != null) {
                mListener.onTackPicture();
            }
            super.dismiss();
            takePhoto();
        } else if (id == R.id.tv_select_from_gallery) {
            if (mListener != null) {
                mListener.onFromGallery();
            }
            super.dismiss();
            selectFromGallery();
        } else if (id == R.id.tv_cancle) {
            if (mListener != null) {
                mListener.onCancel();
            }
            super.dismiss();
        }
    }

    /**
     * 仅仅在只允许拍照的时候使用
     */
    public void setOnlyTakePhoto() {
        // Hidden with GONE, so the entry cannot be tapped although its click handler stays
        // attached.
        getContentView().findViewById(R.id.tv_select_from_gallery)
                .setVisibility(View.GONE);
    }

    /**
     * Affects only takePhoto calls made after this; a photo already started keeps its old name.
     */
    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * Passed to TackPictureActivity; it stays 0 if never set.
     */
    public void setExampleResId(int resId) {
        mExampleResId = resId;
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Every argument is read at click time, so the latest file name and example id set on this
        // window are the ones used.
        TackPictureActivity.actionStart(mActivity,
                FileUtil.getDefaultCacheDir(),
                mFileName,
                mExampleResId,
                mTakePhotoRequestCode);
    }

    /**
     * 相册中选择
     */
    private void selectFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets the image MIME filter together with the URI; setting the type alone
        // would clear the data the constructor set.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");

        // The result arrives in mActivity's onActivityResult with this code, so it must differ
        // from the photo request code if the Activity is to tell them apart.
        mActivity.startActivityForResult(intent, mGalleryRequestCode);
    }

    public void setOptionsOnClickListener(OptionsOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Each callback fires before dismissal and before any screen starts.
     */
    public interface OptionsOnClickListener {
        void onTackPicture();

        void onFromGallery();

        void onCancel();
    }
}
