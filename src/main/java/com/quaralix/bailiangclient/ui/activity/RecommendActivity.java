/*
 * Shows the recommend-prize screen. Its share button asks the presenter for share data, and the
 * reply in GetRecommentSuccess opens the Umeng share panel with the returned title, content and
 * url. onActivityResult passes every result on to UMShareAPI.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.RecommendPresenter;
import com.umeng.socialize.UMShareAPI;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

public class RecommendActivity extends BaseActivity<RecommendActivity,RecommendPresenter> {
    @Bind(R.id.recommend_btn_share)
    Button recommendBtnShare;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend;
    }
    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenter();
    }
    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills recommendBtnShare and attaches the click forwarding through
        // RecommendActivity$$ViewBinder.
        ButterKnife.bind(this);
        setTitle(R.string.mine_center_recommended_prize,"",false,0,null);
    }
    @OnClick(R.id.recommend_btn_share)
    public void onClick(View v) {
        if (v.getId()==R.id.recommend_btn_share){
            mPresenter.getCommonAddress();
        }
    }
    /**
     * Callback carrying the share data; sharePlane receives the three fields in the order title,
     * content, url.
     */
    public void GetRecommentSuccess(RecommendBean.DataBean dataBean){
        Log.i("qjb","GetRecommentSuccess:成功了吗 ");
        UmengUtil.sharePlane(this,dataBean.getShare_title(),dataBean.getShare_content(),dataBean.getShare_url());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the results of screens it started, so every result is forwarded
        // after the normal handling.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}
