/*
 * Screen where the logged-in user binds a new bank card. The holder name comes from the saved
 * user, the bank is chosen from a fixed picker list, the region comes from an address picker, and
 * the phone number is used to request a verification code. Clicks go through onClick to
 * AddNewcardPresenter with the raw text of the form fields. The public callbacks ObtainSuccess and
 * RegisterSuccess lock the code button for a 60-second countdown and close the screen with a
 * toast.
 */
package com.quaralix.bailiangclient.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.bailiangclient.pickerView.OptionsPickerView;
import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.presenter.AddNewcardPresenter;
import com.quaralix.bailiangclient.presenter.view.SelectCityView;
import com.quaralix.bailiangclient.utils.SelectAddressUtil;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class AddNewcradAty extends BaseActivity<AddNewcradAty, AddNewcardPresenter> {

    @Bind(R.id.cardholder)
    TextView cardholder;
    @Bind(R.id.bankcardno)
    ClearEditText bankcardno;
    @Bind(R.id.bankcardlhh)
    ClearEditText bankcardlhh;
    @Bind(R.id.bankcardtype)
    TextView bankcardtype;
    @Bind(R.id.bankcardcity)
    TextView bankcardcity;
    @Bind(R.id.bankcardphone)
    ClearEditText bankcardphone;
    @Bind(R.id.bankcardselect)
    TextView bankcardselect;
    @Bind(R.id.bankcardcode)
    ClearEditText bankcardcode;
    @Bind(R.id.bankcardcommit)
    TextView bankcardcommit;
    /**
     * Holds at most one running countdown; it is replaced on each ObtainSuccess and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Created lazily on the first bank-type tap and then reused, so the list and listener are set
     * up only once.
     */
    private OptionsPickerView mPvSexSelect;
    ArrayList<String> seatData = null;
    @Bind(R.id.remark)
    TextView remark;

    @Override
    protected AddNewcardPresenter initPresenter() {
        return new AddNewcardPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are bound here, so remark and the other views are usable only after this call.
        ButterKnife.bind(this);
        String bind = getString(R.string.bind_card);
        String first = getString(R.string.bind_card_1);
        String second = getString(R.string.bind_card_3);
        String content = bind + "\n" + first + "\n" + second;
        // Joins three string resources with newlines and asks SpannableUtil to restyle the
        // bind_card2 text inside it with black colour and size 20.
        remark.setText(SpannableUtil.changePartText(this, 3, R.color.black, 20, content, new String[]{getString(R.string.bind_card2)}));
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the user bean stored under "user" in preferences; its real name fills the holder
        // field, which the submit step later sends as-is.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        cardholder.setText(user.getReal_name());
    }

    private void initCityTask() {
        SelectAddressUtil.getInstance().showPickerView(this, new SelectCityView() {
            @Override
            public void getAddress(String province, String city, String district) {
                // The three parts are joined with no separator, so "A", "B" and "C" display as
                // "ABC", and that text is what submit sends as the city.
                bankcardcity.setText(province + city + district);
            }
        });
    }


    @OnClick({R.id.bankcardtype, R.id.bankcardcity, R.id.bankcardselect, R.id.bankcardcommit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankcardtype:
                showSeatSelectWindow();
                break;
            case R.id.bankcardcity:
                initCityTask();
                break;
            case R.id.bankcardselect:
                // Sends the phone text unchanged; the resend countdown does not start here but
                // only when ObtainSuccess is called.
                mPresenter.ObtainVerificationCode(bankcardphone.getText().toString());
                break;
            case R.id.bankcardcommit:
                // Argument order is holder, card number, bank type, code, phone, city, then the
                // bankcardlhh field; nothing is trimmed or checked before the call.
                mPresenter.RegisterPresener(cardholder.getText().toString(), bankcardno.getText().toString(), bankcardtype.getText().toString(), bankcardcode.getText().toString(), bankcardphone.getText().toString(), bankcardcity.getText().toString(), bankcardlhh.getText().toString());
                break;
        }
    }

    /**
     * Builds the 18 bank names for the bank-type picker; their order is the index the picker
     * reports back, and entry 0 is the default selection.
     */
    public ArrayList<String> getSexData() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.bankofchina));
        list.add(getString(R.string.icbc));
        list.add(getString(R.string.ccb));
        list.add(getString(R.string.agriculturalbank));
        list.add(getString(R.string.trafficbank));
        list.add(getString(R.string.cmbc));
        list.add(getString(R.string.ms_bank));
        list.add(getString(R.string.pfbank));
        list.add(getString(R.string.xybank));
        list.add(getString(R.string.gdbank));
        list.add(getString(R.string.shanghaibank));
        list.add(getString(R.string.fzbank));
        list.add(getString(R.string.shenzhenfzbank));
        list.add(getString(R.string.hxbank));
        list.add(getString(R.string.zxbank));
        list.add(getString(R.string.hfbank));
        list.add(getString(R.string.yzbank));
        list.add(getString(R.string.beijingbank));
        return list;

    }

    public void ObtainSuccess() {
        // Cancelling first stops an earlier timer from still ticking and later re-enabling the
        // button in the middle of the new countdown.
        if (time != null) {
            time.cancel();
        }
        // 60000 ms in 1000 ms steps, so the label counts down from about 60 to 1 before onFinish
        // restores the button.
        time = new TimeCount(60000, 1000);
        time.start();


    }

    private void showSeatSelectWindow() {
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView(this);
            seatData = new ArrayList<>();
            seatData = getSexData();
            mPvSexSelect.setPicker(seatData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle(getString(R.string.choosebankcardtype));
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    // options1 indexes seatData, the same list passed to setPicker, so the shown
                    // text matches the chosen row.
                    bankcardtype.setText(seatData.get(options1));
                }
            });
        }
        mPvSexSelect.show();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from updating the views of a destroyed activity.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    public void RegisterSuccess() {
        ToastSingleUtil.showShort(getBaseContext(), getString(R.string.bindcardsuccess));
        // Closing the screen after the toast returns the user to the previous screen.
        finish();
    }

    /**
     * Countdown that disables the code button while it runs and re-enables it with a reset label
     * when it ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bankcardselect.setText(getString(R.string.reset_verification_code));
            bankcardselect.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            bankcardselect.setClickable(true);
            bankcardselect.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With 42500 ms left, 42500 / 1000 gives 42, so the label reads "42" followed by the
            // send_again text; the button stays both unclickable and disabled.
            bankcardselect.setTextColor(Color.parseColor("#666666"));
            bankcardselect.setClickable(false);
            bankcardselect.setEnabled(false);
            bankcardselect.setText((millisUntilFinished / 1000) + getString(R.string.send_again));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_addnewcard;
    }
}
