/*
 * Emergency screen that shows the address saved under "address" (empty when nothing is saved) and
 * places a call to 110 from callPolice. initPresenter returns null, so this screen has no
 * presenter.
 */
package vellanix.ezcx.net.apublic.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class CallPoliceActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_call_police;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setText((String)SPUtils.get(CallPoliceActivity.this, "address", ""));
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @SuppressLint("MissingPermission")
    public void callPolice(View view) {
        // ACTION_CALL starts the call without the dialer step and needs the CALL_PHONE permission.
        // The annotation above only silences the lint check for it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                .parse("tel:" + "110"));
        startActivity(intent);

    }

}
