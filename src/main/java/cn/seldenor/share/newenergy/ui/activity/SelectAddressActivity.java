/*
 * Lets the user search places inside a city and hand one back to the caller. The city arrives as
 * an extra and can be switched through SelectCityActivity. Each change of city or search text
 * calls the presenter, and results come in through setData into the list shown in the
 * RecyclerView. Tapping a row hides the keyboard and finishes with RESULT_SELECTED plus the
 * place's city, city code, district, title and coordinates. Leaving any other way returns
 * RESULT_OK with no data.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.presenter.SelectAddressPresenter;
import vellanix.ezcx.net.apublic.adapter.SearchAddressAdapter;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

public class SelectAddressActivity extends BaseActivity<SelectAddressActivity, SelectAddressPresenter> implements View.OnClickListener {


    private static final String PARAM_MODE = "mode";
    private TextView mTvCity;
    private static final String PARAM_CITY = "city";
    private EditText mEtSearch;
    private TextView mTvCancel;
    private RecyclerView mRvSearch;
    private String mCity;
    private List<PoiItem> mDataList;
    private SearchAddressAdapter mAdapter;

    /**
     * Result code and extra keys that callers read when a place was picked. RESULT_CITY has the
     * same value, "city", as the incoming city extra key.
     */
    public static final int RESULT_SELECTED = 0x3E9;
    public static final String RESULT_ADDRESS = "address";
    public static final String RESULT_CITY = "city";
    public static final String RESULT_LAT = "lat";
    public static final String RESULT_LNG = "lng";
    public static final String RESULT_DISTRICT = "district";
    public static final String RESULT_CITYCODE = "cityCode";
    /**
     * City cached by SPUtils under "city", defaulting to an empty string. It is passed to
     * SelectCityActivity when the city label is tapped.
     */
    private String mLocationCity;
    /**
     * Last text seen by the watcher. A search runs only when the raw text differs from it.
     */
    private String mTempSearch;

    /**
     * The context is cast to Activity, so it must be one. The picked place comes back in that
     * Activity's onActivityResult.
     */
    public static void actionStart(Context context, String city, int requestCode) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra(PARAM_CITY, city);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected SelectAddressPresenter initPresenter() {
        return new SelectAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_select_address;
    }

    @Override
    protected void initView() {
        mTvCity = findViewById(R.id.tv_city);
        mEtSearch = findViewById(R.id.et_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mRvSearch = findViewById(R.id.rv_search);
        mTvCity.setOnClickListener(SelectAddressActivity.this);
        mTvCancel.setOnClickListener(SelectAddressActivity.this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets RESULT_OK up front, so backing out without a pick still returns a defined result
        // code with no data.
        setResult(RESULT_OK);
        mDataList = new ArrayList<>();
        // getExtras() is used directly, so the launching Intent must carry extras, as the one
        // built by actionStart does.
        mCity = getIntent().getExtras().getString(PARAM_CITY);
        mLocationCity = (String) SPUtils.get(getApplicationContext(), "city", "");
        mTvCity.setText(mCity);
        // The first search runs with an empty box, which search turns into a search for the city
        // name itself.
        showLoading();
        search();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                // Compares the untrimmed text, so typing a trailing space triggers another search
                // even though search trims it back to the same key.
                if (!key.equals(mTempSearch)){
                    mTempSearch = key;
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_city) {
            SelectCityActivity.actionStart(this, mLocationCity, 0x01);
        } else if (id == R.id.tv_cancel) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void search() {
        String key = mEtSearch.getText().toString().trim();
        // An empty or blank key falls back to the city name as the keyword. For example, typing "
        // " while the city is Shanghai searches "Shanghai" within Shanghai.
        if (TextUtils.isEmpty(key)) {
            mPresenter.search(mCity, mCity);
        } else {
            mPresenter.search(mCity, key);
        }
    }

    public void setData(List<PoiItem> dataList) {
        // The adapter holds mDataList itself, so refilling this same list and calling
        // notifyDataSetChanged updates the view. A null result shows an empty list.
        mDataList.clear();
        if (dataList != null) mDataList.addAll(dataList);
        // The RecyclerView is configured only on the first result, and later results just refresh
        // it.
        if (mAdapter == null) {
            mAdapter = new SearchAddressAdapter(SelectAddressActivity.this, R.layout.item_ne_search_address, mDataList);
            mRvSearch.setLayoutManager(new LinearLayoutManager(SelectAddressActivity.this));
            mRvSearch.addItemDecoration(new DividerItemDecoration(SelectAddressActivity.this, 1));
            mRvSearch.setAdapter(mAdapter);
            mRvSearch.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvSearch) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // The layout position indexes mDataList directly, which matches the order the
                    // adapter displays.
                    PoiItem poiItem = mDataList.get(vh.getLayoutPosition());
                    setResultData(poiItem.getCityName(), poiItem.getCityCode(), poiItem.getAdName(), poiItem.getTitle(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setResultData(String city,String cityCode,String district,String address,double lat,double lng) {
        WindowUtil.hideSoftInput(this);
        Intent data=new Intent();
        data.putExtra(RESULT_ADDRESS,address);
        data.putExtra(RESULT_CITY,city);
        data.putExtra(RESULT_CITYCODE,cityCode);
        data.putExtra(RESULT_DISTRICT,district);
        data.putExtra(RESULT_LAT,lat);
        data.putExtra(RESULT_LNG,lng);
        setResult(RESULT_SELECTED, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0x01 with result code 1001 carries a new city, in the selected_city extra.
        // The label then updates and the search reruns with the current text.
        if (requestCode == 0x01 && resultCode == 1001) {
            mCity = data.getStringExtra("selected_city");
            mTvCity.setText(mCity);
            showLoading();
            search();
        }
    }
}
