/*
 * Shows the signed-in user's profile from SPUtils preferences, lets it be edited through pickers,
 * a category screen, a city picker and an avatar popup, and sends it through
 * UpdatePresonnalPresenter. onCreate fills the views from the stored "avator", "nickname" and
 * "gender" values and the "user" bean. onClick routes each tappable view to its editor, and
 * onActivityResult handles the photo, album and category results. Both kinds of submit go through
 * getPersonalinformation: type 1 sends every text field, and type 0 sends only a new avatar path
 * with the stored gender. The success callback writes the returned user back to preferences, then
 * either finishes (type 1) or pushes the avatar to UserInfoPresenter (type 0).
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaralix.bailiangclient.pickerView.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.UpdatePresonnalPresenter;
import com.quaralix.bailiangclient.presenter.view.SelectCityView;
import com.quaralix.bailiangclient.utils.SelectAddressUtil;
import com.tencent.qcloud.tim.presenter.UserInfoPresenter;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.WindowUtil;
import vellanix.ezcx.net.apublic.widget.AvatarPopupWindow;

/**
 * 个人信息展示修改页面
 */

public class PersonnalMessageAty extends BaseActivity<PersonnalMessageAty, UpdatePresonnalPresenter> {
    /**
     * Request codes matched in onActivityResult for a camera capture and an album pick.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_FROM_ALBUM = 2;

    /**
     * The binder assigns these fields directly, which is why they are not private.
     */
    @Bind(R.id.person_avator)
    ImageView personAvator;//头像
    @Bind(R.id.person_nickname)
    EditText personNickname;//昵称

    @Bind(R.id.person_gender)
    TextView personGender;//性别
    @Bind(R.id.person_age)
    TextView personAge;//年龄
    @Bind(R.id.person_signature)
    EditText personSignature;//个性签名
    @Bind(R.id.person_profession)
    TextView personProfession;//行业
    @Bind(R.id.person_hometown)
    TextView personHometown;//故里
    @Bind(R.id.person_hobby)
    EditText personHobby;//爱好
    @Bind(R.id.personal_commit)
    TextView personalCommit;//提交
    @Bind(R.id.ll_fd)
    LinearLayout ll_fd;//屏幕外的集合

    private OptionsPickerView mPvSexSelect;
    private OptionsPickerView mPvAgeSelect;
    private AvatarPopupWindow mLicenceWindow;
    /**
     * Path of the latest compressed avatar file. It stays null until a photo or album image is
     * processed, and the full commit sends it as is.
     */
    String Licencepath;
    /**
     * Request code for the CategoryAty screen started from the profession row.
     */
    private final static int SELECT_FROM_CATEGORY = 0x03;

