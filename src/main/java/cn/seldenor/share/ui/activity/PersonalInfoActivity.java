/*
 * Edits the cached user's profile: avatar, nickname, gender and age, with the phone row opening a
 * separate screen. Every edit goes through mPresenter.modifyProfile with one argument set and the
 * others left null, or -1 for gender. onModifyProfileSuccess then saves the returned user under
 * "user" and redraws from it. Avatar images come back through onActivityResult from the camera or
 * album. They are downscaled and re-saved as JPEG before upload, and onDestroy recycles those
 * bitmaps and empties the cache directory.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.presenter.PersonalInfoPresenter;
import cn.seldenor.share.widget.PictureSelectPopupWindow;

import com.quaralix.bailiangclient.pickerView.OptionsPickerView;
import com.bumptech.glide.Glide;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class PersonalInfoActivity extends BaseActivity<PersonalInfoActivity, PersonalInfoPresenter> implements View.OnClickListener {
    ImageView personalInfoIvHeadImg;
    TextView personalInfoTvName;
    TextView personalInfoTvSex;
    TextView personalInfoTvAge;
    TextView personalInfoTvTel;
    private PictureSelectPopupWindow mSelectPopupWindow;
    /**
     * Request codes given to the picture popup for camera and album. onActivityResult branches on
     * them, and on SELECT_MODIFY_NICK for the name screen.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_FROM_ALBUM = 2;
    private static final int SELECT_MODIFY_NICK = 3;
    private OptionsPickerView mGenderPickerView;
    private OptionsPickerView mAgePickerView;
    private List<String> mGenderList;
    private List<String> mAgeList;

    /**
     * Holds every bitmap made by compressAndSetValue so that onDestroy can recycle them all.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();

    @Override
    protected PersonalInfoPresenter initPresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_personal_info;
    }

    @Override
    protected void initView() {
        personalInfoIvHeadImg = findViewById(R.id.personal_info_iv_head_img);
        personalInfoTvName = findViewById(R.id.personal_info_tv_name);
        personalInfoTvSex = findViewById(R.id.personal_info_tv_sex);
        personalInfoTvAge = findViewById(R.id.personal_info_tv_age);
        personalInfoTvTel = findViewById(R.id.personal_info_tv_tel);


        personalInfoIvHeadImg.setOnClickListener(this);
        personalInfoTvName.setOnClickListener(this);
        personalInfoTvSex.setOnClickListener(this);
        personalInfoTvAge.setOnClickListener(this);
        personalInfoTvTel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        showUserInfoView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.personal_info_iv_head_img) {
            showPictureSelectWindow();
        } else if (id == R.id.personal_info_tv_name) {
            toActivity(UpdateNameActivity.class, SELECT_MODIFY_NICK);
        } else if (id == R.id.personal_info_tv_sex) {
            showGenderPickerView();
        } else if (id == R.id.personal_info_tv_age) {
            showAgePickerView();
        } else if (id == R.id.personal_info_tv_tel) {
            toActivity(ModifyPhoneActivity.class);
        }
    }

    private void showUserInfoView() {
        UserEntry.DataBean.UserBean bean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        Glide.with(this)
                .load(TextUtils.isEmpty(bean.getAvatar()) ? R.mipmap.avatar : bean.getAvatar())
                .placeholder(R.mipmap.avatar)
                .transform(new GlideCircleTransformer(this))
                .into(personalInfoIvHeadImg);
        personalInfoTvName.setText(bean.getNickname());
        // Gender 1 shows male and any other value shows female.
        personalInfoTvSex.setText(getString(bean.getGender() == 1 ? R.string.male : R.string.female));
        // An age of 0 becomes "00" by string concatenation. Any other value shows as is, so 20
        // displays as "20" plus the suffix text.
        personalInfoTvAge.setText((bean.getAge() == 0 ? (bean.getAge() + "0") : bean.getAge()) + getString(R.string.later));
        // Requires at least 7 characters. Characters 3 to 6 are masked: "13812345678" shows as
        // "138", the replacement text, then "5678".
        personalInfoTvTel.setText(bean.getMobile_phone().substring(0, 3) + getString(R.string.replacement_phone) + bean.getMobile_phone().substring(7));
    }

    private void showGenderPickerView() {
        // Built once and reused. The gender list comes from the gender string array.
        if (mGenderPickerView == null) {
            mGenderPickerView = new OptionsPickerView<>(this);
            mGenderList = new ArrayList<>();
            mGenderList.addAll(Arrays.asList(getResources().getStringArray(R.array.gender)));
            mGenderPickerView.setPicker((ArrayList) mGenderList);
            mGenderPickerView.setCyclic(false);
            mGenderPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    mGenderPickerView.dismiss();
                    // Picker row 0 sends gender 1, and any other row sends 0, matching the display
                    // where 1 means male.
                    mPresenter.modifyProfile(null, null, options1 == 0 ? 1 : 0, null);
                }
            });
        }
        mGenderPickerView.show();
    }

    private void showAgePickerView() {
        if (mAgePickerView == null) {
            mAgePickerView = new OptionsPickerView<>(this);
            mAgeList = new ArrayList<>();
            mAgeList.addAll(Arrays.asList(getResources().getStringArray(R.array.age_range)));
            mAgePickerView.setPicker((ArrayList) mAgeList);
            // Shows the same suffix text used in the age label next to each option.
            mAgePickerView.setLabels(getString(R.string.later));
            mAgePickerView.setCyclic(false);
            mAgePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    mAgePickerView.dismiss();
                    // Sends the chosen age range string exactly as it appears in the array, with
                    // -1 so gender is left alone.
                    mPresenter.modifyProfile(null, null, -1, mAgeList.get(options1));
                }
            });
        }
        mAgePickerView.show();
    }

    private void showPictureSelectWindow() {
        if (mSelectPopupWindow == null) {
            mSelectPopupWindow = new PictureSelectPopupWindow(this,
                    TAKE_PHOTO, SELECT_FROM_ALBUM);
        }
        // Sets a fresh millisecond-based file name on each show, so every capture goes to a new
        // file.
        mSelectPopupWindow.setFileName(Long.toString(System.currentTimeMillis()).concat(".jpg"));
        mSelectPopupWindow.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is dropped for every request code, including the camera.
        if (data == null) {
            return;
        }
        if (requestCode == SELECT_FROM_ALBUM) {		//相册
            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    Uri imageUri  = data.getData();
                    try {
                        // The picked content is copied into a timestamped file in the default
                        // cache directory before compressing. If the stream can't be opened, only
                        // a stack trace is printed.
                        compressAndSetValue(FileUtil.saveFile(
                                FileUtil.getDefaultCacheDir(),
                                Long.toString(System.currentTimeMillis()).concat(".jpg"),
                                getContentResolver().openInputStream(imageUri)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == TAKE_PHOTO) {	// 拍照
            // The camera flow returns the image path in the "filePath" extra.
            compressAndSetValue(data.getStringExtra("filePath"));
        } else if (requestCode == SELECT_MODIFY_NICK) {
            // The new nickname comes back in the "nickname" extra and is sent with the other
            // fields unchanged.
            mPresenter.modifyProfile(null, data.getStringExtra("nickname"), -1, null);
        }
    }

    private void compressAndSetValue(String filePath) {
        // Downscales the image, overwrites the same file at JPEG quality 90, then uploads that
        // path. The bitmap is kept for recycling at destroy time.
        Bitmap bitmap = PictureUtil.getSmallBitmap(filePath);
        PictureUtil.saveBitmap(bitmap, 90, filePath, Bitmap.CompressFormat.JPEG);
        LUtil.e(filePath);
        mPresenter.modifyProfile(filePath, null, -1, null);
        mBitmapsList.add(bitmap);
    }

    @Override
    public void onDestroy() {
        // Deletes the cache directory that holds the album copies, and recycles the kept bitmaps
        // before the base teardown runs.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int bitmapsPosition = mBitmapsList.size();
        for (int i = 0; i < bitmapsPosition; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    public void onModifyProfileSuccess(UserEntry.DataBean.UserBean userBean) {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.modify_success));
        // Persisting the returned user lets the personal center show the change when its onResume
        // rereads preferences.
        SPUtils.putBean(getApplicationContext(), "user", userBean);
        showUserInfoView();
    }
}
