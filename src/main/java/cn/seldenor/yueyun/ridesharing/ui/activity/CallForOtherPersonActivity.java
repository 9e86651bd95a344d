/*
 * Lets the user type, or pick from contacts, the name and phone number of another passenger, then
 * returns them to the calling screen. A caller starts it through actionStart, which passes any
 * existing name and phone under the NAME and PHONE keys, and initData prefills the fields from
 * them. The contacts row asks for the contacts permission and opens the system picker, and
 * onActivityResult copies the picked contact into the fields. The header's right text runs
 * confirm, which validates the fields and finishes with RESULT_OK and an intent using the same
 * keys.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.seldenor.yueyun.ridesharing.R;

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class CallForOtherPersonActivity extends BaseActivity implements View.OnClickListener {
    private HeadLayout mHeadLayout;
    private EditText mEtName;
    private EditText mEtPhone;
    private LinearLayout mLlTelephoneList;
    private CheckBox mCbNotify;
    /**
     * These extra keys are shared by the launch intent from actionStart and the result intent
     * built in confirm, so a caller reads the result under the same names it passed in.
     */
    public static String NAME = "name";
    public static String PHONE = "phone";

    public static void actionStart(Activity mActivity, String name, String phone, int requestCode) {
        Intent motioncallforotherpersonactivity = new Intent(mActivity, CallForOtherPersonActivity.class);
        motioncallforotherpersonactivity.putExtra(NAME, name);
        motioncallforotherpersonactivity.putExtra(PHONE, phone);
        // The caller gets the entered values in its onActivityResult under requestCode once
        // confirm finishes.
        mActivity.startActivityForResult(motioncallforotherpersonactivity, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_call_for_other_person;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; this screen works only on its own views and intents.
        return null;
    }

    @Override
    protected void initView() {
        mHeadLayout = (HeadLayout) findViewById(R.id.hl_head);
        mEtName = ((EditText) findViewById(R.id.et_contact_name));
        mEtPhone = ((EditText) findViewById(R.id.et_contact_phone));
        mLlTelephoneList = ((LinearLayout) findViewById(R.id.ll_telephone_list));
        mCbNotify = (CheckBox) findViewById(R.id.cb_notify_passenger);
        mLlTelephoneList.setOnClickListener(this);
        mHeadLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        // Notifying the passenger starts enabled, so confirm adds the notify flag unless the user
        // unchecks the box.
        mCbNotify.setChecked(true);

    }

    @Override
    protected void initData() {
        super.initData();
        // The fields are prefilled only when both extras are non-empty; a name without a phone, or
        // a phone without a name, leaves both fields blank.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(NAME)) && !TextUtils.isEmpty(getIntent().getStringExtra(PHONE))) {
            mEtName.setText(getIntent().getStringExtra(NAME));
            mEtPhone.setText(getIntent().getStringExtra(PHONE));
        }
    }

    private void confirm() {
        // Checks run in order and stop at the first failure with one toast: empty name, then empty
        // phone, then the phone format of the trimmed text.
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
        Intent motioncallforotherpersonactivity = new Intent();
        motioncallforotherpersonactivity.putExtra(NAME, mEtName.getText().toString());
        // The phone is trimmed before it is returned, so it matches the value that passed the
        // format check; the name is returned as typed.
        motioncallforotherpersonactivity.putExtra(PHONE, mEtPhone.getText().toString().trim());
        if (mCbNotify.isChecked()) {
            // The flag is put only when the box is checked, so otherwise the receiver gets no
            // is_inform extra at all.
            motioncallforotherpersonactivity.putExtra("is_inform", 1);
        }
        setResult(Activity.RESULT_OK, motioncallforotherpersonactivity);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_telephone_list) {
            //联系人权限
            checkContactPermision();
        }
    }

    //检查联系人权限
    private void checkContactPermision() {
        // The picker opens only after checkPermission grants READ_CONTACTS, and it uses request
        // code 0.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
            }
        }, R.string.need_contact_permission, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every OK result is handled as a contact pick; requestCode is not examined.
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            // The picked contact's URI gives one row, and its display name and id drive the phone
            // lookup below.
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex("display_name"));
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            // Looks up the contact's phone rows by the contact id read above.
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);
            if (phone != null) {
                // Each phone row overwrites the fields, so the last non-empty number wins, with
                // its spaces removed: for example "12 34" becomes "1234". The name is written only
                // inside this loop, so a contact with no phone rows changes neither field.
                while (phone.moveToNext()) {
                    String usernumber = phone.getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!TextUtils.isEmpty(username)) {
                        mEtName.setText(username);
                    }
                    if (!TextUtils.isEmpty(usernumber)) {
                        mEtPhone.setText(usernumber.replace(" ", ""));
                    }
                }
                // Only this cursor is closed here; the one from managedQuery is left for the
                // activity to manage.
                phone.close();
            }
        }

    }
}