    /**
     * Shared by the three EditTexts: gaining focus requests it again, and losing it calls
     * clearFocus on that view.
     */
    View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                view.requestFocus();
            } else {
                view.clearFocus();
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_userinfo, "", false, 0, null);
        // Shows the stored avatar URL cropped into a circle. The value defaults to an empty string
        // when none is stored.
        Glide.with(this)
                .load(SPUtils.get(this, "avator", ""))
                .transform(new GlideCircleTransformer(this))
                .into(personAvator);
        personNickname.setText((String) SPUtils.get(this, "nickname", ""));
        // The user bean is used below without a null check, so a "user" bean must already be
        // stored, as the login screen's loginSuccess does.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        // Stored gender 0 shows female and any other value shows man. A missing value falls back
        // to 0, so it also shows female.
        if ((int) SPUtils.get(this, "gender", 0) == 0) {
            personGender.setText(R.string.female);
        } else {
            personGender.setText(R.string.man);
        }


        personNickname.setOnFocusChangeListener(listener);
        personSignature.setOnFocusChangeListener(listener);
        personHobby.setOnFocusChangeListener(listener);


        // Concatenating with an empty string turns the age into text for the TextView.
        personAge.setText("" + user.getAge());
        personSignature.setText(user.getSignature());
        personProfession.setText(user.getProfession());
        personHometown.setText(user.getHometown());
        personHobby.setText(user.getHobby());

    }

    /**
     * Only province and city are kept, joined with no separator. The area argument is ignored.
     */
    private void initCityTask() {

        SelectAddressUtil.getInstance().showPickerView(this, new SelectCityView() {
            @Override
            public void getAddress(String province, String city, String area) {
                personHometown.setText(province + city);
            }
        });

    }

    @Override
    protected UpdatePresonnalPresenter initPresenter() {
        return new UpdatePresonnalPresenter();
    }

    /**
     * Nickname, signature and hobby are absent from this list: they are edited in place and read
     * only on commit.
     */
    @OnClick({R.id.person_avator, R.id.person_gender, R.id.person_age, R.id.person_profession, R.id.person_hometown, R.id.personal_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_avator:
                showAvatorWindow();
                break;
            case R.id.person_gender:
                showSeatSelectWindow();
                break;
            case R.id.person_age:
                showAgeSelectWindow();
                break;
            case R.id.person_profession:
                // The current profession goes along as "oldtitle". The chosen title comes back in
                // onActivityResult under SELECT_FROM_CATEGORY.
                Intent intent = new Intent(this, CategoryAty.class);
                intent.putExtra("oldtitle", personProfession.getText().toString());
                startActivityForResult(intent, SELECT_FROM_CATEGORY);
                Log.i("qjb", "initData:oldtitle11== " + personProfession.getText().toString());
                break;
            case R.id.person_hometown:
                initCityTask();
                break;
            case R.id.personal_commit:
               // Maps the displayed text back to the stored code: man gives 1, female gives 0, and
               // any other text keeps the default 0.
               int gender = 0;
                String s = personGender.getText().toString();
                if (getString(R.string.man).equals(s)) {
                    gender = 1;
                } else if(getString(R.string.female).equals(s)) {
                    gender = 0;
                }
                // Type 1 marks a full profile submit, which makes the success handler finish the
                // activity. The age is sent as the displayed text.
                mPresenter.getPersonalinformation(1, personNickname.getText().toString(), gender, personAge.getText().toString(), personSignature.getText().toString(), personHometown.getText().toString(), personProfession.getText().toString(), personHobby.getText().toString(), Licencepath);
                break;
        }
    }

    /**
     * i selects the follow-up: 1 closes the screen, 0 updates the chat avatar, and any other value
     * only stores the returned data.
     */
    public void onGetpersonalinformationSuccess(int i, UserEntry.DataBean dataBean) {
        // Stored before acting on i, so the next screen and the next onCreate read the updated
        // profile from preferences.
        SPUtils.put(this, "uid", dataBean.getUser().getId());
        SPUtils.put(this, "token", dataBean.getToken());
        SPUtils.put(this, "nickname", dataBean.getUser().getNickname());
        SPUtils.put(this, "avator", dataBean.getUser().getAvatar());
        SPUtils.put(this, "gender", dataBean.getUser().getGender());
        SPUtils.put(this, "grade", dataBean.getUser().getGrade());
        SPUtils.putBean(this, "user", dataBean.getUser());
        if (i == 1) {
            finish();
        } else if (i == 0) {
            LUtil.e("avatar = " + dataBean.getUser().getAvatar());
            new UserInfoPresenter().updateSelfAvatar(dataBean.getUser().getAvatar());
        }

    }


    /**
     * Hides the keyboard first so it does not cover the popup. The popup is built once, anchored
     * on ll_fd, and reused on later taps.
     */
    private void showAvatorWindow() {// 显示头像选择窗口
        WindowUtil.hideSoftInput(this);
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow(this);
            mLicenceWindow.setPopContainer(ll_fd)
                    .setPopLayoutId(R.layout.popup_personal_avatar)
                    .create();
        }
        // Set on every show so the captured image always uses the same file name.
        mLicenceWindow.setFileName("avator.jpg");
        mLicenceWindow.show();
    }

    /**
     * Held as a field so the selection listener can turn the chosen index back into its text.
     */
    ArrayList<String> seatData = null;

    /**
     * The picker is created on the first tap only, so its initial selection of 0 (female) applies
     * once. Later opens reuse the same instance.
     */
    private void showSeatSelectWindow() {// 显示性别选择器
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView(this);
            seatData = getSexData();
            mPvSexSelect.setPicker(seatData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle(getString(R.string.choose_sex));
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3) {
                    personGender.setText(seatData.get(options1));
                }
            });
        }
        mPvSexSelect.show();
    }

    /**
     * The order matters: index 0 is female and index 1 is man, matching the gender codes 0 and 1
     * used in onCreate and on commit.
     */
    public ArrayList<String> getSexData() {
        ArrayList<String> seatData = new ArrayList<>();
        seatData.add(getString(R.string.female));
        seatData.add(getString(R.string.man));
        return seatData;
    }

    ArrayList<String> AgeData = null;

    /**
     * Built lazily and reused, like the gender picker. A selection writes the chosen age string
     * into personAge.
     */
    private void showAgeSelectWindow() {// 显示年龄选择器
        if (mPvAgeSelect == null) {
            mPvAgeSelect = new OptionsPickerView(this);
            AgeData = getAgeData();
            mPvAgeSelect.setPicker(AgeData);
            mPvAgeSelect.setCyclic(false);
            mPvAgeSelect.setTitle(getString(R.string.select_age));
            mPvAgeSelect.setSelectOptions(0);
            mPvAgeSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3) {
                    personAge.setText(AgeData.get(options1));
                }
            });
        }
        mPvAgeSelect.show();
    }

    /**
     * Ages 15 to 80 inclusive, 66 entries: picker index 0 gives "15" and index 65 gives "80".
     */
    public ArrayList<String> getAgeData() {
        ArrayList<String> ageData = new ArrayList<>();
        for (int i = 15; i < 81; i++) {
            ageData.add("" + i);
        }
        return ageData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TAKE_PHOTO:
                // Only result code 100 counts as a captured photo, with its path in the "filePath"
                // extra. Any other code falls through to break with nothing changed.
                if (resultCode == 100) {
                    String filePathh = data.getStringExtra("filePath");
                    LUtil.e(filePathh);
                    // Downscales to roughly 200x200 and overwrites the same file as a quality-70
                    // JPEG, so the uploaded file is the reduced one.
                    Bitmap bitmap = PictureUtil.getSmallBitmap(filePathh, 200, 200);
                    PictureUtil.saveBitmap(bitmap, 70, filePathh, Bitmap.CompressFormat.JPEG);
                    Licencepath = filePathh;
                    // Memory and disk caches are skipped because the avatar path can stay the same
                    // between picks, and a cached copy would show the previous image.
                    Glide.with(this)
                            .load(filePathh)
                            .transform(new GlideCircleTransformer(this))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(personAvator);
                    // Type 0 uploads only the avatar: the text fields are sent empty and the
                    // gender comes from preferences rather than the on-screen value.
                    mPresenter.getPersonalinformation(0, "", (int) SPUtils.get(this, "gender", 0), "", "", "", "", "", Licencepath);
                    return;
                }
                break;

            case SELECT_FROM_ALBUM:
                // A missing intent or URI, as on a cancelled pick, leaves everything unchanged.
                if (data != null && data.getData() != null) {
                    Uri originalUri = data.getData();
                    InputStream fis = null;// 打开文件的原始流
                    try {
                        // The picked content is copied through its stream into the cache directory
                        // as avator.jpg, because a content URI is not a file path PictureUtil can
                        // read. A FileNotFoundException is only printed.
                        fis = getContentResolver().openInputStream(originalUri);
                        String portraitPath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), "avator.jpg", fis);// 新文件的路径
                        Bitmap bitmap = PictureUtil.getSmallBitmap(portraitPath, 200, 200);
                        PictureUtil.saveBitmap(bitmap, 70, portraitPath, Bitmap.CompressFormat.JPEG);
                        Licencepath = portraitPath;
                        Log.e("portraitPath", portraitPath);
                        Glide.with(this)
                                .load(portraitPath)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new GlideCircleTransformer(this))
                                .into(personAvator);
                        mPresenter.getPersonalinformation(0, "", (int) SPUtils.get(this, "gender", 0), "", "", "", "", "", Licencepath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case SELECT_FROM_CATEGORY:
                // Only RESULT_OK replaces the profession, so backing out of the category screen
                // keeps the old text.
                if(resultCode==RESULT_OK){
                    String title = data.getStringExtra("title");
                    personProfession.setText(title);
                }
                break;
        }
    }
}
