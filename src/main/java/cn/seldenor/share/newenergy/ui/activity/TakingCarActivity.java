/*
 * Car-check screen where the user photographs the front, rear, left and right of a car, toggles
 * tags taken from a string array, adds a remark and submits it all through the presenter. Clicking
 * an image slot stores the slot number in mCurrentType and opens the picture popup. The result
 * comes back in onActivityResult, and compressAndSetValue shrinks the image in place and fills
 * that slot's preview and path field. commit needs all four paths before it calls validCar with
 * the tags as a JSON array, while the skip link calls validCar with nulls. On success the cached
 * user's order state is updated and the next screen opens.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.presenter.TakingCarPresenter;
import cn.seldenor.share.newenergy.ui.adapter.TagsAdapter;
import cn.seldenor.share.newenergy.widget.PictureSelectPopupWindow;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.PictureUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 用车前检查车辆
 */
public class TakingCarActivity extends BaseActivity<TakingCarActivity, TakingCarPresenter> implements View.OnClickListener {

    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_LAT = "lat";
    private static final String PARAM_LNG = "lng";
    /**
     * Request codes given to the popup and matched in onActivityResult. A TAKE_PHOTO result
     * carries a file path extra and a SELECT_FROM_ALBUM result carries a content Uri.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_FROM_ALBUM = 2;
    private ImageView mIvFront;
    private ImageView mIvBehind;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private EditText mEtRemark;
    private TextView mTvSkip;
    private TextView mTvCommit;
    private int mOrderId;
    private PictureSelectPopupWindow mSelectPopupWindow;
    private String mFrontPath;
    private String mBehindPath;
    private String mLeftPath;
    private String mRightPath;
    /**
     * Holds every bitmap made by compressAndSetValue, including ones replaced by a retake, so that
     * onDestroy can recycle them all.
     */
    private List<Bitmap> mBitmapsList = new ArrayList<>();
    /**
     * Slot number 1 to 4 (front, behind, left, right), set by showPictureSelectWindow and read
     * when the picture result arrives. Only the most recently opened slot receives the next
     * result.
     */
    private int mCurrentType;
    private RecyclerView mRvTags;
    private TagsAdapter mAdapter;
    private List<TagsAdapter.Tag> mDatas;
    /**
     * Passed unchanged to validCar by both commit and skip; each is 0 when the starter gave none.
     */
    private double mLocationLat;
    private double mLocationLng;

    /**
     * Starts the screen normally, not for a result; initData reads the extras.
     */
    public static void actionStart(Context context, int orderId, double lat, double lng) {
        Intent intent = new Intent(context, TakingCarActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_LAT, lat);
        intent.putExtra(PARAM_LNG, lng);
        context.startActivity(intent);
    }

    @Override
    protected TakingCarPresenter initPresenter() {
        return new TakingCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_taking_cars;
    }

