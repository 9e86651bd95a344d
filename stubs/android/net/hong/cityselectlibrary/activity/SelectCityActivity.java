/*
 * Stand-in for the city picker library (cityselectlibrary), which no registry serves. It offers
 * the current city and a box to type another; the choice goes back with result code 1001 and
 * the extra "selected_city".
 */
package net.hong.cityselectlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.hong.cityselectlibrary.R;

public class SelectCityActivity extends Activity {
    public static final int RESULT_SELECTED = 1001;
    private static final String EXTRA_CURRENT_CITY = "current_city";

    public static void actionStart(Activity activity, String currentCity, int requestCode) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra(EXTRA_CURRENT_CITY, currentCity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cityselect_activity);
        final TextView current = (TextView) findViewById(R.id.tv_current_city);
        final EditText input = (EditText) findViewById(R.id.et_city);
        current.setText(getIntent().getStringExtra(EXTRA_CURRENT_CITY));
        current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(current.getText().toString());
            }
        });
        findViewById(R.id.btn_city_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(input.getText().toString().trim());
            }
        });
    }

    private void select(String city) {
        if (TextUtils.isEmpty(city)) {
            return;
        }
        setResult(RESULT_SELECTED, new Intent().putExtra("selected_city", city));
        finish();
    }
}
