/*
 * Screen where the user names a passenger for a ride booked on someone else's behalf. The
 * passenger can come from three sources: typed name and phone fields, a contact picked from the
 * phone book, or a tap on an entry of the booking history that ChangeHistoryPresenter loads. The
 * presenter answers with getHistoryList or noData. Both ways out, the header's right-hand button
 * and a history tap, return the same extras through setResult and then finish the activity. Only
 * the typed or picked route is validated.
 */
package cn.seldenor.yunda.driving.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.seldenor.yunda.driving.R;
import cn.seldenor.yunda.driving.adapter.HistoryAdapter;
import cn.seldenor.yunda.driving.mode.bean.HistoryBean;
import cn.seldenor.yunda.driving.presenter.Impl.ChangeHistoryPresenter;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class CallForOtherPersonActivity extends BaseActivity<CallForOtherPersonActivity, ChangeHistoryPresenter> implements View.OnClickListener, HeadLayout.OnRightTextClickListener {
    private TextView mEtName;
    private TextView mEtPhone;
    /**
     * Extra keys for the returned Intent. The caller must read "name" and "phone_number".
     */
    public String NAME = "name";
    public String PHONE = "phone_number";
    /**
     * When checked, both exit paths add is_inform = 1. When unchecked, the extra is left out
     * entirely rather than set to 0.
     */
    private CheckBox mCheck;
    private RecyclerView recyclerView;
    private TextView tx_nodata;


    @Override
    protected ChangeHistoryPresenter initPresenter() {
        return new ChangeHistoryPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_driving_call_for_other_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // History is requested once per creation. It fills the list later and asynchronously
        // through getHistoryList or noData.
        mPresenter.getHistory();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.ll_telephone_list).setOnClickListener(this);
        ((HeadLayout) findViewById(R.id.hl_head)).setOnRightTextClickListener(this);
        mEtName = (TextView) findViewById(R.id.et_contact_name);
        mEtPhone = (TextView) findViewById(R.id.et_contact_phone);
        tx_nodata = (TextView) findViewById(R.id.tx_nodata);
        recyclerView = (RecyclerView) findViewById(R.id.rv_history_passenger);
        mCheck = (CheckBox) findViewById(R.id.cb_notify_passenger);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_telephone_list) {
            checkContactPermision();
        }
    }

    private void checkContactPermision() {
        // The contact picker opens with request code 0 from the superPermission callback, that is,
        // after READ_CONTACTS has been checked.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                Intent intent2 = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent2, 0);
            }
        }, R.string.need_contact_permission, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String phoneNumber = "";
        String contactName = "";
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            contactName = cursor.getString(cursor
                    .getColumnIndex(PhoneLookup.DISPLAY_NAME));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    Phone.CONTACT_ID + " = " + contactId,
                    null,
                    null);
            if (phone != null) {
                while (phone.moveToNext()) {
                    phoneNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                    if (!TextUtils.isEmpty(contactName)) {
                        mEtName.setText(contactName);
                    }
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        mEtPhone.setText(phoneNumber.replace(" ", ""));
                    }
                }
                phone.close();
            }
        }
    }


    @Override
    public void onRightTextClick() {
        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_passenger_name));
            return;
        }
        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_passenger_phone));
            return;
        }
        if (!RegularUtil.checkPhoneNumber(mEtPhone.getText().toString().trim())) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_the_right_phone));
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(NAME, mEtName.getText().toString());
        // The phone is trimmed before it is returned, but the name is returned as typed.
        intent.putExtra(PHONE, mEtPhone.getText().toString().trim());
        if (mCheck.isChecked()) {
            intent.putExtra("is_inform", 1);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void getHistoryList(final List<HistoryBean.DataBean.ChangeInfoBean> change_info) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and the click handler share the same change_info list, so the tapped
        // position indexes the matching entry.
        HistoryAdapter adapter = new HistoryAdapter(this, change_info, R.layout.item_driving_history);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                // Returns the stored name and mobile directly, without the checks applied to typed
                // input.
                HistoryBean.DataBean.ChangeInfoBean changeBean = change_info.get(vh.getLayoutPosition());
                Intent data = new Intent();
                data.putExtra(NAME,changeBean.name);
                data.putExtra(PHONE,changeBean.mobile);
                if (mCheck.isChecked()) {
                    data.putExtra("is_inform", 1);
                }
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    public void noData() {
        // Shown whenever the history request fails or returns nothing.
        tx_nodata.setVisibility(View.VISIBLE);
    }
}
