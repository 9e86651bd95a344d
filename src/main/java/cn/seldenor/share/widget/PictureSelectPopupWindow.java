/*
 * Offers a bottom popup with three choices: take photo, choose from gallery, or cancel. Every
 * choice first notifies the optional OptionsOnClickListener, then dismisses, and then launches the
 * matching action. Take photo passes the default cache directory, mFileName, mExampleResId and the
 * take-photo request code to TackPictureActivity.actionStart. Gallery starts an image pick for the
 * host Activity's onActivityResult under the gallery request code. The file name and example image
 * are read only when take photo is tapped, so setting them any time before that tap takes effect.
 */
package cn.seldenor.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.ui.TackPictureActivity;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class PictureSelectPopupWindow extends CustomPopupWindow implements View.OnClickListener {


    private String mFileName;
    private int mExampleResId;
    private int mTakePhotoRequestCode, mGalleryRequestCode;
    /**
     * Optional; null means taps only dismiss and launch, with no callback.
     */
    private OptionsOnClickListener mListener;

    private Activity mActivity;


    public PictureSelectPopupWindow(Activity activity, int takePhotoRequestCode, int galleryRequestCode) {
        // The default name is the current epoch milliseconds plus ".jpg", e.g. 1700000000000.jpg,
        // so two windows built in the same millisecond share a name.
        this(activity, Long.toString(System.currentTimeMillis()) + ".jpg", takePhotoRequestCode, galleryRequestCode);
    }

    public PictureSelectPopupWindow(Activity activity, String fileName, int takePhotoRequestCode, int galleryRequestCode) {
        super(activity);

        mActivity = activity;

        mFileName = fileName;
        mTakePhotoRequestCode = takePhotoRequestCode;
        mGalleryRequestCode = galleryRequestCode;
        setPopLayoutId(R.layout.share_app__popup_img_select);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopBackgroundAlpha(0.5f);
        create();
        setOnClickListener();
    }


    private void setOnClickListener() {
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_select_from_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // R.id values are not constants in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.tv_take_photo) {
            if (mListener != null) {
                // The listener runs before dismiss and launch, so it sees the popup still showing.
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
     * Hides the gallery choice with GONE; nothing here shows it again.
     */
    public void setOnlyTakePhoto() {
        getContentView().findViewById(R.id.tv_select_from_gallery).setVisibility(View.GONE);
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /**
     * Stays 0 unless set, and is passed unchanged to TackPictureActivity.
     */
    public void setExampleResId(int exampleResId) {
        mExampleResId = exampleResId;
    }

    private void takePhoto() {
        TackPictureActivity.actionStart(mActivity, FileUtil.getDefaultCacheDir(), mFileName, mExampleResId, mTakePhotoRequestCode);
    }

    private void selectFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // The picked image comes back to mActivity.onActivityResult under mGalleryRequestCode.
        mActivity.startActivityForResult(intent, mGalleryRequestCode);
    }


    public void setOptionsOnClickListener(OptionsOnClickListener listener) {
        mListener = listener;
    }

    public interface OptionsOnClickListener {
        void onTackPicture();

        void onFromGallery();

        void onCancel();
    }


}
