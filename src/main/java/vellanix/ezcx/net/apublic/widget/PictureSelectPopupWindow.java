package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.ui.TackPictureActivity;
import vellanix.ezcx.net.apublic.utils.FileUtil;

/**
 * Bottom sheet to take a photo or pick one from the gallery. The photo comes back to the
 * activity's onActivityResult under the take-photo request code (its path as "filePath"), a
 * picked image under the gallery code (its uri as the data).
 */
public class PictureSelectPopupWindow extends CustomPopupWindow implements View.OnClickListener {
    private final int mTakePhotoRequestCode;
    private final int mGalleryRequestCode;
    private String mFileName = System.currentTimeMillis() + ".jpg";

    public PictureSelectPopupWindow(Activity activity, int requestCodeFromTakePhoto, int requestCodeFromGallery) {
        super(activity);
        mTakePhotoRequestCode = requestCodeFromTakePhoto;
        mGalleryRequestCode = requestCodeFromGallery;
        setPopLayoutId(R.layout.popup_personal_avatar);
        create();
        getContentView().findViewById(R.id.tv_take_photo).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_select_from_gallery).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /** The name of the next photo's file, in the cache directory. */
    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_take_photo) {
            TackPictureActivity.actionStart(context, FileUtil.getDefaultCacheDir(), mFileName, mTakePhotoRequestCode);
        } else if (v.getId() == R.id.tv_select_from_gallery) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            context.startActivityForResult(intent, mGalleryRequestCode);
        }
    }
}
