/*
 * Address picker that searches places in a city through SelectAddressPresenter and either returns
 * the chosen place to the caller or saves it as the user's home or company address. The launch
 * mode decides: modes 1 and 2 return a tapped result (mode 2 opens the city picker first), modes 3
 * and 4 save it as home or company. Typed text reruns the search, the presenter hands results to
 * setData, and a save is confirmed through onSetCommonAddressSuccess, which updates the user
 * object kept under "user" in SPUtils. A chosen address goes back in the RESULT_* extras with
 * RESULT_SELECTED; cancel and back report RESULT_OK.
 */
package vellanix.ezcx.net.apublic.ui;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import net.hong.cityselectlibrary.activity.SelectCityActivity;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.adapter.SearchAddressAdapter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.presenter.SelectAddressPresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.WindowUtil;

public class SelectAddressActivity extends BaseActivity<SelectAddressActivity, SelectAddressPresenter>
        implements View.OnClickListener {

    private EditText mEtSearch;
    private TextView mTvCancel;
    private RecyclerView mRvSearch;
    private List<PoiItem> mDataList;
    private SearchAddressAdapter mAdapter;
    private TextView mTvCity;
    private TextView mTvHome;
    private TextView mTvCompany;
    private LinearLayout mLlHomeCompanyAddress;

    /**
     * Intent extra keys shared by actionStart and initData; PARAM_ADDRESS is optional and, when
     * present, becomes the first search term.
     */
    private static final String PARAM_CITY = "city";
    private static final String PARAM_MODE = "mode";
    private static final String PARAM_ADDRESS = "address";
    /**
     * Last text seen by the watcher; a search runs only when the box text differs from it.
     */
    private String mTempSearch;
    /**
     * 1 or 2 return a tapped result, 3 saves it as home, 4 as company; onClick can switch it to 3
     * or 4 and onSetCommonAddressSuccess restores the launch value.
     */
    private int mMode;
    private UserEntry.DataBean.UserBean mUserBean;
    private String mCity;
    /**
     * Set when updateCommonAddress finds a stored home (code 0) or company entry; they decide
     * whether tapping that row returns the address or starts setting it.
     */
    private boolean haveBeenSettedHomeAddress;
    private boolean haveBeenSettedCompanyAddress;
    private String mLocationCity;
    /**
     * 1 keeps the screen open and refreshes after a common address is saved; 2 finishes right
     * away.
     */
    private int mFlag;
    private List<CommonAddressBean> mCommonAddress;

    /**
     * The context must be an Activity, because the cast is needed to start for a result; the
     * chosen address comes back to it under the given request code.
     */
    public static void actionStart(Context context, int mode, String city, int requestCode) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra(PARAM_MODE, mode);
        intent.putExtra(PARAM_CITY, city);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch, plus an address searched first instead of the box text.
     */
    public static void actionStart(Context context, int mode, String city, int requestCode, String address) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra(PARAM_MODE, mode);
        intent.putExtra(PARAM_CITY, city);
        intent.putExtra(PARAM_ADDRESS, address);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    @Override
    protected SelectAddressPresenter initPresenter() {
        return new SelectAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvHome = (TextView) findViewById(R.id.tv_home);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mRvSearch = (RecyclerView) findViewById(R.id.rv_search);
        mLlHomeCompanyAddress = (LinearLayout) findViewById(R.id.ll_home_company_address);
        mTvCity.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvHome.setOnClickListener(this);
        mTvCompany.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Default result, so leaving without a selection still reports RESULT_OK; setResultData
        // overwrites it with RESULT_SELECTED.
        setResult(RESULT_OK);
        mDataList = new ArrayList<>();
        mCity = getIntent().getExtras().getString(PARAM_CITY);
        mMode = getIntent().getExtras().getInt(PARAM_MODE);
        String address = getIntent().getStringExtra(PARAM_ADDRESS);
        mLocationCity = (String) SPUtils.get(getApplicationContext(), "city", "");
        // Case 1 has no break and falls into case 2, so both set mFlag 1; only mode 2 opens the
        // city picker, under request code 1, answered in onActivityResult. Modes 3 and 4 hide the
        // home/company row and set mFlag 2.
        switch (mMode) {
            case 1:
                mFlag = 1;
            case 2:
                mFlag = 1;
            if (mMode == 2){
                SelectCityActivity.actionStart(SelectAddressActivity.this, mLocationCity, 1);
            }
                break;
            case 3:
            case 4:
                mLlHomeCompanyAddress.setVisibility(View.GONE);
                mFlag = 2;
                break;
        }
        mTvCity.setText(mCity);

        // Must run after mFlag is set, since it shows or hides the row from it.
        updateCommonAddress();

        showLoading();
        // An address extra is searched as given; otherwise search() uses the box text, or the city
        // name when the box is empty.
        if (!TextUtils.isEmpty(address)) {
            search(address);
        } else {
            search();
        }

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each real change starts a presenter search at once; the comparison skips calls
                // where the text did not change.
                if (!s.toString().equals(mTempSearch)) {
                    mTempSearch = s.toString();
                    search();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 刷新家和公司的常用地址显示，常用地址取自本地保存的用户信息
     */
    private void updateCommonAddress() {
        // The row stays hidden in the modes that set home or company (mFlag 2).
        mLlHomeCompanyAddress.setVisibility(mFlag == 2 ? View.GONE : View.VISIBLE);
        //初始化和登陆情况下进行更改常用地址
        if (!isLogin()){
            return;
        }
        // Read from SPUtils once and then cached; onSetCommonAddressSuccess writes changes back
        // under the same key.
        if (mUserBean == null) {
            mUserBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        }
        mCommonAddress = mUserBean.getCommon_address();
        if (mCommonAddress != null && mCommonAddress.size() > 0) {
            for (CommonAddressBean commonAddressBean : mCommonAddress) {
                // Code 0 is home and every other code is company; a locally saved area code under
                // home_area or company_area replaces the entry's own.
                if (commonAddressBean.getAddress_code() == 0) {
                    String adCode = (String) SPUtils.get(this, "home_area", "");
                    if (!TextUtils.isEmpty(adCode)) { //不为空，说明用户设定了家的adCode
                        commonAddressBean.setAdCode(adCode);
                    }
                    haveBeenSettedHomeAddress = true;
                    mTvHome.setText(SpannableUtil.changePartText(SelectAddressActivity.this, 3, R.color.black, 14, "家\n" + commonAddressBean.getAddress(), new String[]{"家"}));

                } else {
                    String adCode = (String) SPUtils.get(this, "company_area", "");
                    if (!TextUtils.isEmpty(adCode)) { //不为空，说明用户设定了公司的adCode
                        commonAddressBean.setAdCode(adCode);
                    }
                    haveBeenSettedCompanyAddress = true;
                    mTvCompany.setText(SpannableUtil.changePartText(SelectAddressActivity.this, 3, R.color.black, 14, "公司\n" + commonAddressBean.getAddress(), new String[]{"公司"}));

                }
            }
        } else {
            // With no stored common addresses the rows keep their current text and only get the
            // styled span.
            mTvHome.setText(SpannableUtil.changePartText(SelectAddressActivity.this, 3, R.color.black, 14, mTvHome.getText().toString(), new String[]{"家"}));
            mTvCompany.setText(SpannableUtil.changePartText(SelectAddressActivity.this, 3, R.color.black, 14, mTvCompany.getText().toString(), new String[]{"公司"}));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_city) {
            // Launched with the located city saved in SPUtils, under request code 1, handled in
            // onActivityResult.
            SelectCityActivity.actionStart(this, mLocationCity, 1);
        } else if (id == R.id.tv_home) {
            if (!isLogin(true)) {
                return;
            }
            // Not set yet: the row is hidden and mMode becomes 3, so the next tapped result is
            // saved as home instead of returned. Already set: the stored home entry (code 0) is
            // returned at once.
            if (!haveBeenSettedHomeAddress) {
                mLlHomeCompanyAddress.setVisibility(View.GONE);
                //进入设置家地址模式
                mMode = 3;
            } else {
                setCommonAddressResultData(0);
            }
        } else if (id == R.id.tv_company) {
            if (!isLogin(true)) {
                return;
            }
            // Same as home, with mode 4 and address code 1.
            if (!haveBeenSettedCompanyAddress) {
                mLlHomeCompanyAddress.setVisibility(View.GONE);
                mMode = 4;
            } else {
                setCommonAddressResultData(1);
            }
        } else if (id == R.id.tv_cancel) {
            back();
        }
    }

    private void back() {
        // An empty intent with RESULT_OK lets callers tell a cancel from a selection, which uses
        // RESULT_SELECTED.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void search() {
        String keyWord = mEtSearch.getText().toString().trim();
        // An empty keyword searches the city name itself: for city C and an empty box the
        // presenter gets (C, C); for the text mall it gets (C, mall).
        if (!TextUtils.isEmpty(keyWord)) {
            mPresenter.search(mCity, keyWord);
        } else {
            mPresenter.search(mCity, mCity);
        }
    }

    /**
     * An empty address falls back to the keyword search.
     */
    private void search(String address) {
        if (TextUtils.isEmpty(address)) {
            search();
        } else {
            mPresenter.search(mCity, address);
        }
    }

    /**
     * Receives the presenter's results. mDataList is cleared and refilled in place because the
     * adapter and the click handler both read it; the RecyclerView is set up only on the first
     * call, later calls just notify the adapter.
     */
    public void setData(List<PoiItem> data) {
        mDataList.clear();
        mDataList.addAll(data);
        if (mAdapter == null) {
            mAdapter = new SearchAddressAdapter(this, R.layout.item_search_address, mDataList);
            mRvSearch.setLayoutManager(new LinearLayoutManager(SelectAddressActivity.this));
            mRvSearch.addItemDecoration(new DividerItemDecoration(SelectAddressActivity.this, 1));
            mRvSearch.setAdapter(mAdapter);
            mRvSearch.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvSearch) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // The layout position is the row's index in mDataList.
                    PoiItem data = mDataList.get(vh.getLayoutPosition());
                /*
                 * 把选中的地址返回，或设置为常用地址
                 */
                    if (mMode == 1 || mMode == 2) {
                        // Modes 1 and 2 return the place to the caller; modes 3 and 4 ask the
                        // presenter to save it, with onSetCommonAddressSuccess following on
                        // success.
                        setResultData(data.getCityName(), data.getCityCode(), data.getAdName(), data.getTitle(), data.getLatLonPoint().getLatitude(), data.getLatLonPoint().getLongitude(), data.getAdCode());
                    } else if (mMode == 3 || mMode == 4) {
                        mPresenter.setCommonAddress(data, mMode == 4 ? 1 : 0);//mMode=3设置家 4设置公司
                    }


                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only reached after updateCommonAddress set the matching flag, so mCommonAddress is loaded.
     * Coordinates are kept as strings and parsed back to doubles for setResultData, which finishes
     * the activity.
     */
    private void setCommonAddressResultData(int addressCode) {
        if (!isLogin(true)) {
            return;
        }
        for (int i = 0, size = mCommonAddress.size(); i < size; i++) {
            if (mCommonAddress.get(i).getAddress_code() == addressCode) {
                CommonAddressBean commonAddressBean = mCommonAddress.get(i);
                //把数据传给上一个Activity
                setResultData(commonAddressBean.getCity(), commonAddressBean.getCity_code(), commonAddressBean.getDistrict(), commonAddressBean.getAddress(), Double.parseDouble(commonAddressBean.getLat()), Double.parseDouble(commonAddressBean.getLon()), commonAddressBean.getAdCode());
            }
        }
    }

    /**
     * @param mModeCityName 市
     * @param mModeCityCode 城市编码
     * @param mModeAdName   区县
     * @param mModeTitle    详细地址
     * @param lat           纬度
     * @param lon           经度
     * @param adCode        区域编码
     */
    private void setResultData(String mModeCityName, String mModeCityCode, String mModeAdName, String mModeTitle, double lat, double lon, String adCode) {
        // Hides the keyboard, packs the place under the RESULT_* keys and ends with
        // RESULT_SELECTED; lat and lng go in as doubles.
        WindowUtil.hideSoftInput(this);
        Intent intent = new Intent();
        intent.putExtra(RESULT_ADDRESS, mModeTitle);
        intent.putExtra(RESULT_CITY, mModeCityName);
        intent.putExtra(RESULT_CITYCODE, mModeCityCode);
        intent.putExtra(RESULT_DISTRICT, mModeAdName);
        intent.putExtra(RESULT_LAT, lat);
        intent.putExtra(RESULT_LNG, lon);
        intent.putExtra(RESULT_ADCODE, adCode);
        setResult(RESULT_SELECTED, intent);

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the city picker from onClick or mode 2; the new city is shown and the
        // search reruns with the current box text. Coming back from login refreshes the
        // home/company row.
        if (requestCode == 1 && resultCode == RESULT_SELECTED) {
            mCity = data.getStringExtra("selected_city");
            mTvCity.setText(mCity);
            showLoading();
            search();
        } else if (requestCode == Constant.TOLOGIN && resultCode == Constant.TO_MAINACTIVITY) {
            updateCommonAddress();

        }
    }

    public static final String RESULT_LAT = "lat";
    public static final String RESULT_LNG = "lng";
    public static final String RESULT_DISTRICT = "district";
    public static final String RESULT_CITY = "city";
    public static final String RESULT_ADDRESS = "address";
    public static final String RESULT_CITYCODE = "cityCode";
    public static final String RESULT_COMMONADDRESS = "commonAddress";
    public static final String RESULT_ADCODE = "adCode";
    /**
     * Result code for a chosen address, distinct from the RESULT_OK sent on cancel or back.
     */
    public static final int RESULT_SELECTED = 1001;

    /**
     * Called after the presenter saved a common address. Builds the entry from the place with
     * coordinates as strings, removes a stored entry with the same code, appends the new one and
     * persists the user bean under "user".
     */
    public void onSetCommonAddressSuccess(PoiItem data, int addressCode) {
        CommonAddressBean commonAddressBean = new CommonAddressBean();
        commonAddressBean.setAddress(data.getTitle());
        commonAddressBean.setAddress_code(addressCode);
        commonAddressBean.setCity(data.getCityName());
        commonAddressBean.setCity_code(data.getCityCode());
        commonAddressBean.setDistrict(data.getAdName());
        commonAddressBean.setLat(Double.toString(data.getLatLonPoint().getLatitude()));
        commonAddressBean.setLon(Double.toString(data.getLatLonPoint().getLongitude()));
        commonAddressBean.setAdCode(data.getAdCode());
        // Example: with [home(0), company(1)] and addressCode 0, index 0 is removed and the new
        // home appended, giving [company, home].
        int exist = -1;
        if (mCommonAddress == null) {
            mCommonAddress = new ArrayList<>();
        }
        for (int i = 0, size = mCommonAddress.size(); i < size; i++) {
            if (mCommonAddress.get(i).getAddress_code() == addressCode) {
                exist = i;
                break;
            }
        }
        if (exist != -1) {
            mCommonAddress.remove(exist);
        }
        mCommonAddress.add(commonAddressBean);
        mUserBean.setCommon_address(mCommonAddress);
        SPUtils.putBean(this, "user", mUserBean);

        //设置地址成功 判断接下来进行什么操作（重置刷新界面）
        if (mFlag == 1) { /*刷新界面*/
            // onClick may have switched mMode to 3 or 4; reading the launch mode back makes later
            // taps return results again, and updateCommonAddress shows the new address.
            mMode = getIntent().getExtras().getInt(PARAM_MODE);
            updateCommonAddress();
        } else if (mFlag == 2) {    //返回
            // In modes 3 and 4 the screen closes with RESULT_SELECTED and no data.
            setResult(RESULT_SELECTED);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the cancel button.
        back();
    }
}