    @Override
    protected void initView() {
        super.initView();
        mRvTags = (RecyclerView) findViewById(R.id.rv_tags);
        mIvFront = (ImageView) findViewById(R.id.iv_takingcars_one);
        mIvBehind = (ImageView) findViewById(R.id.iv_takingcars_two);
        mIvLeft = (ImageView) findViewById(R.id.iv_takingcars_three);
        mIvRight = (ImageView) findViewById(R.id.iv_takingcars_four);
        mEtRemark = (EditText) findViewById(R.id.et_takingcars_remark);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mTvCommit = (TextView) findViewById(R.id.tv_takingcars_commit);
        mIvFront.setOnClickListener(this);
        mIvBehind.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        // Makes part of the prompt text clickable so that it calls skip. The LinkMovementMethod
        // set below is needed for the ClickableSpan to receive clicks.
        mTvSkip.setText(SpannableUtil.changePartTextClick(getApplicationContext(), R.color.colorAccent, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                skip();
            }
        }, getString(R.string.taking_cars_prompt), getString(R.string.taking_cars_prompt2)));
        mTvSkip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        super.initData();
        // The order id defaults to 0 when it is missing.
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        mLocationLat = getIntent().getDoubleExtra(PARAM_LAT, 0);
        mLocationLng = getIntent().getDoubleExtra(PARAM_LNG, 0);
        mDatas = new ArrayList<>();
        List<String> tagsTitle = Arrays.asList(getResources().getStringArray(R.array.check_car_tags));
        // Creates one Tag per entry in the string array, in array order, so list positions match
        // grid positions.
        for (int i = 0, length = tagsTitle.size(); i < length; i++) {
            TagsAdapter.Tag tag = new TagsAdapter.Tag();
            tag.setTitle(tagsTitle.get(i));
            mDatas.add(tag);
        }
        mRvTags.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new TagsAdapter(this, R.layout.item_ne_tags, mDatas);
        mRvTags.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                // Toggles only the tapped tag and redraws just that item; getTags reads the
                // selections at commit.
                mDatas.get(position).setSelected(!mDatas.get(position).isSelected());
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Slots 1 to 4 match the front, behind, left and right images, and the slot number also
        // chooses the example picture in showPictureSelectWindow.
        if (id == R.id.tv_takingcars_commit) {
            commit();
        } else if (id == R.id.iv_takingcars_one) {
            showPictureSelectWindow(1);
        } else if (id == R.id.iv_takingcars_two) {
            showPictureSelectWindow(2);
        } else if (id == R.id.iv_takingcars_three) {
            showPictureSelectWindow(3);
        } else if (id == R.id.iv_takingcars_four) {
            showPictureSelectWindow(4);
        }
    }

    private void commit() {
        // check shows a toast for the first missing photo and stops the submit.
        if (!check()) return;
        String remark = mEtRemark.getText().toString();
        mPresenter.validCar(mOrderId, mFrontPath, mBehindPath, mLeftPath, mRightPath, getTags(), remark, mLocationLat, mLocationLng);
    }

    private void skip() {
        // Skipping sends no photos, tags or remark, only the order id and the location.
        mPresenter.validCar(mOrderId, null, null, null, null, null, null, mLocationLat, mLocationLng);
    }

    /**
     * Builds a JSON array of the selected titles in list order. Selecting the first and third of
     * [A, B, C] gives ["A","C"], and selecting none gives [].
     */
    private String getTags() {
        int size = mDatas.size();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < size; i++) {
            if (mDatas.get(i).isSelected())
                jsonArray.put(mDatas.get(i).getTitle());
        }
        LUtil.e("tags = " + jsonArray.toString());
        return jsonArray.toString();
    }

    /**校验图片*/
    private boolean check() {
        // Checks run in the order front, behind, left, right, so only one message appears per
        // attempt.
        if (TextUtils.isEmpty(mFrontPath)) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_front_img));
            return false;
        }
        if (TextUtils.isEmpty(mBehindPath)) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_behind_img));
            return false;
        }
        if (TextUtils.isEmpty(mLeftPath)) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_left_img));
            return false;
        }
        if (TextUtils.isEmpty(mRightPath)) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.upload_right_img));
            return false;
        }
        return true;
    }

    private void showPictureSelectWindow(int which) {
        mCurrentType = which;
        // The popup is created once, limited to taking photos, and reused for every slot.
        if (mSelectPopupWindow == null) {
            mSelectPopupWindow = new PictureSelectPopupWindow(this, TAKE_PHOTO, SELECT_FROM_ALBUM);
            mSelectPopupWindow.setOnlyTakePhoto();
        }
        // Each opening gets a new millisecond timestamp name, so photos for different slots go to
        // different files.
        mSelectPopupWindow.setFileName(Long.toString(System.currentTimeMillis()).concat(".jpg"));
        mSelectPopupWindow.setFileName(Long.toString(System.currentTimeMillis()).concat(".jpg"));
        if (which == 1) {
            mSelectPopupWindow.setExampleResId(R.mipmap.photograph_car_headstock);
        } else if (which == 2) {
            mSelectPopupWindow.setExampleResId(R.mipmap.photograph_car_tailstock);
        } else if (which == 3) {
            mSelectPopupWindow.setExampleResId(R.mipmap.photograph_left_car);
        } else if (which == 4) {
            mSelectPopupWindow.setExampleResId(R.mipmap.photograph_right_car);
        }
        mSelectPopupWindow.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need the result intent, so a result without data is ignored and the slot
        // keeps its earlier photo.
        if (data == null) return;
        if (requestCode == SELECT_FROM_ALBUM) {
            if (resultCode == RESULT_OK && data.getData() != null) {
                Uri uri = data.getData();
                try {
                    // Copies the picked content into the default cache directory under a timestamp
                    // name so it can be compressed, and onDestroy deletes that directory. If the
                    // Uri cannot be opened, the error is logged and the slot stays unchanged.
                    String picturePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), getContentResolver().openInputStream(uri));
                    compressAndSetValue(picturePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == TAKE_PHOTO) {
            // The photo path comes back under the "filePath" extra; this branch does not check
            // resultCode.
            String picturePath = data.getStringExtra("filePath");
            compressAndSetValue(picturePath);
        }
    }

    private void compressAndSetValue(String picturePath) {
        // Decodes a smaller bitmap for a 720x1280 target and saves it at JPEG quality 90 over the
        // same path, so the path later uploaded points to the reduced image.
        Bitmap bitmap = PictureUtil.getSmallBitmap(picturePath, 720, 1280);
        PictureUtil.saveBitmap(bitmap, 90, picturePath, Bitmap.CompressFormat.JPEG);
        LUtil.e(picturePath);
        // mCurrentType decides which view and path field get the image. A retake for a slot
        // replaces that slot's path.
        if (mCurrentType == 1) {
            mIvFront.setImageBitmap(bitmap);
            mFrontPath = picturePath;
        } else if (mCurrentType == 2) {
            mIvBehind.setImageBitmap(bitmap);
            mBehindPath = picturePath;
        } else if (mCurrentType == 3) {
            mIvLeft.setImageBitmap(bitmap);
            mLeftPath = picturePath;
        } else if (mCurrentType == 4) {
            mIvRight.setImageBitmap(bitmap);
            mRightPath = picturePath;
        }
        mBitmapsList.add(bitmap);
    }

    @Override
    public void onDestroy() {
        // Deletes the whole default cache directory, which holds the album copies, then recycles
        // every collected bitmap that is not null before calling super.
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        int size = mBitmapsList.size();
        for (int i = 0; i < size; i++) {
            if (mBitmapsList.get(i) != null) {
                mBitmapsList.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    public void onValidCarSuccess() {
        // Sets shared_order_state to 1 on the cached user and saves it back, then opens the
        // use-car screen and asks ActivityController to remove the get-car screen and this one.
        UserEntry.DataBean.UserBean user = ((UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user"));
        user.setShared_order_state(1);
        SPUtils.putBean(getApplicationContext(), "user", user);
        ToUseCarActivity.actionStart(this, mOrderId);
        ActivityController.removeActivity(ToGetCarActivity.class.getName(), TakingCarActivity.class.getName());
    }
}
