/*
 * Shows the user guide screen. Tapping one of five options opens AboutAty with an integer "type"
 * extra chosen for that option. The screen has no presenter.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.quaralix.bailiangclient.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class UserGuideActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Null tells the base class that this screen uses no presenter.
        return null;
    }


    @OnClick({R.id.tv_ridesharing, R.id.tv_expressbus, R.id.tv_zuche, R.id.tv_expressage, R.id.tv_carrental})
    public void onClick(View view) {
        // The branches differ only in the type value they send. For example, tv_zuche sends 40 and
        // tv_carrental sends 15. An id other than the five bound ones matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_ridesharing:
                // intent is declared in this first case and reused by the later cases, because
                // they share one switch scope.
                Intent intent = new Intent(UserGuideActivity.this, AboutAty.class);
                intent.putExtra("type", 12);
                startActivity(intent);
                break;
            case R.id.tv_expressbus:
                intent = new Intent(UserGuideActivity.this, AboutAty.class);
                intent.putExtra("type", 13);
                startActivity(intent);
                break;
            case R.id.tv_zuche:
                intent = new Intent(UserGuideActivity.this, AboutAty.class);
                intent.putExtra("type", 40);
                startActivity(intent);
                break;
            case R.id.tv_expressage:
                intent = new Intent(UserGuideActivity.this, AboutAty.class);
                intent.putExtra("type", 14);
                startActivity(intent);
                break;
            case R.id.tv_carrental:
                intent = new Intent(UserGuideActivity.this, AboutAty.class);
                intent.putExtra("type", 15);
                startActivity(intent);
                break;
        }
    }
}
