/*
 * Lets the user pick the passenger for a booking made on someone else's behalf, in one of three
 * ways: typing a name and phone, picking a device contact, or tapping an earlier passenger in a
 * history list. The history is requested from ChangeHistoryPresenter in onCreate and is shown
 * through getHistoryList or noData. Every path ends with setResult(RESULT_OK) and finish,
 * returning the name under NAME, the phone under PHONE, and is_inform set to 1 when the notify box
 * is ticked.
 */
package cn.seldenor.taxi.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import cn.seldenor.taxi.R
import cn.seldenor.taxi.adapter.HistoryAdapter
import vellanix.ezcx.net.apublic.model.entity.HisToryBean as HistoryBean
import cn.seldenor.taxi.presenter.ChangeHistoryPresenter

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity

import kotlinx.android.synthetic.main.activity_taxi_call_for_other_person.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener
import vellanix.ezcx.net.apublic.utils.RegularUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.HeadLayout

class CallForOtherPersonActivity :
        BaseActivity<CallForOtherPersonActivity, ChangeHistoryPresenter>(), HeadLayout.OnRightTextClickListener {

    /**
     * These are the extra keys for both the typed path and the history path, so the calling screen
     * must read the same keys.
     */
    var NAME = "name"
    var PHONE = "phone_number"
    override fun initPresenter(): ChangeHistoryPresenter {

        return ChangeHistoryPresenter()
    }

    override fun getLayoutResId(): Int {

        return R.layout.activity_taxi_call_for_other_person
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.getHistory()
    }

    override fun initView() {
        super.initView()
        // The contact picker is reached only through the READ_CONTACTS permission check.
        this.ll_telephone_list.setOnClickListener { checkContactPermision() }
        hl_head.setOnRightTextClickListener(this)
    }

    private fun checkContactPermision() {
        // checkPermission is given the rationale string and READ_CONTACTS, and the picker is
        // started from the listener's superPermission callback.
        checkPermission(object : PermissionActivity.CheckPermListener {
            override fun superPermission() {
                // ACTION_PICK on Contacts.CONTENT_URI returns the chosen contact's URI in the
                // result data, and it is started with request code 0.
                var intent: Intent = Intent(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI)
                startActivityForResult(intent, 0)
            }

        }, R.string.need_contact_permission, Manifest.permission.READ_CONTACTS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The contact row supplies the display name and _ID, and a second query then fetches that
        // contact's phone rows by CONTACT_ID.
        if (resultCode == Activity.RESULT_OK) {
            var conResolver = getContentResolver()
            var cursor = managedQuery(data!!.getData(), null, null, null, null)
            cursor.moveToFirst();

            var name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            var contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            var phoneCursor = conResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    arrayOf(contactId ?: ""),
                    null

            )
            if (phoneCursor != null) {
                // Each phone row overwrites the fields, so with several numbers the last row wins.
                // A contact with no phone rows leaves both fields unchanged, including the name.
                while (phoneCursor.moveToNext()) {
                    var phoneNumber = phoneCursor.getString(
                            phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)
                    )
                    if (!TextUtils.isEmpty(name)) {
                        et_contact_name.setText(name)
                    }
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // Spaces are stripped, e.g. "123 4567 8901" becomes "12345678901".
                        et_contact_phone.setText(phoneNumber.replace(" ", ""))
                    }
                }
                phoneCursor.close()
            }
        }
    }

    /**
     * The checks run in order and the first failure shows a toast and stops. The phone is trimmed
     * of characters <= ' ' before both the format check and the return, while the name is returned
     * untrimmed.
     */
    override fun onRightTextClick() {
        if (TextUtils.isEmpty(et_contact_name.getText().toString())) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.please_input_passenger_name))
            return
        }
        if (TextUtils.isEmpty(et_contact_phone.getText().toString())) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.please_input_passenger_phone))
            return
        }
        if (!RegularUtil.checkPhoneNumber(et_contact_phone.getText().toString().trim { it <= ' ' })) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.please_input_the_right_phone))
            return
        }
        var intent = Intent()
        intent.putExtra(NAME, et_contact_name.getText().toString())
        intent.putExtra(PHONE, et_contact_phone.getText().toString().trim { it <= ' ' })
        // is_inform is present only when ticked, so the receiver must supply its own default when
        // it is absent.
        if (cb_notify_passenger.isChecked) {
            intent.putExtra("is_inform", 1)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Binds change_info to HistoryAdapter in a vertical list. Tapping a row returns that entry's
     * name and mobile without the validation done in onRightTextClick.
     */
    fun getHistoryList(change_info: List<HistoryBean.DataBean.ChangeInfoBean>) {
        rv_history_passenger.setLayoutManager(LinearLayoutManager(this))
        rv_history_passenger.setAdapter(HistoryAdapter(this, change_info, R.layout.item_taxi_history))
        rv_history_passenger.addOnItemTouchListener(object : OnRecyclerItemClickListener(rv_history_passenger) {
            override fun onItemClick(holder: RecyclerView.ViewHolder) {
                // layoutPosition indexes straight into change_info, which relies on adapter rows
                // matching list entries one to one.
                var changeInfoBean = change_info.get(holder.layoutPosition)
                var intent = Intent()
                intent.putExtra(NAME, changeInfoBean.name)
                intent.putExtra(PHONE, changeInfoBean.mobile)
                if (cb_notify_passenger.isChecked) {
                    intent.putExtra("is_inform", 1)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // Long presses are ignored.
            override fun onItemLongClick(holder: RecyclerView.ViewHolder) {

            }

        })
    }

    /**
     * Only reveals the empty label and leaves the list as it is.
     */
    fun noData() {
        tx_nodata.visibility = View.VISIBLE
    }

}
