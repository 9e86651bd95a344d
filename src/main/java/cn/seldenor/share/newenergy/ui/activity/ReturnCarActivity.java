/*
 * Collects what is needed to return a rented car and submits it: a parking floor picked from a
 * wheel picker, two photos of the parking spot and an optional remark, sent with the order id to
 * ReturnCarPresenter. Tapping a photo slot records the slot in mCurrentType and opens a photo
 * popup. The image comes back through onActivityResult, is compressed in place and shown in that
 * slot, and its path is kept for upload. Commit checks the floor, the front photo and the
 * surrounding photo in that order and stops at the first one missing. On success the cached user
 * is updated, RESULT_OK is set and the activity stack is trimmed, and the stored bitmaps are
 * recycled in onDestroy.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.presenter.ReturnCarPresenter;
import cn.seldenor.share.newenergy.widget.PictureSelectPopupWindow;

import com.quaralix.bailiangclient.pickerView.OptionsPickerView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class ReturnCarActivity extends BaseActivity<ReturnCarActivity, ReturnCarPresenter> implements View.OnClickListener {


    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_PARKING_ADDRESS = "parkingAddress";

    /**
     * Request codes handed to PictureSelectPopupWindow and matched again in onActivityResult to
     * tell a camera result from an album result.
     */
    private static final int TAKE_PHOTO = 0X01;
    private static final int SELECT_FROM_ALBUM = 0X02;
    private HeadLayout mHlHead;
    private TextView mTvParkingFloor;
    private TextView mTvLocationAddress;
    private EditText mEtParkingRemark;
    private ImageView mIvEnvironmentFace;
    private ImageView mIvEnvironmentBeyond;
    private TextView mTvReturnCar;
    private PictureSelectPopupWindow mSelectPopupWindow;
    /**
     * Photo slot being filled: 1 for the front photo, 2 for the surrounding photo. It is set
     * before the popup opens and read when the image returns, so only the slot tapped last
     * receives the image.
     */
    private int mCurrentType;
    /**
     * Every bitmap produced by compressAndSetValue, kept so onDestroy can recycle them. Replacing
     * a photo adds a new entry, and the earlier bitmap stays here until then.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    private OptionsPickerView mFloorSelectWindow;
    private List<String> mFloorList;
    /**
     * Paths of the compressed photo files. A null or empty value means that photo is still
     * missing, and returnCar refuses to commit.
     */
    private String mEnvironmentFaceImgPath;
    private String mEnvironmentBeyondImgPath;
    private String mParkingRemarkStr;
    /**
     * Starts this screen for a result. The context is cast to Activity, so it must be one, and the
     * caller receives RESULT_OK after a successful return.
     */
    public static void actionStart(Context context, int orderId, String parkingAddress, int requestCode) {
        Intent intent = new Intent(context, ReturnCarActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_PARKING_ADDRESS,parkingAddress);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private int mOrderId;
    private String mParkingFloorStr;
    @Override
    protected ReturnCarPresenter initPresenter() {
        return new ReturnCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_return_car;
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = findViewById(R.id.hl_head);
        mTvParkingFloor = findViewById(R.id.tv_floor);
        mTvLocationAddress = findViewById(R.id.tv_location);
        mEtParkingRemark = findViewById(R.id.et_parking_remark);
        mIvEnvironmentFace = findViewById(R.id.iv_environment_face);
        mIvEnvironmentBeyond = findViewById(R.id.iv_environment_beyond);
        mTvReturnCar = findViewById(R.id.tv_commit);
        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
               WebActivity.actionStart(ReturnCarActivity.this,getString(R.string.return_car_question),"https://app.example/api/content/app/page?id=33");
            }
        });
        mTvParkingFloor.setOnClickListener(this);
        mIvEnvironmentFace.setOnClickListener(this);
        mIvEnvironmentBeyond.setOnClickListener(this);
        mTvReturnCar.setOnClickListener(this);
        mEtParkingRemark.clearFocus();
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing order id falls back to 0, which is passed unchanged to the presenter on
        // commit.
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID,0);
        String parkingAddress = getIntent().getStringExtra(PARAM_PARKING_ADDRESS);
        mTvLocationAddress.setText(parkingAddress);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_floor) {
            showParkingFloorSelectWindow();
        } else if (id == R.id.tv_commit) {
            returnCar();
        } else if (id == R.id.iv_environment_face) {
            showPictureSelectWindow(1);
        } else if (id == R.id.iv_environment_beyond) {
            showPictureSelectWindow(2);
        }
    }

    /**
     * 显示楼层选择窗
     */
    private void showParkingFloorSelectWindow() {
        // The picker and its floor list are built once from the floor string array and reused on
        // later taps. The selected index options1 indexes that same list.
        if (mFloorSelectWindow == null){
            mFloorSelectWindow = new OptionsPickerView(this);
            mFloorList = new ArrayList<>();
            mFloorList.addAll(Arrays.asList(getResources().getStringArray(R.array.floor)));
            mFloorSelectWindow.setPicker((ArrayList)mFloorList);
            mFloorSelectWindow.setCyclic(false);
            mFloorSelectWindow.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    changeParkingFloorView(mFloorList.get(options1));
                }
            });
        }
        mFloorSelectWindow.show();
    }

    private void changeParkingFloorView(String parkingFloorStr) {
        mTvParkingFloor.setText(parkingFloorStr);
    }

    /**
     * 还车成功
     */
    public void onReturnCarSuccess(){
        // Reads the cached user under the key "user", sets its shared order state to 2 and writes
        // it back, so later reads of that cache see the new state.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        user.setShared_order_state(2);
        SPUtils.putBean(getApplicationContext(),"user",user);
        ToastSingleUtil.showShort(getApplicationContext(),getString(R.string.return_car_success));
        setResult(RESULT_OK);
        // The result is set before the car-use screen and this screen are removed through
        // ActivityController.
        ActivityController.removeActivity(ToUseCarActivity.class.getName(), ReturnCarActivity.class.getName());
    }

    private void returnCar() {
        // The floor is taken from the label text, so it stays empty until a floor has been picked.
        mParkingFloorStr = mTvParkingFloor.getText().toString();
        if (TextUtils.isEmpty(mParkingFloorStr)){
            ToastSingleUtil.showShort(getApplicationContext(),getString(R.string.please_select_the_parking_floor));
            return;
        }
        if (TextUtils.isEmpty(mEnvironmentFaceImgPath)){
            ToastSingleUtil.showShort(getApplicationContext(),getString(R.string.upload_face_photo));
            return;
        }

        if (TextUtils.isEmpty(mEnvironmentBeyondImgPath)){
            ToastSingleUtil.showShort(getApplicationContext(),getString(R.string.upload_around_photo));
            return;
        }

        // The remark is optional, and an empty string is passed on as is.
        mParkingRemarkStr = mEtParkingRemark.getText().toString();

        mPresenter.returnCar(mOrderId, mEnvironmentFaceImgPath, mEnvironmentBeyondImgPath, mParkingFloorStr, mParkingRemarkStr);

    }

    /**
     * 显示图片选择窗
     */
    private void showPictureSelectWindow(int requestCode) {
        // Remembers which slot was tapped so the returning image lands there. The popup is created
        // once and limited to taking photos. Each showing gets a fresh file name built from the
        // current time in milliseconds plus .jpg, so a new capture does not overwrite an earlier
        // one.
        mCurrentType = requestCode;
        if (mSelectPopupWindow == null){
            mSelectPopupWindow = new PictureSelectPopupWindow(this, TAKE_PHOTO, SELECT_FROM_ALBUM);
            mSelectPopupWindow.setOnlyTakePhoto();
        }
        mSelectPopupWindow.setFileName(Long.toString(System.currentTimeMillis()).concat(".jpg"));
        mSelectPopupWindow.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored, so a cancelled pick leaves the slot unchanged.
        if (data != null){
            if (requestCode == SELECT_FROM_ALBUM){
                if (resultCode == RESULT_OK && data.getData() != null){
                    Uri uri = data.getData();
                    // The album image is copied from its content Uri into the default cache
                    // directory under a timestamp name, and that copy is compressed, so the album
                    // original is left untouched. If the Uri cannot be opened, the stack trace is
                    // printed and no photo is set.
                    try {
                        //保存到默认目录下
                        String path = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"),getContentResolver().openInputStream(uri));
                        compressAndSetValue(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }else if(requestCode == TAKE_PHOTO){
                // The camera result carries the image path in the filePath extra of the returned
                // Intent.
                String imgPath = data.getStringExtra("filePath");
                compressAndSetValue(imgPath);
            }

        }
    }

    private void compressAndSetValue(String imgPath) {
        // Loads the image with 720 and 1280 as the size arguments and writes it back over the same
        // file as JPEG at quality 90. The path later uploaded therefore points at the compressed
        // version.
        Bitmap bitmap = PictureUtil.getSmallBitmap(imgPath, 720, 1280);
        PictureUtil.saveBitmap(bitmap, 90, imgPath, Bitmap.CompressFormat.JPEG);
        LUtil.e(imgPath);
        // An mCurrentType other than 1 or 2 updates no slot, yet the bitmap is still added to
        // mBitmapsList.
        if (mCurrentType == 1){
            mIvEnvironmentFace.setImageBitmap(bitmap);
            this.mEnvironmentFaceImgPath = imgPath;
        }else if(mCurrentType == 2){
            mIvEnvironmentBeyond.setImageBitmap(bitmap);
            this.mEnvironmentBeyondImgPath = imgPath;
        }
        mBitmapsList.add(bitmap);
    }

    @Override
    public void onDestroy() {
        // Recycles every stored bitmap before super.onDestroy, skipping null entries.
        int bitmapSize = mBitmapsList.size();
        for (int i = 0; i < bitmapSize; i++) {
            if (mBitmapsList.get(i) != null){
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }
}
