/*
 * Invoice request form for one order. The order id, price, service type and order number arrive as
 * intent extras. The user enters company, content, recipient, phone, address and email, picks
 * province, city and area from a three-level picker built from province.json, and may add tax
 * details returned by MoreInfoActivity. Three checkboxes act as a single choice of delivery
 * payment that sets payType and payPrice, and the fee is zeroed for prices of 200 or more.
 * Submitting passes everything to SubInvoicePresenter; its success callback, subInvoice, opens
 * InvoiceDetailsActivity with the entered values and closes this screen.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.util.GetJsonDataUtil;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.pickerView.OptionsPickerView;
import com.quaralix.bailiangclient.presenter.SubInvoicePresenter;
import com.quaralix.bailiangclient.presenter.view.SubInvoiceView;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.JsonBean;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 开具发票页面
 */
public class SubInvoiceActivity extends AppCompatActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener, SubInvoiceView {

    private TextView txProvince;
    private TextView txCity;
    private TextView txArea;
    /**
     * Parallel picker data: options2Items.get(p) holds the cities of province p, and
     * options3Items.get(p).get(c) holds the areas of city c, so the picker's three indices address
     * all three lists.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private CheckBox cbWx,cbZfb,cbFk;
    private EditText companyName;
    private TextView invoiceContent,invoiceAmount;
    private EditText recipientName;
    private EditText phone,detailedAddress;
    private EditText email;
    private String orderid;
    private String price;
    private String ordernum;
    /**
     * Extra tax details, empty until MoreInfoActivity returns them; sent unchanged on submit.
     */
    private String taxpayerNumber="";
    private String addressPhone="";
    private String bankAccount="";
    private String remark="";
    /**
     * Delivery payment choice: 0 until a checkbox is checked, then 1, 2 or 3 for cb_1, cb_2 or
     * cb_3.
     */
    private int payType=0;
    /**
     * Starts as the initial_address string and is replaced by the picker's province, city and area
     * names joined with no separator.
     */
    private String location="";
    /**
     * Fee for the chosen payment: 8.0 for cb_1 or cb_2 and 10.0 for cb_3, forced to 0.0 when the
     * price is at least 200.
     */
    private double payPrice=0.0;
    private String serviceType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subinvoice);
        Intent intent = getIntent();
        location=getString(R.string.initial_address);
        // A missing extra comes back as null. price must parse as a number, since initView and
        // onCheckedChanged both pass it to Double.parseDouble.
        orderid = intent.getStringExtra("orderid");
        price = intent.getStringExtra("price");
        serviceType= intent.getStringExtra("serviceType");
        ordernum = intent.getStringExtra("ordernum");
        initTitle();
        initView();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        LinearLayout showSelect= (LinearLayout) findViewById(R.id.ll_showslect);
        LinearLayout moreInfo= (LinearLayout) findViewById(R.id.ll_moreinfo);
        LinearLayout llPayItem= (LinearLayout) findViewById(R.id.ll_payitem);
        showSelect.setOnClickListener(this);
        moreInfo.setOnClickListener(this);
        txProvince = (TextView) findViewById(R.id.tx_province);
        txCity = (TextView) findViewById(R.id.tx_city);
        txArea = (TextView) findViewById(R.id.tx_area);
        cbWx = (CheckBox) findViewById(R.id.cb_1);
        cbZfb = (CheckBox) findViewById(R.id.cb_2);
        cbFk = (CheckBox) findViewById(R.id.cb_3);
        Button btnSub = (Button) findViewById(R.id.btn_sub);
        TextView txPay= (TextView) findViewById(R.id.tx_pay);
        btnSub.setOnClickListener(this);
        // Example: a price of "250" keeps payPrice at 0.0 and hides the fee label, while "150"
        // leaves the label shown.
        if (Double.parseDouble(this.price)>=200){
            payPrice=0.0;
            txPay.setVisibility(View.GONE);
        }
        cbFk.setOnCheckedChangeListener(this);
        cbZfb.setOnCheckedChangeListener(this);
        cbWx.setOnCheckedChangeListener(this);
        companyName = findViewById(R.id.company_name);
        invoiceContent = findViewById(R.id.invoice_content);
        invoiceAmount = findViewById(R.id.invoice_amount);
        invoiceAmount.setText(price);
        recipientName = findViewById(R.id.recipient_name);
        phone = findViewById(R.id.phone);
        detailedAddress = findViewById(R.id.detailed_address);
        email = findViewById(R.id.email);
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.invoice_title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_showslect:
                // The picker data is cleared and rebuilt from the file on every tap before the
                // picker opens.
                initGsonData();
                showPickerView();
                break;
            case R.id.ll_moreinfo:
                // The current tax details go out as extras; request code 1 is the value
                // onActivityResult matches on.
                Intent intent=new Intent(this,MoreInfoActivity.class);
                intent.putExtra("taxpayer_number",taxpayerNumber);
                intent.putExtra("address_phone",addressPhone);
                intent.putExtra("bank_account",bankAccount);
                intent.putExtra("remark",remark);
                startActivityForResult(intent,1);
                break;
            case R.id.btn_sub:

                // A new presenter is created on each tap, with this activity as both context and
                // view. The payment fields go out as their current values: 0 and 0.0 if no
                // checkbox has been checked, and 0.0 for prices of 200 or more.
                new SubInvoicePresenter(this, this).subInvoice(serviceType,
                        orderid,
                        companyName.getText().toString(),
                        invoiceContent.getText().toString(),
                        invoiceAmount.getText().toString(),
                        taxpayerNumber,
                        addressPhone,
                        bankAccount,
                        remark,
                        recipientName.getText().toString(),
                        phone.getText().toString(),
                        location,
                        detailedAddress.getText().toString(),
                        email.getText().toString(),
                        payType,payPrice);
                break;

        }
    }

    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    // The three indices pick a province, one of its cities and one of that city's
                    // areas. location becomes their names joined directly, and each label shows
                    // one name; a city with no areas yields an empty area name.
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        location = options1Items.get(options1)
                                + options2Items.get(options1).get(option2)
                                + options3Items.get(options1).get(option2).get(options3);
                        txProvince.setText(options1Items.get(options1));
                        txCity.setText(options2Items.get(options1).get(option2));
                        txArea.setText(options3Items.get(options1).get(option2).get(options3));
                    }
                })

                .setTitleText(getString(R.string.select_city))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items);//一级选择器
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void initGsonData() {
        //重新加载前清空旧数据，避免重复添加
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        //解析省市区数据
        GetJsonDataUtil mGetJsonDataUtil = new GetJsonDataUtil();
        String json = mGetJsonDataUtil.getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = (ArrayList<JsonBean>) JsonUtils.<JsonBean>parseJsonToList(json, new TypeToken<List<JsonBean>>() {
        }.getType());
        // Each province adds one entry to options1Items and, at the same index, one city list to
        // options2Items and one list of area lists to options3Items, keeping the three lists
        // aligned.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            options1Items.add(jsonBean.get(i).name);
            ArrayList<String> CityArray = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaArray = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).city.size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).city.get(c).name;
                CityArray.add(CityName);//添加城市
                ArrayList<String> City_AreaArray = new ArrayList<>();
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).city.get(c).area == null || jsonBean.get(i).city.get(c).area.size() == 0) {
                    City_AreaArray.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).city.get(c).area.size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).city.get(c).area.get(d);

                        City_AreaArray.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaArray.add(City_AreaArray);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityArray);
            Log.e("---", "options2Items:" + options2Items.size());
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaArray);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // Only result code 1 with non-null data copies the values. Any other result, such
                // as a back press, keeps the previous ones. All four fields are replaced together,
                // and a missing extra becomes null.
                if (resultCode==1&&data!=null){
                    taxpayerNumber=data.getStringExtra("taxpayer_number");
                    addressPhone=data.getStringExtra("address_phone");
                    bankAccount=data.getStringExtra("bank_account");
                    remark=data.getStringExtra("remark");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Works like a radio group: checking a box disables it so it cannot be unchecked directly,
        // enables and unchecks the other two, and sets payType and payPrice. Unchecking a box
        // calls back here with b false, which changes nothing in the switch.
        switch (compoundButton.getId()){
            case R.id.cb_1:
                if (b){
                    cbWx.setEnabled(false);
                    cbFk.setEnabled(true);
                    cbZfb.setEnabled(true);
                    cbZfb.setChecked(false);
                    cbFk.setChecked(false);
                    payType=1;
                    payPrice=8.0;
                }
                break;
            case R.id.cb_2:
                if (b){
                    cbZfb.setEnabled(false);
                    cbFk.setEnabled(true);
                    cbWx.setEnabled(true);
                    cbWx.setChecked(false);
                    cbFk.setChecked(false);
                    payType=2;
                    payPrice=8.0;
                }
                break;
            case R.id.cb_3:
                if (b){
                    cbFk.setEnabled(false);
                    cbZfb.setEnabled(true);
                    cbWx.setEnabled(true);
                    cbWx.setChecked(false);
                    cbZfb.setChecked(false);
                    payType=3;
                    payPrice=10.0;
                }
                break;
        }
        // Runs after every change. For price "300", checking cb_3 leaves payType at 3 but payPrice
        // at 0.0; for "150" payPrice stays 10.0.
        if (Double.parseDouble(price)>=200){
            payPrice=0.0;
        }
    }

    /**
     * Presenter success callback: removes the invoice list screen by name, then opens the details
     * screen with the entered values, state 0, the current time in seconds and the order number.
     */
    @Override
    public void subInvoice() {
        ToastSingleUtil.showShort(this, getString(R.string.commit_success));
        ActivityController.removeActivity("ExpressBusInvoiceListActivity");
        Intent intent = new Intent(this, InvoiceDetailsActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("detailed_address", detailedAddress.getText().toString());
        intent.putExtra("name", recipientName.getText().toString());
        intent.putExtra("phone", phone.getText().toString());
        intent.putExtra("state", 0);
        intent.putExtra("company_name", companyName.getText().toString());
        intent.putExtra("invoice_content", invoiceContent.getText().toString());
        intent.putExtra("invoice_amount", invoiceAmount.getText().toString());
        intent.putExtra("time",System.currentTimeMillis() / 1000);
        intent.putExtra("num",ordernum);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
