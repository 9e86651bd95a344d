/*
 * Collects a name and phone number for another person and returns them to the caller through
 * setResult with RESULT_OK. There are three ways to get a contact: typing it in, which confirm
 * validates; picking from the system contacts, which onActivityResult copies into the fields; or
 * tapping a history row, which setOnItemData handles. Every path returns the extras name and
 * phone_number, plus is_inform=1 when the checkbox is ticked. On Android 6.0 and above, onCreate
 * asks for READ_CONTACTS before the views are set up. initHistory then loads previous entries into
 * the list.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.adapter.HistoryAdapter;
import cn.seldenor.yueyun.expressbus.presenter.GetHistoryPresenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.GetHistoryPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.IGetHistoryView;

import com.cjj.MaterialRefreshLayout;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.HisToryBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class Help_OthersActivity extends BaseActivity implements HistoryAdapter.OnItemClickListener {

    private RecyclerView kakaLongRideLV;
    private ImageView back;
    private TextView confirm;
    private RelativeLayout memo;
    private TextView tx_nodata;
    private EditText name,phone_number;
    private CheckBox cb_check;

    /**
     * The page counter starts at 1.
     */
    int page=1;
    private String token;
    private int uid;
    private RelativeLayout layoutEmpty;
    private MaterialRefreshLayout mDlayout;
    private List<HisToryBean.DataBean.ChangeInfoBean> sharedRideList;
    private GetHistoryPresenter getHistoryPresenter;
    /**
     * Only READ_CONTACTS is requested; the runtime check in onCreate and the lookup in
     * onActivityResult both use permissions[0].
     */
    String []permissions = new String[]{
            Manifest.permission.READ_CONTACTS
    };

    /**
     * Returns 0 because onCreate sets the layout itself with setContentView.
     */
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Order matters: uid and token must be loaded before initHistory, which sends them with the
     * history request, and initViews must run before the history callback touches tx_nodata and
     * the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help__others_special);
        // Explode enter and exit transitions of 400 ms are set only where the window transition
        // API exists, Lollipop and above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Explode().setDuration(400));
            getWindow().setExitTransition(new Explode().setDuration(400));
        }
        uid = (int) SPUtils.get(this,"uid", 0);
        token = (String) SPUtils.get(this,"token", "");

        // 兼容版本 6.0 以上,请求权限
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && ContextCompat
                .checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED ) {
            startRequestPermission();
        }
        initViews();
        initHistory();
    }

    /**
     * Request code 321 is used; the result handler does not look at it and simply defers to super.
     */
    private void startRequestPermission() {
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews() {
        kakaLongRideLV = (RecyclerView) findViewById(R.id.kaka_Long_Ride_LV);
        kakaLongRideLV.setLayoutManager(new LinearLayoutManager(this));
        kakaLongRideLV.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));



        back = (ImageView) findViewById(R.id.back);
        confirm = (TextView) findViewById(R.id.confirm);
        tx_nodata = (TextView) findViewById(R.id.tx_nodata);
        name = (EditText) findViewById(R.id.name);
        // Each field gets the filter defined below, which drops a single typed space.
        name.setFilters(new InputFilter[]{filter});//输入框不能输入空格
        phone_number = (EditText) findViewById(R.id.phone_number);
        phone_number.setFilters(new InputFilter[]{filter});//输入框不能输入空格
        memo = (RelativeLayout) findViewById(R.id.memo);
        cb_check = (CheckBox) findViewById(R.id.cb_check);
        // The inform checkbox starts ticked, so by default every returned result carries
        // is_inform=1 unless the user clears it.
        cb_check.setChecked(true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /**调取通讯录获取联系人**/
        memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens the system contact picker with request code 0; the chosen contact
                    // comes back through onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 0);
            }



        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name empty, then phone empty, then phone length; the first
                // failure shows its toast and stops. For example "1234567890" (10 chars) passes
                // the empty check but fails the length check, which needs exactly 11.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    ToastSingleUtil.showShort(Help_OthersActivity.this.getBaseContext(), getString(R.string.change_name));
                    return;
                } else if (TextUtils.isEmpty(phone_number.getText().toString())) {
                    ToastSingleUtil.showShort(Help_OthersActivity.this.getBaseContext(), getString(R.string.change_phone));
                    return;
                } else if(!(phone_number.getText().toString().length()==11)){
                    ToastSingleUtil.showShort(Help_OthersActivity.this.getBaseContext(), getString(R.string.change_phone_error));
                    return;
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("name", name.getText().toString());
                    intent.putExtra("phone_number", phone_number.getText().toString());
                    // is_inform is only put when checked; when unchecked the extra is absent
                    // rather than 0.
                    if (cb_check.isChecked())
                        intent.putExtra("is_inform",1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; the contact picker is the only activity this screen starts
        // for a result.
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone numbers are queried only if READ_CONTACTS is granted right now; otherwise the
            // cursor is null and the fields stay unchanged.
            Cursor phone = ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED
                    ? reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = " + contactId, null, null) : null;
            if (phone != null) {
                // Each phone row overwrites the fields, so with several numbers the last non-empty
                // one wins. A contact with no phone rows sets neither field, not even the name.
                while (phone.moveToNext()) {
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!TextUtils.isEmpty(username)) {
                        name.setText(username);
                    }
                    if (!TextUtils.isEmpty(usernumber)) {

                        // Spaces are stripped so numbers like "123 4567 8901" become the 11-digit
                        // "12345678901" that confirm accepts.
                        phone_number.setText(usernumber.replace(" ", ""));
                    }

                }
                phone.close();
            }
        }
    }

    /**
     * Blocks input only when the inserted text is exactly one space; returning null keeps the
     * inserted text as is, so pasted text that contains spaces among other characters passes
     * through.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) { return ""; }
            return null;
        }
    };
    /**
     * Returns a two-slot array for the given contact URI, with the display name in slot 0 and the
     * first phone number in slot 1. A slot stays null when its row is missing, and the method
     * returns null when the contact query yields no cursor.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contact[0] = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
            }
            //取得联系人ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone =  contentResolver.query(
                    //URI:访问".Phone.CONTENT_URI"表里的数据
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null,
                    null);
            if (phone != null && phone.moveToFirst()) {
                contact[1] = phone.getString(phone.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            cursor.close();
            return contact;
        } else {
            return null;
        }
    }

    /**
     * Loads earlier entries with the stored uid and token and the fixed arguments 10 and 1. The
     * callback either shows the no-data text or binds a HistoryAdapter whose item clicks come back
     * to setOnItemData.
     */
    public void initHistory() {
        new GetHistoryPresenterImpl(Help_OthersActivity.this, new IGetHistoryView() {

            @Override
            public void onAccessTokenError(Throwable throwable) {
                ToastSingleUtil.showShort(Help_OthersActivity.this, getString(R.string.network_failure));
            }

            @Override
            public void onHistoryStart(HisToryBean hisToryBean) {
                // A null or empty change_info list counts as no history: the placeholder text
                // shows and the list is hidden.
                if (hisToryBean.data.change_info == null || hisToryBean.data.change_info.size()==0){
                    tx_nodata.setVisibility(View.VISIBLE);
                    kakaLongRideLV.setVisibility(View.GONE);
                    return;
                }else {
                    tx_nodata.setVisibility(View.GONE);
                    kakaLongRideLV.setVisibility(View.VISIBLE);
                    HistoryAdapter historyAdapter=new HistoryAdapter(hisToryBean.data.change_info);
                    kakaLongRideLV.setAdapter(historyAdapter);
                    historyAdapter.setOnItemClickListener(Help_OthersActivity.this);

                }
            }

        }).changeHistory(uid , token, 10,1);
    }

    /**
     * Called when a history row is tapped; it returns that row's name and phone without the length
     * check confirm applies, and follows the same is_inform rule.
     */
    @Override
    public void setOnItemData(String name,String phone) {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("phone_number", phone);
        if (cb_check.isChecked())
            intent.putExtra("is_inform",1);
        setResult(RESULT_OK, intent);
        finish();
    }
}
