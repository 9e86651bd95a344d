/*
 * Lets the user report a problem with an order and reach support. onCreate reads the user and
 * order ids from the launching Intent, asks for the phone-call permission on newer systems, and
 * wires the views. Two arrow icons collapse or expand two radio groups of reasons. On submit, the
 * text of the checked button from each set is joined and sent through ReportPresenterImpl, which
 * calls subSuccess back to show a toast and close the screen. The same listener also handles
 * dialing a fixed number, which needs CALL_PHONE, and opening a customer service screen through
 * Router.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.Impl.ReportPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.ReportView;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class NeedHelpActivity extends BaseActivity implements View.OnClickListener, ReportView {

    /**
     * Arrow icons rotated by iv_ritationAnimator; each one toggles the radio group paired with it
     * in onClick.
     */
    private ImageView iv1, iv2;
    private RadioGroup rg1, rg2;
    private int userId, orderId;
    private RadioButton rb1,rb2,rb3,rb4,rb5,rb6,rb7,rb8,rb9,rb10;
    /**
     * Collapse flags: true means the paired group is hidden. Both start false, so the first tap on
     * an arrow hides its group.
     */
    boolean item1 = false,item2 = false;
    /**
     * Texts of the chosen reasons. They start empty, are set only on submit, and keep the last
     * value if no button in their set is checked.
     */
    String reason1 ="", reason2 ="";
    /**
     * A one-element array used both for the startup check and for the permission request.
     */
    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needhelp);
        // Runtime permission checks only exist from API 23. Below that, the manifest grant
        // applies, and callPhone checks again at call time either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                startRequestPermission();
            }
        }
        Intent i = getIntent();
        // Both ids default to 0 when the caller omits the extra, and are then reported as-is.
        userId = i.getIntExtra("user_id", 0);
        orderId = i.getIntExtra("order_id", 0);
        initViews();
    }

    private void startRequestPermission() {
        // Request code 321 is not examined anywhere. The user's answer only matters when callPhone
        // checks the permission again.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only delegates to the base class: a denial here has no effect until the call button is
        // pressed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.needhelp));
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv1 = (ImageView) findViewById(R.id.iv_1);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        rg1 = (RadioGroup) findViewById(R.id.rg_1);
        rg2 = (RadioGroup) findViewById(R.id.rg_2);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
        rb5 = (RadioButton) findViewById(R.id.rb_5);
        rb6 = (RadioButton) findViewById(R.id.rb_6);
        rb7 = (RadioButton) findViewById(R.id.rb_7);
        rb8 = (RadioButton) findViewById(R.id.rb_8);
        rb9 = (RadioButton) findViewById(R.id.rb_9);
        rb10 = (RadioButton) findViewById(R.id.rb_10);
        // Pre-checks the first button of each reason set (rb1 for reason1, rb6 for reason2), so a
        // submit without any interaction still sends one text per set.
        rb1.setChecked(true);
        rb6.setChecked(true);
        Button btn_sub = (Button) findViewById(R.id.btn_sub);
        btn_sub.setOnClickListener(this);
        TextView tx_call = (TextView) findViewById(R.id.tx_call);
        tx_call.setOnClickListener(this);
        View tx_kf = findViewById(R.id.tx_kf);
        tx_kf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        // Flips the flag before animating, so iv_ritationAnimator receives the new state.
        if(v.getId() == R.id.iv_1){
            item1 = !item1;
            iv_ritationAnimator(item1,iv1,rg1);
        }
        if(v.getId() == R.id.iv_2){
            item2 = !item2;
            iv_ritationAnimator(item2,iv2,rg2);
        }
        if(v.getId() == R.id.btn_sub){
            // Scans rb1 to rb5 in order. If several report checked, the last one wins. If none is
            // checked, reason1 keeps its previous value.
            if(rb1.isChecked()){
                reason1 = rb1.getText().toString();
            }
            if(rb2.isChecked()){
                reason1 = rb2.getText().toString();
            }
            if(rb3.isChecked()){
                reason1 = rb3.getText().toString();
            }
            if(rb4.isChecked()){
                reason1 = rb4.getText().toString();
            }
            if(rb5.isChecked()){
                reason1 = rb5.getText().toString();
            }
            // rb6 to rb10 feed reason2 the same way. Repeating the rb6 check changes nothing,
            // because it sets the same value.
            if(rb6.isChecked()){
                reason2 = rb6.getText().toString();
            }
            if(rb6.isChecked()){
                reason2 = rb6.getText().toString();
            }
            if(rb7.isChecked()){
                reason2 = rb7.getText().toString();
            }
            if(rb8.isChecked()){
                reason2 = rb8.getText().toString();
            }
            if(rb9.isChecked()){
                reason2 = rb9.getText().toString();
            }
            if(rb10.isChecked()){
                reason2 = rb10.getText().toString();
            }
            // Sends the two texts comma-joined, e.g. "A" and "B" give "A,B". A new presenter is
            // built for each submit, with this activity as both context and view.
            new ReportPresenterImpl(this, this).report(userId,orderId,reason1 +","+reason2);
        }
        if(v.getId() == R.id.tx_call){
            // Goes through callPhone so the permission check runs before any call is placed.
            callPhone("4000000000");
        }
        if(v.getId() == R.id.tx_kf){
            // Router.invoke returns an Object that is cast to Intent here. The route string must
            // resolve to an activity Intent for startActivity to work.
            startActivity((Intent) Router.invoke(this,"activity://app.CustomerServiceAty"));
        }
    }

    /**
     * When collapsing (item true), rotates the arrow from 0 to -90 degrees and sets the group
     * GONE, so it takes no space. Otherwise it rotates back and shows the group. Only the arrow
     * animates; visibility changes at once.
     */
    private void iv_ritationAnimator(boolean item, ImageView iv, RadioGroup rginkgo) {
        ObjectAnimator animator;
        if (item) {
            animator = ObjectAnimator.ofFloat(iv, "rotation", 0.0f, -90.0f);
            rginkgo.setVisibility(View.GONE);
        } else {
            animator = ObjectAnimator.ofFloat(iv, "rotation", -90.0f, 0);
           rginkgo.setVisibility(View.VISIBLE);
        }
        animator.start();
    }

    @Override
    protected int getLayoutResId() {
        // This screen sets its layout directly in onCreate and builds presenters on demand, so
        // these base hooks return 0 and null.
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void subSuccess() {
        ToastSingleUtil.showShort(this,getString(R.string.commit_success));
        finish();
    }

    private void callPhone(String phoneNum) {
        // An empty number does nothing, with no feedback to the user.
        if (!TextUtils.isEmpty(phoneNum)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
            // ACTION_CALL places the call without a dialer step, which requires CALL_PHONE.
            // Without it, the method shows a toast and returns instead of starting the Intent.
            if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
                ToastSingleUtil.showShort(this, getString(R.string.no_permission));
                return;
            } else {
                startActivity(intent);
            }
        }
    }
}
