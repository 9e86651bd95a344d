/*
 * Lists, adds and deletes the user's emergency contacts, with every server call going through
 * EmergencyContactPresenter and results coming back to the public on...Success methods. Adding
 * starts with a READ_CONTACTS check and then the system contact picker; the chosen contact's first
 * non-empty phone number is sent to the server, and success triggers a reload of the whole list.
 * mContactList is the one list the adapter shows: it is refilled in place on each load and
 * shortened on delete. Swipe-to-delete keeps the row position in mDeletePosition so the success
 * callback removes that same row.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.adapter.EmergencyContactAdapter;
import com.quaralix.bailiangclient.presenter.EmergencyContactPresenter;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class EmergencyContactActivity extends BaseActivity<EmergencyContactActivity, EmergencyContactPresenter>
        implements View.OnClickListener, EmergencyContactAdapter.EmergencyItemonListener {

    private SwipeMenuRecyclerView mRvContact;
    private TextView mTvAddContact;
    private List<EmergencyContactListBean.DataBean.EmergencyContactBean> mContactList;
    private EmergencyContactAdapter mAdapter;
    /**
     * Row index of the pending delete; -1 until a swipe-delete is tapped.
     */
    private int mDeletePosition = -1;
    private String mContactMobile;
    private String mContactName;
    private int EmergencyNum;

    @Override
    protected EmergencyContactPresenter initPresenter() {
        return new EmergencyContactPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    protected void initView() {
        super.initView();
        // Read from shared preferences under "emergency_num", with 5 passed as the default and the
        // stored value cast to int.
        EmergencyNum = (int) SPUtils.get(this, "emergency_num", 5);

        mRvContact = (SwipeMenuRecyclerView) findViewById(R.id.rv_contact);
        mTvAddContact = (TextView) findViewById(R.id.tv_add_contact);
        mTvAddContact.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mContactList = new ArrayList<>();
        // mContactList must exist before this request, because the list callback fills it.
        mPresenter.getEmergencyContactList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_contact) {
            checkContactPermision();
        }
    }

    /**
     * 判断通讯录读取权限
     */
    private void checkContactPermision() {
        // superPermission runs only once READ_CONTACTS is available; it opens the contact picker
        // with request code 0.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
            }
        }, R.string.need_contact_permission, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any successful result is read as a picked contact.
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            if (phone != null) {
                // Rows are scanned until the first non-empty number, and each empty one before it
                // shows a toast. Spaces are stripped, e.g. "12 34 56" becomes "123456". If the
                // name is empty, mContactName keeps its earlier value.
                while (phone.moveToNext()) {
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!android.text.TextUtils.isEmpty(usernumber)) {
                        mContactMobile = usernumber.replace(" ", "");
                        if (!android.text.TextUtils.isEmpty(name))
                            mContactName = name;
                        mPresenter.addEmergencyContact(mContactMobile, mContactName);
                        phone.close();
                        // Returning here sends one number per pick; the cursor is closed both on
                        // this path and after the loop.
                        return;
                    }else {
                        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.the_mobile_number_is_empty));
                    }

                }
                phone.close();
            }
        }
    }

    public void onAddEmergencyContactSuccess() {
        hideLoading();
        // After an add, the full list is fetched again instead of inserting the new row locally.
        mPresenter.getEmergencyContactList();
    }

    public void onGetEmergencyContactListSuccess(List<EmergencyContactListBean.DataBean.EmergencyContactBean> emergencyContactList) {
        // A null or empty response leaves the current list and view unchanged.
        if (emergencyContactList != null && emergencyContactList.size() > 0) {
            mContactList.clear();
            mContactList.addAll(emergencyContactList);
            initAdapter();
        }
    }

    /**
     * 填充适配器
     */
    private void initAdapter() {

        if (mContactList.size() > 0) {
            mRvContact.setVisibility(View.VISIBLE);
            // The swipe menu, click listener, layout manager and adapter are set up once; later
            // loads only notify, since the adapter was built from mContactList, which is refilled
            // in place.
            if (mAdapter == null) {
                mRvContact.setSwipeMenuCreator(new SwipeMenuCreator() {
                    @Override
                    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                        // Each row gets one right-side Delete item, 50 dp wide and 45 dp high,
                        // converted to pixels by DensityUtils.
                        rightMenu.addMenuItem(new SwipeMenuItem(EmergencyContactActivity.this)
                                .setText(getString(R.string.delete))
                                .setTextColor(Color.WHITE)
                                .setBackgroundColor(ContextCompat.getColor(EmergencyContactActivity.this, R.color.colorPrimary))
                                .setTextSize(16)
                                .setWidth(DensityUtils.dpTopx(getApplicationContext(), 50))
                                .setHeight(DensityUtils.dpTopx(getApplicationContext(), 45)));
                    }
                });
                mRvContact.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
                    @Override
                    public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                        closeable.smoothCloseRightMenu();
                        // The position is saved before the request so
                        // onDeleteEmergencyContactSuccess removes the same row once the server
                        // confirms.
                        mDeletePosition = adapterPosition;
                        mPresenter.deleteEmergencyContact(mContactList.get(adapterPosition).getId());
                    }
                });
                mRvContact.setLayoutManager(new LinearLayoutManager(this));
                mAdapter = new EmergencyContactAdapter(mContactList);
                mRvContact.setAdapter(mAdapter);
                mAdapter.setOnItemClick(this);
            } else {

                mAdapter.notifyDataSetChanged();
            }
        } else {
            mRvContact.setVisibility(View.GONE);
        }
    }

    /**
     * 删除紧急联系人回调接口
     */
    public void onDeleteEmergencyContactSuccess() {
        // Deleting the only remaining row clears the list and hides the view; otherwise the saved
        // row is removed, e.g. deleting position 1 of 3 leaves the rows that were 0 and 2.
        if (mContactList.size() == 1) {
            mContactList.clear();
            mRvContact.setVisibility(View.GONE);
        } else {

            mContactList.remove(mDeletePosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Sends the tapped row's id together with its current checked flag to the presenter.
        mPresenter.addEmergency(mContactList.get(position).getId(), mContactList.get(position).checked);

    }
}
