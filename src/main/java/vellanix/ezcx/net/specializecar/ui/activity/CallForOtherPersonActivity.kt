/*
 * Lets the user choose someone else as the passenger, by typing a name and phone number, picking a
 * system contact, or tapping an entry in a history list, and returns that choice to the calling
 * screen. onCreate asks the presenter for history, and getHistoryList or noData then fill the list
 * or show the empty-state text. Both exit paths put the name under NAME and the phone under PHONE.
 * They add is_inform=1 only when the notify box is ticked, then set RESULT_OK and finish.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import ezcx.seldenor.thirdlibrary.permissionlib.PermissionActivity

import kotlinx.android.synthetic.main.activity_specializecar_call_for_other_person.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener
import vellanix.ezcx.net.apublic.utils.RegularUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.HeadLayout
import vellanix.ezcx.net.specializecar.R
import cn.seldenor.taxi.adapter.HistoryAdapter
import vellanix.ezcx.net.apublic.model.entity.HisToryBean as HistoryBean
import vellanix.ezcx.net.specializecar.presenter.ChangeHistoryPresenter

class CallForOtherPersonActivity : BaseActivity<CallForOtherPersonActivity, ChangeHistoryPresenter>(), HeadLayout.OnRightTextClickListener {
    /**
     * These are the extra keys the caller reads back. Both exit paths use them, so changing either
     * one changes the result keys everywhere.
     */
    var NAME = "name"
    var PHONE = "phone_number"

    override fun initPresenter(): ChangeHistoryPresenter {
        return ChangeHistoryPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_specializecar_call_for_other_person
    }

    /**
     * History is requested on every creation, so a recreated activity fetches the list again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取历史记录
        mPresenter.getHistory()
    }

    override fun initView() {
        super.initView()
        // Tapping the contact row goes through the permission check first, and the picker opens
        // only once READ_CONTACTS is granted.
        ll_telephone_list.setOnClickListener {
            checkContactPermision()
        }
        hl_head.setOnRightTextClickListener(this)
    }

    private fun checkContactPermision() {
        // superPermission is the granted callback. need_contact_permission is the explanation text
        // passed along with the permission.
        checkPermission(object : PermissionActivity.CheckPermListener {
            override fun superPermission() {
                val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                // The request code is 0. onActivityResult never checks requestCode, so any
                // RESULT_OK is handled as a contact pick.
                startActivityForResult(intent, 0)
            }
        }, R.string.need_contact_permission, Manifest.permission.READ_CONTACTS)
    }

    /**
     * For an OK result, reads the picked contact's display name and _ID from the first row of its
     * URI. It then queries the phone table for rows with that CONTACT_ID and writes the name and
     * number into the input fields.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val reContentResolverol = contentResolver
            val contactData = data!!.data
            val cursor = managedQuery(contactData, null, null, null, null)
            cursor.moveToFirst()
            val username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            // This id is concatenated straight into the CONTACT_ID selection below.
            val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))
            //得到 联系资料
            val phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                    null,
                    null)
            //获取 电话

            if (phone != null) {
                // Every phone row overwrites the fields, so a contact with several numbers ends up
                // showing the last one the query returns.
                while (phone!!.moveToNext()) {
                    val nameFieldColumnIndex = phone!!.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    val phoneNumber = phone!!.getString(nameFieldColumnIndex)
                    if (!TextUtils.isEmpty(username)) {
                        et_contact_name!!.setText(username)
                    }
                    //获取电话 并显示
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // Spaces are stripped, so "138 0013 8000" becomes "13800138000" before
                        // validation sees it.
                        et_contact_phone!!.setText(phoneNumber.replace(" ", ""))
                    }
                }
                phone.close()
            }
        }
    }

    /**
     * Confirming from the header checks, in order, for an empty name, an empty phone and a badly
     * formatted phone. The first failure shows a toast and returns without setting a result.
     */
    override fun onRightTextClick() {
        if (TextUtils.isEmpty(et_contact_name!!.text.toString())) {
            ToastSingleUtil.showShort(applicationContext,getString(R.string.please_input_passenger_name))
            return
        }
        if (TextUtils.isEmpty(et_contact_phone!!.text.toString())) {
            ToastSingleUtil.showShort(applicationContext,getString(R.string.please_input_passenger_phone))
            return
        }
        // The phone is trimmed both for the check and when stored, while the name is stored
        // untrimmed.
        if (!RegularUtil.checkPhoneNumber(et_contact_phone!!.text.toString().trim())) {
            ToastSingleUtil.showShort(applicationContext,getString(R.string.please_input_the_right_phone))
            return
        }
        val intent = Intent()
        intent.putExtra(NAME, et_contact_name!!.text.toString())
        intent.putExtra(PHONE, et_contact_phone!!.text.toString().trim())
        // When the box is unticked the extra is simply absent rather than set to 0.
        if (cb_notify_passenger!!.isChecked()) {
            intent.putExtra("is_inform", 1)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Each call installs a fresh layout manager and adapter and adds another item touch listener
     * to the same RecyclerView.
     */
    fun getHistoryList(change_info: List<HistoryBean.DataBean.ChangeInfoBean>) {
        rv_history_passenger!!.layoutManager = LinearLayoutManager(this@CallForOtherPersonActivity)
        rv_history_passenger!!.adapter = HistoryAdapter(this@CallForOtherPersonActivity, change_info, R.layout.item_specializecar_history)
        rv_history_passenger!!.addOnItemTouchListener(object : OnRecyclerItemClickListener(rv_history_passenger) {
            override fun onItemClick(holder: RecyclerView.ViewHolder) {
                // The tapped entry is looked up by its layout position in change_info.
                val data = change_info[holder.layoutPosition]
                val intent = Intent()
                intent.putExtra(NAME, data.name)
                intent.putExtra(PHONE, data.mobile)
                // This sends the same result shape as onRightTextClick, but history entries skip
                // the name and phone validation.
                if (cb_notify_passenger!!.isChecked()) {
                    intent.putExtra("is_inform", 1)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onItemLongClick(holder: RecyclerView.ViewHolder) {

            }
        })
    }

    /**
     * Only reveals the empty-state text and leaves the list's visibility unchanged.
     */
    fun noData() {
        tx_nodata!!.visibility = View.VISIBLE
    }
}
