/*
 * Shows what the previous renter recorded for a car: chosen tags, front, back, left and right
 * photos, and a remark. actionStart passes the device id. initData asks the presenter for the
 * record. The result arrives at onGetPreviousCarInfoSuccess, which fills the views, or at
 * onGetPreviousCarInfoFailure, which hides them. Photo taps open an enlarged view only after data
 * has arrived.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.PreviousOrderInfoBean;
import cn.seldenor.share.newenergy.presenter.PreviousCarInfoPresenter;
import cn.seldenor.share.newenergy.ui.adapter.TagsAdapter;
import cn.seldenor.share.newenergy.widget.ImageShowWindow;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;

public class PreviousCarInfoActivity extends BaseActivity<PreviousCarInfoActivity, PreviousCarInfoPresenter> implements View.OnClickListener {

    /**
     * This key is shared by actionStart and initData.
     */
    private static final String PARAM_DEVICE_ID = "deviceId";

    /**
     * Holds all record views and is hidden as a whole on failure.
     */
    private ScrollView mSvInfo;

    private RecyclerView mRvTags;

    private ImageView mIvFront;
    private ImageView mIvBehind;
    private ImageView mIvLeft;
    private ImageView mIvRight;

    private EditText mEtRemark;

    /**
     * Stays null until the record arrives, and onClick ignores taps while it is null.
     */
    private PreviousOrderInfoBean.DataBean mOrderData;

    /**
     * Created on the first photo tap and reused, with its URL replaced on each tap.
     */
    private ImageShowWindow mImageShowWindow;

    public static void actionStart(Context context, String deviceId) {
        Intent intent = new Intent(context, PreviousCarInfoActivity.class);
        intent.putExtra(PARAM_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected PreviousCarInfoPresenter initPresenter() {
        return new PreviousCarInfoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_previous_car_info;
    }

    @Override
    protected void initView() {
        super.initView();
        mSvInfo = findViewById(R.id.sv_info);
        mRvTags = findViewById(R.id.rv_tags);
        mIvFront = findViewById(R.id.iv_takingcars_one);
        mIvBehind = findViewById(R.id.iv_takingcars_two);
        mIvLeft = findViewById(R.id.iv_takingcars_three);
        mIvRight = findViewById(R.id.iv_takingcars_four);
        mEtRemark = findViewById(R.id.et_takingcars_remark);
        mIvFront.setOnClickListener(this);
        mIvBehind.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The device id comes from the Intent and is null if the activity was started without
        // actionStart.
        mPresenter.getPreviousCarInfo(getIntent().getStringExtra(PARAM_DEVICE_ID));
    }

    public void onGetPreviousCarInfoSuccess(PreviousOrderInfoBean.DataBean orderData) {
        mOrderData = orderData;
        List<String> tags = orderData.getFlag();
        // With a null or empty tag list, the RecyclerView gets no layout manager or adapter and
        // shows nothing.
        if (tags != null && tags.size() > 0) {
            int count = tags.size();
            List<TagsAdapter.Tag> tagList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                TagsAdapter.Tag tag = new TagsAdapter.Tag();
                tag.setTitle(tags.get(i));
                // Every tag is marked selected, because these are the tags the previous renter
                // chose.
                tag.setSelected(true);
                tagList.add(tag);
            }
            // Four columns per row; for example, six tags fill one row of four and a second row of
            // two.
            mRvTags.setLayoutManager(new GridLayoutManager(this, 4));
            TagsAdapter tagsAdapter = new TagsAdapter(this, R.layout.item_ne_tags, tagList);
            mRvTags.setAdapter(tagsAdapter);
        }
        // A placeholder shows while each photo loads. Skipping the memory cache makes each load
        // bypass images held in memory.
        Glide.with(this).load(orderData.getCar_front()).placeholder(R.mipmap.icon_car_none).skipMemoryCache(true).into(mIvFront);
        Glide.with(this).load(orderData.getCar_back()).placeholder(R.mipmap.icon_car_none).skipMemoryCache(true).into(mIvBehind);
        Glide.with(this).load(orderData.getCar_left()).placeholder(R.mipmap.icon_car_none).skipMemoryCache(true).into(mIvLeft);
        Glide.with(this).load(orderData.getCar_right()).placeholder(R.mipmap.icon_car_none).skipMemoryCache(true).into(mIvRight);
        // The remark is written only when non-empty, so an empty one leaves the field as the
        // layout defines it.
        if (!TextUtils.isEmpty(orderData.getRemark())) {
            mEtRemark.setText(orderData.getRemark());
        }
    }

    public void onGetPreviousCarInfoFailure() {
        mSvInfo.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps arriving before the record loads do nothing, because the photo URLs are not known
        // yet.
        if (mOrderData != null) {
            int id = v.getId();
            if (id == R.id.iv_takingcars_one) {
                showPictureSelectWindow(mOrderData.getCar_front());
            } else if (id == R.id.iv_takingcars_two) {
                showPictureSelectWindow(mOrderData.getCar_back());
            } else if (id == R.id.iv_takingcars_three) {
                showPictureSelectWindow(mOrderData.getCar_left());
            } else if (id == R.id.iv_takingcars_four) {
                showPictureSelectWindow(mOrderData.getCar_right());
            }
        }
    }

    private void showPictureSelectWindow(String imageUrl) {
        if (mImageShowWindow == null) {
            mImageShowWindow = new ImageShowWindow(this);
        }
        mImageShowWindow.setImageUrl(imageUrl);
        mImageShowWindow.show();
    }

}
