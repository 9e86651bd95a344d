/*
 * Shows a popup that offers to take a photo, pick one from the gallery, or cancel, and each choice
 * dismisses the popup. Results come back to the host activity's onActivityResult under request
 * code 1 for the camera and 2 for the gallery. Taking a photo first goes through the activity's
 * camera permission check.
 */
package vellanix.ezcx.net.apublic.widget;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.ui.TackPictureActivity;
import vellanix.ezcx.net.apublic.utils.FileUtil;

/**
 * @类名 AvatarPopupWindow
 * @描述 头像修改pop
 */
public class AvatarPopupWindow<T extends PermissionActivity> extends CustomPopupWindow implements View.OnClickListener {

    private T mActivity;
    // 临时存储头像的文件名称
    private String mFileName;
    // 代表拍照的Activity的状态码
    private static final int TAKE_PHOTO = 1;
    // 代表从相册选择图片的Activity的状态码
    private static final int SELECT_FROM_ALBUM = 2;

    public AvatarPopupWindow(T activity) {
        // Defaults the photo file name to temp.jpg.
        this(activity, "temp.jpg");
    }

    public AvatarPopupWindow(T activity, String fileName) {
        super(activity);
        mActivity = activity;
        mFileName = fileName;
    }

    @Override
    public void show() {
        super.show();
        // Listeners are bound on each show, after super.show(), to the views of whatever content
        // view is current then.
        setOnClickListener();
    }

    private void setOnClickListener() {
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_select_from_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_take_photo) {
            takePhoto();
            // The camera or gallery screen is launched before dismissing, through the activity
            // rather than the popup.
            super.dismiss();
        } else if (v.getId() == R.id.tv_select_from_gallery) {
            selectFromGallery();
            super.dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            super.dismiss();
        }
    }

    public void setFileName(String name){
        // The name is read only when permission is granted, so a name set before tapping take
        // photo is the one used.
        mFileName = name;
    }

    /**
     * 拍照
     */
    // 拍照：Android6.0动态权限
    private void takePhoto() {
        // 验证相机权限
        mActivity.checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                // Runs only after the activity reports the camera permission as granted; the photo
                // goes under the default cache dir with mFileName.
                TackPictureActivity.actionStart(mActivity, FileUtil.getDefaultCacheDir(), mFileName, TAKE_PHOTO);
            }
        } ,R.string.permission_camera, Manifest.permission.CAMERA);
    }

    // 从相册选择图片
    private void selectFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Started from the activity, so the picked image arrives in its onActivityResult with code
        // 2.
        mActivity.startActivityForResult(intent, SELECT_FROM_ALBUM);
    }

}
